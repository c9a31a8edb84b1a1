/*
 * Wraps one blocking API call as an RxJava source: subscribe sends the request, checks the HTTP
 * status, parses the body into a GeneralResultBean typed by clazz, and emits it only when
 * resultcode is "0". All five constructor values are final, so one instance always repeats the
 * same request on every subscription.
 */
package com.norsalia.users.net;

import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.tools.JsonUtils;

import java.io.IOException;
import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Response;

/**
 * 以 Observable 发起接口请求：resultcode 为 0 时发出解析后的结果，否则发出 InterfaceFailException
 */
public class GeneralOnSubscribe<T> implements ObservableOnSubscribe<GeneralResultBean<T>> {

    private final String url;
    private final String module;
    private final String method;
    private final Map<String, ?> params;
    private final Class<T> clazz;

    public GeneralOnSubscribe(String url, String module, String method, Map<String, ?> params, Class<T> clazz) {
        this.url = url;
        this.module = module;
        this.method = method;
        this.params = params;
        this.clazz = clazz;
    }

    @Override
    public void subscribe(ObservableEmitter<GeneralResultBean<T>> emitter) throws Exception {
        // Blocks on the subscribing thread, so the Observable must be subscribed on a background
        // scheduler, never on the main thread.
        Response response = OkHttpUtils.getInstance().doPostExcute(url, module, method, params);
        // A non-2xx response is closed and thrown; RxJava's create operator turns the thrown
        // IOException into onError, the same way as any network exception raised by the call.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        // string() reads the whole body, after which the response is closed.
        GeneralResultBean<T> result = JsonUtils.parseGeneralResult(response.body().string(), clazz);
        // Stricter than OkHttpUtils.dispatch: a four-digit code such as "1002" counts as success
        // there but reaches the caller here as an InterfaceFailException.
        if ("0".equals(result.getResultcode())) {
            emitter.onNext(result);
            emitter.onComplete();
        } else {
            emitter.onError(new InterfaceFailException(result.getResultcode(), result.getResultdesc()));
        }
    }
}
