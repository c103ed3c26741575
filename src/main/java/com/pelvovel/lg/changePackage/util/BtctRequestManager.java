/*
 * Lazily created singleton that shares one OkHttpClient and one main-looper Handler across
 * requests. The POST and GET methods build a Request tagged with the caller's tag and hand it to
 * enqueue. Success and failure both reach the callback through the handler, so callers may touch
 * views. Bad input, network errors and non-2xx responses are each reported as a message string.
 */
package com.pelvovel.lg.changePackage.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous OkHttp requests whose callbacks run on the main thread.
 */
public class BtctRequestManager {

    private static BtctRequestManager mInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is unused, and every caller gets the same instance.
     */
    public static BtctRequestManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BtctRequestManager();
        }
        return mInstance;
    }

    public void requestPostByAsynJson(String url, String json, String tag, BtctReqCallBack callBack) {
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            enqueue(new Request.Builder().url(url).post(body).tag(tag).build(), callBack);
        } catch (IllegalArgumentException e) {
            failed(callBack, e.getMessage());
        }
    }

    public void requestGetByAsyn(String url, Map<?, ?> params, String tag, BtctReqCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            failed(callBack, "bad url " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Values become text through String.valueOf, so a null value is sent as the text null, and
        // the builder URL-encodes keys and values.
        for (Map.Entry<?, ?> param : params.entrySet()) {
            builder.addQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).tag(tag).build(), callBack);
    }

    private void enqueue(Request request, final BtctReqCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(callBack, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Non-2xx responses are reported as, for example, HTTP 404, and their body is
                    // not read.
                    failed(callBack, "HTTP " + response.code());
                    return;
                }
                // Read on OkHttp's background thread before posting, since string() does I/O and
                // the body can be consumed only once.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReqSuccess(body);
                    }
                });
            }
        });
    }

    private void failed(final BtctReqCallBack callBack, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(errorMsg);
            }
        });
    }
}
