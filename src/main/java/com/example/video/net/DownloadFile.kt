package com.example.video.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

private val client by lazy { OkHttpClient() }

/**
 * Downloads fileUrl to the file at filePath with OkHttp. The bytes go to a ".tmp" file that is renamed
 * when complete, so a broken download never counts as present. Runs on the IO dispatcher.
 */
fun downloadFileUseFlow(fileUrl: String, filePath: String): Flow<DownloadState> = flow {
    val target = File(filePath)
    if (target.exists()) {
        emit(DownloadState.FileExistsNoDownload)
        return@flow
    }
    emit(DownloadState.UnStart)
    val request = Request.Builder().url(fileUrl).build()
    client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("下载失败: ${response.code}")
        val body = response.body ?: throw IOException("下载失败: 无内容")
        val total = body.contentLength()
        target.parentFile?.mkdirs()
        val temp = File(target.path + ".tmp")
        var current = 0L
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    current += read
                    if (total > 0) emit(DownloadState.Progress(current, total))
                }
            }
        }
        if (!temp.renameTo(target)) throw IOException("下载失败: 无法保存文件")
    }
    emit(DownloadState.Complete)
}.catch { emit(DownloadState.Failure(it)) }.flowOn(Dispatchers.IO)
