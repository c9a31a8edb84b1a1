/*
 * Sends every API call as a JSON POST holding module, method, userkey and params, through one
 * shared OkHttpClient. The listener variants call start on the main thread, enqueue the request,
 * read the body on OkHttp's worker thread, then switch back to the main thread to sort the result
 * code into success, logout or fail, and call end after every outcome. The Callback variants and
 * doPostExcute skip all of that and hand back the raw response. Every request URL passes through
 * serverUrl, so the norsalia.server system property redirects all calls at once.
 */
package com.norsalia.users.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.interfaces.OkHttpListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求：POST {"module","method","userkey","params"}，返回 {"resultcode","resultdesc","result"}。
 * 设置了系统属性 norsalia.server（如 http://127.0.0.1:8080）时，请求发往该地址，路径不变。
 */
public class OkHttpUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by getInstance; the method is synchronized so two threads cannot build two
     * clients.
     */
    private static OkHttpUtils instance;

    /**
     * Shared by all requests so connections are reused; connect fails after 10 s and each read
     * after 20 s.
     */
    private final OkHttpClient client;

    /**
     * Bound to the main looper so listener callbacks can be posted from OkHttp's worker threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void doPost(String url, String module, String method, Map<String, String> params, OkHttpListener listener) {
        post(url, module, method, params, listener);
    }

    /**
     * The Callback runs on OkHttp's worker thread and gets the raw Response: no main-thread
     * switch, no start/end calls, no result-code check.
     */
    public void doPost(String url, String module, String method, Map<String, String> params, Callback callback) {
        client.newCall(buildRequest(url, module, method, params)).enqueue(callback);
    }

    public void doPostWithObject(String url, String module, String method, Map<String, Object> params, OkHttpListener listener) {
        post(url, module, method, params, listener);
    }

    public void doPostWithObject(String url, String module, String method, Map<String, Object> params, Callback callback) {
        client.newCall(buildRequest(url, module, method, params)).enqueue(callback);
    }

    /** 同步请求，在子线程调用 */
    public Response doPostExcute(String url, String module, String method, Map<String, ?> params) throws IOException {
        // Returns the unread Response; the caller must read or close its body.
        return client.newCall(buildRequest(url, module, method, params)).execute();
    }

    /** 上传文件，返回文件地址（纯文本） */
    public void doFile(String url, String filePath, Callback callback) {
        // Sends the file as multipart field "file"; this request does not use buildRequest, so no
        // module, method or userkey is added.
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(new Request.Builder().url(serverUrl(url)).post(body).build()).enqueue(callback);
    }

    /**
     * userkey is written as an empty string when unset, so the field is always present; fastjson
     * serializes the params map as a nested object.
     */
    private Request buildRequest(String url, String module, String method, Map<String, ?> params) {
        JSONObject json = new JSONObject();
        json.put("module", module);
        json.put("method", method);
        json.put("userkey", ContactUtils.USERKEY == null ? "" : ContactUtils.USERKEY);
        json.put("params", params);
        return new Request.Builder()
                .url(serverUrl(url))
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(json)))
                .build();
    }

    /** 设置了 norsalia.server 时换成该地址的 scheme/host/port */
    static HttpUrl serverUrl(String url) {
        // With norsalia.server unset or empty the URL is used as is; otherwise only scheme, host
        // and port are taken from the property while path and query stay, so a local server on
        // port 8080 receives the same API path.
        HttpUrl httpUrl = HttpUrl.parse(url);
        String server = System.getProperty("norsalia.server");
        if (TextUtils.isEmpty(server)) {
            return httpUrl;
        }
        HttpUrl target = HttpUrl.parse(server);
        // HttpUrl.port() gives the scheme's default port when the property names none, e.g. 80 for
        // http.
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * On every path start runs once and end runs once after it; start runs inline when the caller
     * is already on the main thread, before the request is even enqueued.
     */
    private void post(String url, String module, String method, Map<String, ?> params, final OkHttpListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.start();
            }
        });
        client.newCall(buildRequest(url, module, method, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and lost connections land here and are reported as connectFail, not
                // fail.
                dispatchConnectFail(listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx HTTP status is treated like a broken connection, so listeners never
                // see the HTTP code.
                if (!response.isSuccessful()) {
                    response.close();
                    dispatchConnectFail(listener);
                    return;
                }
                final String body;
                try {
                    // Read on the worker thread so the main thread never blocks on the network;
                    // string() also closes the response.
                    body = response.body().string();
                } catch (IOException e) { // 读取返回内容时断开或超时
                    dispatchConnectFail(listener);
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(body, listener);
                        // end comes after success, fail or logout, so pages can hide a loading
                        // view there whatever the outcome.
                        listener.end();
                    }
                });
            }
        });
    }

    /** 0 及页面自行处理的业务码（4位、不以000开头）为成功；0001 登录失效；其余为失败 */
    private void dispatch(String body, OkHttpListener listener) {
        // Examples: "0" and "1002" go to success; "0001" starts with 000, skips success and goes
        // to logout; "0005", "12" or a missing code go to fail with resultdesc. A body that is not
        // a JSON object goes to fail with an empty code.
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            listener.fail("", "数据解析失败");
            return;
        }
        String code = json.getString("resultcode");
        if ("0".equals(code) || (code != null && code.length() == 4 && !code.startsWith("000"))) {
            listener.success(body);
        } else if ("0001".equals(code)) {
            listener.logout();
        } else {
            listener.fail(code, json.getString("resultdesc"));
        }
    }

    private void dispatchConnectFail(final OkHttpListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.connectFail("网络连接失败，请稍后重试");
                listener.end();
            }
        });
    }

    /**
     * Runs inline when already on the main thread, which keeps start ahead of the enqueue; from
     * any other thread the runnable is posted to the main looper.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
