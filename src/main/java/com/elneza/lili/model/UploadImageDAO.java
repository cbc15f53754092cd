/*
 * Uploads one image file as a multipart/form-data POST and reports the outcome through an
 * ImageAOCallBack. uploadUserImg first checks connectivity, then multipart reads the whole file
 * into memory, and finally a Volley request whose body is that byte array is queued on
 * LiliApplication.requestQueue. Each call reaches exactly one callback. dealWithException covers
 * no network, a read failure, and a network or parse error. dealWithTrue receives the returned
 * address when code is 0, and dealWithFalse receives the code and message otherwise.
 */
package com.elneza.lili.model;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.NetWorkUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elneza.lili.ao.ImageAOCallBack;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.StringBaseData;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片上传：以 multipart/form-data 提交一个文件，服务器在 data 中返回图片地址
 */
public class UploadImageDAO {
    private static final String TAG = "UploadImageDAO";
    /**
     * Separates the parts of the body; it must match the boundary named in getBodyContentType.
     */
    private static final String BOUNDARY = "----LiliUploadBoundary";
    private Context context;
    private ImageAOCallBack aoCallBack;

    public UploadImageDAO(Context context, ImageAOCallBack aoCallBack) {
        this.context = context;
        this.aoCallBack = aoCallBack;
    }

    public void uploadUserImg(String url, final File file) {
        // When NetWorkUtils reports "disconnect", the upload is refused before any file is read.
        if ("disconnect".equals(NetWorkUtils.getNetworkTypeName(context))) {
            aoCallBack.dealWithException("当前网络不可用");
            return;
        }
        // The body is built once, before the request exists, so getBody returns the same array on
        // every send and a read error is reported without touching the queue.
        final byte[] body;
        try {
            body = multipart(file);
        } catch (IOException e) {
            aoCallBack.dealWithException("读取图片失败");
            return;
        }
        Request<StringBaseData> request = new Request<StringBaseData>(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.d(TAG, String.valueOf(error));
                aoCallBack.dealWithException("上传失败");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + BOUNDARY;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body;
            }

            @Override
            protected Response<StringBaseData> parseNetworkResponse(NetworkResponse response) {
                try {
                    StringBaseData data = new Gson().fromJson(new String(response.data, "UTF-8"), StringBaseData.class);
                    return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(StringBaseData data) {
                // A code of 0 counts as success; any other code is passed on together with the
                // server's message.
                if (data.getCode() == 0) {
                    aoCallBack.dealWithTrue(data.getData());
                } else {
                    aoCallBack.dealWithFalse(data.getCode(), data.getMsg());
                }
            }
        };
        // 30-second timeout, zero retries and backoff multiplier 1, so a slow upload fails once
        // instead of being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1F));
        LiliApplication.requestQueue.add(request);
    }

    private static byte[] multipart(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The part's content type comes only from the extension: a name ending in .png in any case
        // gives image/png, and anything else, such as photo.webp, is sent as image/jpeg.
        String type = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        // Part header: a boundary line, a disposition naming the form field "file" with the file's
        // own name, the content type, then a blank line before the raw bytes.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            // Copies the file in 8 KB chunks until read returns -1 at the end.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        // The closing delimiter is a CRLF ending the file data, then the boundary followed by
        // "--".
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
