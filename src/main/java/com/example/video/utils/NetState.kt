package com.example.video.utils

/** The outcome of a request: its data, or the error. */
sealed class NetState {
    data class Success<T>(val data: T) : NetState()

    data class Failure(val error: Throwable?) : NetState()
}
