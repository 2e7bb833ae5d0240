/*
 * Sends asynchronous HTTP GET and form-encoded POST requests with OkHttp and reports each outcome
 * through one callback, and opens an email chooser for user feedback. get and post share one
 * contract: on HTTP 200 the callback receives 200 and the body text, which may be null. On a
 * non-200 status, a network failure, or an exception while building the request, it receives 0 and
 * null. Each request builds its own OkHttpClient, so no connection pool or settings are shared
 * between calls.
 */
package com.tools.photoplus.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import unnamed.CrashReporter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Https {

    /**
     * Enqueues the request and returns at once. The callback later runs on an OkHttp worker
     * thread, not the Android main thread, so UI work inside it must be posted back. A null
     * callBack is allowed, and the result is then dropped.
     */
    public static void get(String url, ObjectCallBack<Integer, String, Boolean> callBack) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            // A Content-Type header is added even though a GET carries no body.
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .url(url)
                    .get()
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call httpCall, IOException e) {
                    NLog.i("Https onFailure %s", e.getMessage());
                    if (callBack != null)
                        callBack.onCallBack(0, null);
                }

                @Override
                public void onResponse(Call httpCall, Response httpResponse) throws IOException {
                    NLog.i("Https onResponse success. result = " + httpResponse.message() + " responsCode = " + httpResponse.code());
                    // Only exactly 200 counts as success. Other 2xx codes, such as 204, are
                    // reported as 0 with a null body.
                    if (httpResponse.code() == 200) {
                        String responseStr = null;
                        if (httpResponse.body() != null) {
                            // string() reads the whole body into memory and closes it, so it can
                            // only be called once per response.
                            responseStr = httpResponse.body().string();
                        }
                        if (callBack != null)
                            callBack.onCallBack(200, responseStr);
                    } else {
                        // On this path the body is never read, so it is closed here to release the
                        // connection.
                        if (httpResponse.body() != null)
                            httpResponse.body().close();
                        if (callBack != null)
                            callBack.onCallBack(0, null);
                    }
                }
            });
        } catch (Exception e) {
            // This is reached when building the request throws, for example when
            // Request.Builder.url rejects a malformed URL. The 0 result is then delivered
            // synchronously on the caller's thread.
            e.printStackTrace();
            if (callBack != null)
                callBack.onCallBack(0, null);
        }
    }

    public static void sendFeedback(Context context, String content) {
        gotoFeedback(context, content);
    }

    public static void post(String url, Map<String, Object> params, ObjectCallBack<Integer, String, Boolean> callBack) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody.Builder form = new FormBody.Builder();
            // Null params produces an empty form body rather than an error.
            if (params != null) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    // String.valueOf sends a null value as the text "null" and other values via
                    // toString(), so the server receives only strings.
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            RequestBody body = form.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call httpCall, IOException e) {
                    Log.i("Http", "onFailure");
                    if (callBack != null)
                        callBack.onCallBack(0, null);
                }

                @Override
                public void onResponse(Call httpCall, Response httpResponse) throws IOException {
                    Log.i("Http", "onResponse success");
                    if (httpResponse.code() == 200) {
                        String responseStr = null;
                        if (httpResponse.body() != null) {
                            responseStr = httpResponse.body().string();
                        }
                        if (callBack != null)
                            callBack.onCallBack(200, responseStr);
                    } else {
                        if (httpResponse.body() != null)
                            httpResponse.body().close();
                        if (callBack != null)
                            callBack.onCallBack(0, null);
                    }
                }
            });
        } catch (Exception e) {
            // Unlike get, a failure to build the request here is also sent to the crash reporter.
            NLog.e(e);
            CrashReporter.getInstance().report(e);
            if (callBack != null)
                callBack.onCallBack(0, null);
        }
    }

    public static void gotoFeedback(Context context,String content) {
        try {
            // Returns silently on a null context or empty content, so the caller is never told
            // that no chooser was shown.
            if(context==null) {
                return;
            }
            if(TextUtils.isEmpty(content)){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Calculator+");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // The message/rfc822 type narrows the chooser to apps that handle email.
            intent.setType("message/rfc822");
            Intent selector = Intent.createChooser(intent, "Choose an Email client :");
            context.startActivity(selector);

        } catch (Exception e) {
            // A failure to start the chooser, such as no activity being able to handle it, is only
            // printed.
            e.printStackTrace();
        }
    }
}
