/*
 * Volley request that parses the response body into an instance of clazz with one shared Gson,
 * then hands that object to the success listener on delivery. Setters store form parameters and
 * their encoding. Volley reads them back through getParams and getParamsEncoding when it builds a
 * POST or PUT body. A parse failure becomes a ParseError, which Volley routes to the error
 * listener instead of deliverResponse.
 */
package com.elneza.lili.model;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 把返回的JSON解析成T的Volley请求
 */
public class ObjectRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Null by default, which Volley treats as having no form body.
     */
    private Map<String, String> params;
    private String paramsEncoding = "UTF-8";

    public ObjectRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, listener, errorListener);
    }

    public ObjectRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setParamsEncoding(String paramsEncoding) {
        this.paramsEncoding = paramsEncoding;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected String getParamsEncoding() {
        return paramsEncoding;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset header the server sends, and the cache
            // entry is built from the response headers.
            T obj = GSON.fromJson(new String(response.data, "UTF-8"), clazz);
            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
