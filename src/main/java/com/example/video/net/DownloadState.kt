package com.example.video.net

/** What downloadFileUseFlow reports. */
sealed class DownloadState {
    /** The request is being made; nothing written yet. */
    object UnStart : DownloadState()

    /** current of totalNum bytes written. */
    data class Progress(val current: Long, val totalNum: Long) : DownloadState()

    object Complete : DownloadState()

    /** The target file is already there; nothing was downloaded. */
    object FileExistsNoDownload : DownloadState()

    data class Failure(val error: Throwable?) : DownloadState()
}
