package com.example.myapplication.net.http

/** The server's envelope {"code":1,"message":..,"data":..}; code 1 is success. */
data class HttpResult<T>(val code: Int, val message: String?, val data: T?)
