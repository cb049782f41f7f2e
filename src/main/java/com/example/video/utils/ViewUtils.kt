/*
 * Two helpers: getLoading returns the dialog built with the loading texts, and loadPicToGlide
 * loads an image url into an ImageView.
 */
package com.example.video.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import g.b.a.a.b_2
import g.b.a.a.e_2

/** A loading dialog (built, not shown yet). */
fun getLoading(context: Context): e_2 {
    val builder = b_2.d(context)
    builder.b = "加载中..."
    builder.c_3 = "正在加载课程，请稍候..."
    return builder.a()
}

fun loadPicToGlide(imageView: ImageView, url: String?) {
    Glide.with(imageView).load(url).into(imageView)
}
