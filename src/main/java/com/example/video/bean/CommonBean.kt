package com.example.video.bean

/** The server's envelope: code 1 is success. */
data class CommonBean<T>(val code: Int, val data: T?)
