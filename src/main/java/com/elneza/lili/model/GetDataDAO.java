/*
 * Sends GET or POST requests through the app's shared Volley queue and routes each outcome to one
 * AOCallBack. Before queuing, a disconnected network goes straight to dealWithException with a
 * message, and no request is made. Each request is given clazz, and a successful result goes to
 * handData, which uses the BaseData code to pick the success or failure callback. Volley errors go
 * through dealWithException, which turns the error type into a user message.
 */
package com.elneza.lili.model;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.NetWorkUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.BaseData;

import java.util.Map;

public class GetDataDAO<T> {
    private static final String TAG = "GetDataDAO";
    protected AOCallBack<T> aoCallBack;
    private Context context;
    /**
     * The target type for responses. T and clazz must agree, because results are handed to the
     * callbacks as T.
     */
    private Class<T> clazz;

    public GetDataDAO(Context context, Class<T> clazz, AOCallBack<T> aoCallBack) {
        this.context = context;
        this.aoCallBack = aoCallBack;
        this.clazz = clazz;
    }

    public void getData(String url) {
        // Delegates with UTF-8 as the parameter encoding.
        getData(url, "UTF-8");
    }

    public void getData(String url, String paramsEncoding) {
        if ("disconnect".equals(NetWorkUtils.getNetworkTypeName(context))) {
            aoCallBack.dealWithException("当前网络不可用");
        } else {
            ObjectRequest<T> request = new ObjectRequest<T>(url, clazz, new Response.Listener<T>() {
                @Override
                public void onResponse(T content) {
                    handData(content);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dealWithException(error);
                }
            });
            request.setParamsEncoding(paramsEncoding);
            L.d(TAG, "url---" + request.getUrl());
            // The first timeout is 10000 ms, with one retry and a backoff multiplier of 2, so the
            // retry waits up to 10000 + 10000 × 2 = 30000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 2F));
            LiliApplication.requestQueue.add(request);
        }

    }

    public void postData(String url, Map<String, String> datas) {
        postData(url, datas, "UTF-8");
    }

    public void postData(String url, Map<String, String> datas, String paramsEncoding) {
        if ("disconnect".equals(NetWorkUtils.getNetworkTypeName(context))) {
            aoCallBack.dealWithException("当前网络不可用");
        } else {
            ObjectRequest<T> request = new ObjectRequest<T>(Request.Method.POST, url, clazz, new Response.Listener<T>() {
                @Override
                public void onResponse(T content) {
                    L.d(TAG, content.toString());
                    handData(content);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dealWithException(error);
                }
            });
            request.setParams(datas);
            request.setParamsEncoding(paramsEncoding);
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 2F));
            L.d(TAG, "url---" + request.getUrl());
            LiliApplication.requestQueue.add(request);
        }
    }

    public void handData(T obj) {
        if (obj instanceof BaseData) {
            BaseData data = (BaseData) obj;
            int code = data.getCode();
            String message = data.getMsg();
            // Code 0 means success. Any other code, such as 1, goes to dealWithFalse with the
            // server message, and the object itself is not passed on.
            if (code != 0)
                aoCallBack.dealWithFalse(code, message);
            else
                aoCallBack.dealWithTrue(obj);

        } else {
            // A result that does not extend BaseData has no code to check, so it is reported as an
            // exception.
            aoCallBack.dealWithException("未知异常");
        }
    }

    public void dealWithException(VolleyError volleyError) {
        String message = "未知异常...";
        if (volleyError != null) {
            // The first matching type wins. A null error, or a type none of the branches match,
            // keeps the default message.
            if (volleyError instanceof NetworkError) {
                message = "服务器繁忙";
            } else if (volleyError instanceof ServerError) {
                message = "服务器繁忙";
            } else if (volleyError instanceof ParseError) {
                message = "数据异常";
            } else if (volleyError instanceof TimeoutError) {
                message = "连接超时";
            }
        }
        L.d(TAG, message);
        aoCallBack.dealWithException(message);
    }
}
