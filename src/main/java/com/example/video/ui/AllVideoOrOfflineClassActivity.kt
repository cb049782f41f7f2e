/*
 * Shows a list of classes in one of two modes, recorded video or offline, chosen by the boolean
 * extra "isVideo". onCreate reads the mode and starts the class request. It then binds the views,
 * picks a two-column grid or a vertical list with the matching adapter, and requests the
 * provinces. Choosing a province loads its cities into the city spinner, whose first entry is a
 * placeholder meaning no city. The two RecyclerView adapters and two spinner adapters read the
 * activity's list fields directly, so each load refills or replaces a field and then notifies the
 * adapter.
 */
package com.example.video.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.myapplication.R
import com.example.myapplication.activity.ClassDetailsActivity
import com.example.myapplication.activity.GridSpacingItemDecoration
import com.example.myapplication.net.http.HttpApi
import com.example.myapplication.net.http.HttpResult
import com.example.video.bean.City
import com.example.video.bean.ClassBean
import com.example.video.bean.Province
import com.example.video.utils.loadPicToGlide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * description：通用的全部录播 或者 线下课页面
 */
class AllVideoOrOfflineClassActivity : AppCompatActivity() {

    /**
     * Koin resolves HttpApi lazily, on the first request made through it.
     */
    private val httpApi: HttpApi by inject()

    /**
     * Shared by both class adapters and refilled in place by loadData, so the adapter attached to
     * rvAllClass sees new results after a notify.
     */
    private var classList = arrayListOf<ClassBean>()

    /**
     * Replaced as a whole by each load; the spinner adapters read these fields on every call, so
     * the new list shows without setting the adapter again.
     */
    private var provinceList: List<Province> = arrayListOf()
    private var cityList: ArrayList<City> = arrayListOf()


    /**
     * Set only by the province spinner and used to pick which cities to load.
     */
    private var selectedProvince: Province? = null
    /**
     * Null means no city is chosen: position 0 of the city spinner, or after reset. This field,
     * isVideoMode and etSearch are public, unlike most fields, so code outside the class can read
     * them.
     */
    var selectedCity: City? = null

    /**
     * Decides the title, the layout manager, which adapter is attached and which one notifyAdapter
     * refreshes.
     */
    var isVideoMode = false

    private lateinit var ivBack: AppCompatImageView
    private lateinit var tvTitle: TextView // 录播全部课程 或者 线下全部课程
    private lateinit var tvNoData: TextView

    private lateinit var spiProvince: Spinner
    private lateinit var spiCity: Spinner

    var etSearch: AppCompatEditText? = null
    private lateinit var btnSearch: AppCompatButton
    private lateinit var btnCitySearch: AppCompatButton
    private lateinit var btnReset: AppCompatButton // 重置

    private lateinit var rvAllClass: RecyclerView // 全部录播/线下课

    // 视频课适配器
    private val videoClassAdp by lazy { VideoClassAdp() }

    // 线下课适配器
    private val offlineClassAdp by lazy { OfflineClassAdp() }

