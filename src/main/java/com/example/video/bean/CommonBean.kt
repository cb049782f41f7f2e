package com.example.video.bean

/** The server's envelope: code 1 is success. */
data class CommonBean<T>(val code: Int, val message: String?, val data: T?)
