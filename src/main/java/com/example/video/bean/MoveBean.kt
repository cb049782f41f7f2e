package com.example.video.bean

import java.io.Serializable

/**
 * One lesson (video) of a class. downloadState is -1 when the file is ready, -2 when not downloaded
 * (or failed) and 0..100 while downloading.
 */
data class MoveBean(
    val moveName: String? = null,
    val url: String? = null,
    val professionName: String? = null,
    val subjectName: String? = null,
    val departmentName: String? = null,
    val moveInformation: String? = null,
    val shareCount: Int = 0,
    val commentCount: Int = 0,
    val collectCount: Int = 0,
    var downloadState: Int = -2
) : Serializable

data class MoveListBean(val list: List<MoveBean>? = null)
