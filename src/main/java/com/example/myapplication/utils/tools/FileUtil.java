/*
 * Downloads a URL into a local file asynchronously with OkHttp and reports the outcome through one
 * callback. downLoadFile enqueues the request. On a response it replaces any existing file at
 * filePath, creates the media directory and hands the body to writeFile, which streams it to disk.
 * onFinish receives the File on success or the exception otherwise, on OkHttp's background thread
 * rather than the caller's.
 */
package com.example.myapplication.utils.tools;

import com.example.YKTApplication;
import com.example.myapplication.interfaces.CallBackInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FileUtil
{
    /**
     * 多媒体文件根目录
     */
    public static String getMediaStoragePath()
    {
        // The result ends with a separator, so callers append a file name directly.
        return YKTApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + "media" + File.separator;
    }

    /**
     * Copies the response body in 10 KB chunks. onFinish sits in the innermost finally, so it runs
     * even when the copy or the close failed: with the file when it was written whole, else with
     * the exception, and the partial file is deleted.
     */
    private static void writeFile(File file, Response response, CallBackInterface callBackInterface)
    {
        // The body stream is taken before the try, so the finally closes it even when opening the
        // output file fails.
        InputStream inputStream = response.body().byteStream();
        OutputStream outputStream = null;
        // Starts as the file; each catch swaps in the exception, and the identity check against
        // file later decides success.
        Object result = file;

        try
        {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[10240];

            int len;
            while ((len = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, len);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            result = e;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result = e;
        }
        finally
        {
            // 关闭流
            try
            {
                if (null != inputStream)
                    inputStream.close();

                if (null != outputStream)
                    outputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                result = e;
            }
            finally
            {
                if (result != file)
                    file.delete();
                if (null != callBackInterface)
                    callBackInterface.onFinish(result);
            }
        }
    }

    /**
     * 下载文件
     *
     * @param url   文件地址
     * @param callBackInterface 保存文件的Callback
     */
    public static void downLoadFile(final String url, final String filePath, final CallBackInterface callBackInterface)
    {
        // A fresh client is built for every download.
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // A failed request is handed to the callback as the exception.
                e.printStackTrace();
                if (null != callBackInterface)
                    callBackInterface.onFinish(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                File downloadFile = new File(filePath);
                if (downloadFile.exists())
                    downloadFile.delete();

                // Only the media root is created, so createNewFile needs the parent of filePath to
                // exist already; an IOException thrown here leaves onResponse without reaching
                // callBackInterface.
                new File(FileUtil.getMediaStoragePath()).mkdirs();
                downloadFile.createNewFile();

                writeFile(downloadFile, response, callBackInterface);
            }
        });
    }

    /**
     * Returns everything after the marker string, whose length is 24, so subfolders stay in the
     * name; without the marker indexOf gives -1 and the substring starts at index 23.
     */
    public static String obtainFileName(String url)
    {
        return url.substring(url.indexOf("ap-beijing.myqcloud.com/") + 24);
    }
}
