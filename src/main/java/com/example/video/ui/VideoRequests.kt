package com.example.video.ui

import com.example.YKTApplication
import com.example.myapplication.net.http.ApiService
import com.example.myapplication.net.http.HttpResult
import com.example.myapplication.utils.SpUtil
import com.example.video.bean.CityDataBean
import com.example.video.bean.ClassListBean
import com.example.video.bean.MoveListBean
import com.example.video.bean.ProvinceDataBean
import com.google.gson.Gson

/** Requests for HttpApi.httpRequest made by the class screens. */

fun provinceListRequest(): suspend ApiService.(ApiService) -> HttpResult<ProvinceDataBean> = { getProvinceList() }

fun cityListRequest(provinceId: Int): suspend ApiService.(ApiService) -> HttpResult<CityDataBean> =
    { getCityList(provinceId) }

/** The classes of the screen's mode (video or offline), filtered by the chosen city and the keyword. */
fun classListRequest(activity: AllVideoOrOfflineClassActivity): suspend ApiService.(ApiService) -> HttpResult<ClassListBean> {
    val isVideo = if (activity.isVideoMode) 1 else 0
    val cityId = activity.selectedCity?.id
    val keyword = activity.etSearch?.text?.toString()?.trim()
    return { getClassList(isVideo, cityId, keyword) }
}

/**
 * The lessons for the contents tab: those the activity loaded, else the copy it cached under the
 * same per-user, per-class tag.
 */
fun loadMoveListBean(fragment: ContentFragment): MoveListBean? {
    val viewModel = fragment.viewModel
    viewModel.videoData?.let { return it }
    val json = SpUtil.getString("${YKTApplication.loginInfo.id} ${viewModel.classBean?.id} videoList")
    return try {
        Gson().fromJson(json, MoveListBean::class.java)
    } catch (e: Exception) {
        null
    }
}