    /**
     * Fetches the cities of province id on the main dispatcher. A failed request or a missing list
     * gives an empty list, so the spinner still gets its placeholder.
     */
    private fun loadCity(id: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            val httpResult = httpApi.httpRequest(
                cityListRequest(id)
            )
            // The list is replaced rather than refilled; spiCityAdp reads cityList on every
            // getCount and getView, so the replacement is picked up.
            cityList = if (httpResult.isSuccess) {
                val result = httpResult.getOrNull()
                result?.list ?: arrayListOf()
            } else {
                arrayListOf()
            }

            // The placeholder goes at index 0 so the city listener can treat position 0 as "no
            // city". With three fetched cities the spinner shows four rows, and cityList[1] is the
            // first real city.
            cityList.add(0, City(null, -1, "", "请选择"))
            // Notify first so the spinner knows the new count, then return to the placeholder so a
            // city from the previous province is not left shown.
            spiCityAdp.notifyDataSetChanged()
            spiCity.setSelection(0)
        }
    }

    /**
     * Row holder for both spinner adapters, kept in the view's tag so a recycled row skips
     * findViewById.
     */
    class TvVH(val v: View) {
        var tvText: TextView? = v.findViewById(R.id.tvText)
    }

    /**
     * Grid cards for video mode. Each card shows cover, title, play count, city, school and price,
     * and opens VideoMainActivity.
     */
    inner class VideoClassAdp : RecyclerView.Adapter<VideoClassAdp.VH>() {
        inner class VH : RecyclerView.ViewHolder {

            constructor(v: View) : super(v)

            val imgCover: ImageView = itemView.findViewById(R.id.imgCover)
            val tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
            val tvClassName: TextView = itemView.findViewById(R.id.tvClassName)
            val tvJoinPeopleNum: TextView = itemView.findViewById(R.id.tvJoinPeopleNum)
            val tvCity: TextView = itemView.findViewById(R.id.tv_city)
            val tvSchool: TextView = itemView.findViewById(R.id.tv_school)
            val itemCard: CardView = itemView.findViewById(R.id.item_card)
        }


        override fun getItemCount(): Int {
            return classList.size
        }

        /**
         * Reads classList at the current position, so binding must follow a notify after every
         * change to the list.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val bean = classList[position]
            loadPicToGlide(holder.imgCover, bean.classImgUrl)
            holder.tvClassName.text = bean.className
            holder.tvJoinPeopleNum.text = bean.playCount.toString()
            holder.tvCity.text = bean.cityName
            holder.tvSchool.text = bean.companyName
            // A null price or "0" shows as free. Any other value is shown with a yuan suffix, e.g.
            // "25" becomes "25元".
            val isFree = bean.free == null || bean.free == "0"
            if (isFree) {
                holder.tvMoney.text = "免费"
            } else {
                holder.tvMoney.text = "${bean.free}元"
            }
            // Passes the whole bean plus from = 0 to the player screen.
            holder.itemCard.setOnClickListener {
                val intent = Intent(this@AllVideoOrOfflineClassActivity, VideoMainActivity::class.java)
                intent.putExtra("classBean", classList[position])
                intent.putExtra("from", 0)
                startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_video_class, parent, false)
            return VH(v)
        }

    }

    /**
     * List rows for offline mode. Each row shows subject, capacity, joined count, dates,
     * publisher, city and school, and opens ClassDetailsActivity.
     */
    inner class OfflineClassAdp : RecyclerView.Adapter<OfflineClassAdp.VH>() {
        inner class VH : RecyclerView.ViewHolder {

            constructor(v: View) : super(v)

            val tvSubjectName: TextView = itemView.findViewById(R.id.tvSubjectName)
            val tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
            val tvClassName: TextView = itemView.findViewById(R.id.tvClassName)
            val tvStartClassTime: TextView = itemView.findViewById(R.id.tvClassStartDate)
            val tvClassKeepTime: TextView = itemView.findViewById(R.id.tvClassKeepTime)
            val tvPeopleNum: TextView = itemView.findViewById(R.id.tvPeopleNum)
            val tvJoinPeopleNum: TextView = itemView.findViewById(R.id.tvJoinPeopleNum)
            val tvPublishTime: TextView = itemView.findViewById(R.id.tvPublishTime)
            val tvPublisherName: TextView = itemView.findViewById(R.id.tv_publisher_name)
            val tvSchool: TextView = itemView.findViewById(R.id.tvSchool)
            val tvCity: TextView = itemView.findViewById(R.id.tvCity)
            val ivHead: AppCompatImageView = itemView.findViewById(R.id.iv_head)
            val itemCard: CardView = itemView.findViewById(R.id.item_card)
        }


        override fun getItemCount(): Int {
            return classList.size
        }

        /**
         * Same price rule as the video adapter. The labels are fixed Chinese prefixes followed by
         * the bean field.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val bean = classList[position]
            holder.tvSubjectName.text = "${bean.subjectName}"
            holder.tvClassName.text = bean.className
            holder.tvPeopleNum.text = "额定人数:${bean.setPlayCount}"
            holder.tvJoinPeopleNum.text = "已参与人数:${bean.playCount}"
            // Keeps only the text before the first space of gmtCreate, dropping the time part when
            // it is separated by a space.
            holder.tvPublishTime.text = "发布时间:${bean.gmtCreate?.split(" ")?.get(0)}"
            holder.tvStartClassTime.text = "开班日期:${bean.startDate}"
            holder.tvClassKeepTime.text = "培训时长:${bean.howLong}"
            holder.tvPublisherName.text = bean.nickName
            holder.tvCity.text = "城市:${bean.cityName}"
            holder.tvSchool.text = "院校:${bean.companyName}"
            Glide.with(holder.ivHead).load(bean.head).into(holder.ivHead)
            val isFree = bean.free == null || bean.free == "0"
            if (isFree) {
                holder.tvMoney.text = "免费"
            } else {
                holder.tvMoney.text = "${bean.free}元"
            }
            // The details screen gets the bean and, as separate extras, its id and name.
            holder.itemCard.setOnClickListener {
                val intent = Intent(this@AllVideoOrOfflineClassActivity, ClassDetailsActivity::class.java)
                intent.putExtra("classBean", classList[position])
                intent.putExtra("classId", classList[position].id)
                intent.putExtra("className", classList[position].className)
                startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_offline_class, parent, false)
            return VH(v)
        }

    }

    /**
     * Province spinner adapter; getItem returns the position, so callers index provinceList
     * themselves.
     */
    private val spiProvinceAdp = object : BaseAdapter() {
        override fun getCount(): Int {
            return provinceList.size
        }

        override fun getItem(position: Int): Int {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // Reuses the convertView's TvVH when Android passes one back, otherwise inflates
        // item_select and stores a new holder in its tag.
        override fun getView(position: Int, v: View?, parent: ViewGroup?): View {
            val vh: TvVH
            if (v == null) {
                val view = LayoutInflater.from(this@AllVideoOrOfflineClassActivity).inflate(R.layout.item_select, null)
                vh = TvVH(view)
                view.tag = vh
            } else {
                vh = v.tag as TvVH
            }
            vh.tvText!!.text = provinceList[position].provinceName
            return vh.v
        }
    }

    /**
     * City spinner adapter built the same way as the province one, over cityList including its
     * placeholder.
     */
    val spiCityAdp = object : BaseAdapter() {
        override fun getCount(): Int {
            return cityList.size
        }

        override fun getItem(position: Int): Int {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, v: View?, parent: ViewGroup?): View {
            val vh: TvVH
            if (v == null) {
                val view = LayoutInflater.from(this@AllVideoOrOfflineClassActivity).inflate(R.layout.item_select, null)
                vh = TvVH(view)
                view.tag = vh
            } else {
                vh = v.tag as TvVH
            }
            vh.tvText!!.text = cityList[position].cityName
            return vh.v
        }
    }


    /**
     * Loads the provinces on the main dispatcher, falling back to an empty list on failure, then
     * attaches both spinner adapters and listeners.
     */
    private fun loadProvince() {
        lifecycleScope.launch(Dispatchers.Main) {
            val httpResult = httpApi.httpRequest(
                provinceListRequest()
            )
            provinceList = if (httpResult.isSuccess) {
                val result = httpResult.getOrNull()
                result?.list ?: listOf()
            } else {
                listOf()
            }
            // The adapters and listeners are attached only after the provinces arrive, so the city
            // spinner stays empty until a province is chosen.
            setSpi()
        }
    }

    /**
     * Runs before initView, so the mode is known when the title and adapter are chosen.
     */
    private fun initData() {
        // A missing extra or missing extras bundle means offline mode.
        isVideoMode = intent.extras?.getBoolean("isVideo") ?: false
        loadData()
    }

    /**
     * Refreshes only the adapter that initView attached, then shows the no-data text or the list,
     * whichever matches classList.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAdapter() {
        if (isVideoMode) {
            videoClassAdp.notifyDataSetChanged()
        } else {
            offlineClassAdp.notifyDataSetChanged()
        }
        tvNoData.isVisible = classList.isEmpty()
        rvAllClass.isVisible = classList.isNotEmpty()
    }

    /**
     * Needs isVideoMode already set by initData. Starts with classList empty, so the no-data text
     * shows until results arrive.
     */
    private fun initView() {
        findView()

        tvTitle.text = if (isVideoMode) "全部录播" else "全部线下课"

        tvNoData.isVisible = classList.isEmpty()
        rvAllClass.isVisible = classList.isNotEmpty()

        var layoutManager: RecyclerView.LayoutManager? = null
        val adapter: RecyclerView.Adapter<*>

        // 录播
        if (isVideoMode) {
            // Two columns of video cards. The spacing decoration is added once here, since
            // initView runs only from onCreate.
            layoutManager = GridLayoutManager(this, 2)
            rvAllClass.addItemDecoration(GridSpacingItemDecoration(2, 50, false))
            adapter = videoClassAdp
        } else {
            layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            adapter = offlineClassAdp
        }

        rvAllClass.layoutManager = layoutManager
        rvAllClass.adapter = adapter


        ivBack.setOnClickListener {
            finish()
        }

        // Reruns the class request with whatever search text and city are set at the moment of the
        // tap.
        btnSearch.setOnClickListener {
            loadData()
        }
        // Clears the keyword and city but keeps the chosen province and its loaded cities, then
        // reloads the classes.
        btnReset.setOnClickListener {
            etSearch?.setText("")
            spiCity.setSelection(0) // 取消选中城市
            selectedCity = null
            loadData()
        }

        // Starts the province request last, after every view it touches has been found.
        loadProvince()
    }

    /**
     * Builds the request from the activity itself and waits on lifecycleScope, so the work is
     * cancelled when the activity is destroyed.
     */
    private fun loadData() {
        lifecycleScope.launch {
            val httpResult = httpApi.httpRequest(
                classListRequest(this@AllVideoOrOfflineClassActivity)
            )
            // A failed request leaves classList and the screen as they were. A success with null
            // data still calls notifyAdapter, with the list unchanged.
            if (httpResult.isSuccess) {
                val data = httpResult.getOrNull()
                data?.apply {
                    classList.clear()
                    // A null list from the server empties the results, which then shows tvNoData.
                    classList.addAll(list ?: arrayListOf())
                }
                notifyAdapter()
            }
        }
    }


    /**
     * Must run before any lateinit view is read; initView calls it first.
     */
    private fun findView() {
        tvTitle = findViewById(R.id.tv_title)
        tvNoData = findViewById(R.id.tv_no_data)
        spiProvince = findViewById(R.id.spi_province)
        spiCity = findViewById(R.id.spi_city)
        etSearch = findViewById(R.id.etSearch)
        btnSearch = findViewById(R.id.btn_search)
        btnCitySearch = findViewById(R.id.btn_city_search)
        // This screen keeps the city-search button hidden and searches through btnSearch instead.
        btnCitySearch.isVisible = false
        btnReset = findViewById(R.id.btn_reset)
        ivBack = findViewById(R.id.iv_back)
        rvAllClass = findViewById(R.id.rvAllClass)
    }

    /**
     * Android's Spinner reports its initial position as a selection too, so attaching a non-empty
     * province list leads to a city load for the first province.
     */
    private fun setSpi() {
        spiProvince.adapter = spiProvinceAdp
        spiCity.adapter = spiCityAdp

        // 选择省
        spiProvince.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // provinceList[position] is only reached when the spinner has rows, so an empty
            // province list never reaches this index.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                spiProvince.setSelection(position)
                selectedProvince = provinceList[position]
                loadCity(selectedProvince!!.provinceId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // 选择城市
        spiCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 is the placeholder row added by loadCity. Every other position maps
            // straight into cityList.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    selectedCity = null
                } else {
                    spiCity.setSelection(position)
                    selectedCity = cityList[position]
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }


    /**
     * The layout must be set before initView, whose findView looks up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_video_or_offline_class)

        // The class request starts here, while the views are bound just after in initView.
        initData()
        initView()
    }
}
