package com.talsaro.riding.common.utils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.talsaro.riding.common.YDLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读日志文件、把日志和数据库文件上传给服务器
 */
public class FileUploader {

    private static final String TAG = "FileUploader";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static OkHttpClient client = new OkHttpClient();

    /** 文件全文（UTF-8） */
    public static String readFileContent(String filePath) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 以 multipart 表单上传文件，文件名为 namePrefix 加上本地文件名
     */
    public static void uploadFile(String filePath, String url, String namePrefix) {
        File file = new File(filePath);
        if (!file.isFile()) {
            YDLog.warn(TAG, "no file " + filePath);
            return;
        }
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("file", namePrefix + file.getName(), RequestBody.create(OCTET_STREAM, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = client.newCall(request).execute();
            YDLog.info(TAG, "upload " + file.getName() + ": " + response.code());
            response.body().close();
        } catch (IOException e) {
            YDLog.error(TAG, "upload " + file.getName() + ": " + e.getMessage());
        }
    }
}
