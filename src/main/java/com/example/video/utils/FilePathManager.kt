package com.example.video.utils

import com.example.YKTApplication
import com.example.myapplication.wxapi.MD5
import java.io.File

/** Where downloaded lesson videos live: one file per url, named by the url's MD5 plus its extension. */
object FilePathManager {

    fun obtainVideoStoragePath(url: String): String {
        val dir = YKTApplication.instance.getExternalFilesDir("video") ?: File(YKTApplication.instance.filesDir, "video")
        val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
        val name = MD5.getMessageDigest(url.toByteArray()) + if (extension.isEmpty()) "" else ".$extension"
        return File(dir, name).path
    }

    /** Whether the video of this url has been downloaded. */
    fun fileIsExist(url: String): Boolean = File(obtainVideoStoragePath(url)).exists()
}
