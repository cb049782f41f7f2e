/*
 * Row count and binding both read videoData's list; the two click handlers are set from outside
 * and receive the adapter, the clicked view and the row's current position.
 */
package com.example.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.video.R
import com.example.video.bean.MoveListBean
import com.example.video.utils.FilePathManager

/**
 * The lessons of a class (contents tab): a row click plays the lesson, the download text downloads it
 * and shows its state (下载 / nn% / 已下载).
 */
class ContentAdapter(
    private var videoData: MoveListBean?,
    private val context: Context
) : RecyclerView.Adapter<ContentAdapter.VH>() {

    private var itemClick: ((ContentAdapter, View, Int) -> Unit)? = null
    private var downClick: ((ContentAdapter, View, Int) -> Unit)? = null

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMoveName: TextView = itemView.findViewById(R.id.tv_move_name)
        val tvDownload: TextView = itemView.findViewById(R.id.tv_move_download)
    }

    /**
     * Does not notify the adapter, so rows change only after the caller's notify call.
     */
    fun setVideoData(videoData: MoveListBean) {
        this.videoData = videoData
    }

    fun setItemClick(listener: (ContentAdapter, View, Int) -> Unit) {
        itemClick = listener
    }

    fun setDownClick(listener: (ContentAdapter, View, Int) -> Unit) {
        downClick = listener
    }

    override fun getItemCount(): Int = videoData?.list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(context).inflate(R.layout.video_item_content, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The !! holds because getItemCount is 0 when videoData or its list is null, so no row is
        // bound then.
        val bean = videoData!!.list!![position]
        holder.tvMoveName.text = "${position + 1}. ${bean.moveName}"
        holder.tvDownload.text = when {
            // A file on disk wins over the state, e.g. a lesson at -2 whose file was downloaded
            // earlier shows 已下载.
            bean.downloadState == -1 || FilePathManager.fileIsExist(bean.url ?: "") -> "已下载"
            bean.downloadState in 0..100 -> "${bean.downloadState}%"
            else -> "下载"
        }
        // The position is read at click time, so it stays right after rows move; it is -1
        // (NO_POSITION) if the row was just removed.
        holder.itemView.setOnClickListener { itemClick?.invoke(this, it, holder.bindingAdapterPosition) }
        holder.tvDownload.setOnClickListener { downClick?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}
