/*
 * Sends POST requests to the portal through one shared OkHttp client and adds the stored API token
 * as the Authorization header when a token exists. post and the two multipart methods only build
 * the body and choose whether to show progress; send does the rest asynchronously. On a failure
 * the dialog is dismissed and an alert is shown on the main thread. A received body of any HTTP
 * status goes to the listener. The static helpers pair form names with values and give a file's
 * name and media type for uploads.
 */
package com.zenvoza.ecoab.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvoza.ecoab.application.AppConstants;
import com.zenvoza.ecoab.application.MyApplication;
import com.zenvoza.ecoab.helper.SharedPreferenceUtility;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms to the portal and hands each answer's body to the listener, on the worker thread.
 */
public class WebServiceHandler {
    /**
     * The client is static, so every handler shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    /**
     * OkHttp calls back off the main thread, so all dialog work is posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set it before posting; with no listener set, the body is read and dropped.
     */
    private WebServiceListener listener;
    /**
     * Holds only the dialog of the most recent send on this handler.
     */
    private ProgressDialog progressDialog;

    public WebServiceHandler(Context context) {
        this.context = context;
    }

    public void setServiceListener(WebServiceListener listener) {
        this.listener = listener;
    }

    public void post(String url, FormBody.Builder builder, boolean showProgress) {
        send(url, builder.build(), showProgress);
    }

    public void postMultiPart(String url, MultipartBody.Builder builder) {
        // Multipart posts through this method always show the progress dialog.
        send(url, builder.build(), true);
    }

    public void postMultiPartWithStatus(String url, MultipartBody.Builder builder, boolean showProgress) {
        send(url, builder.build(), showProgress);
    }

    private void send(String url, RequestBody body, boolean showProgress) {
        // A dialog needs an activity window, so with any other context the request is sent without
        // one.
        if (showProgress && context instanceof Activity) {
            progressDialog = ProgressDialog.show(context, null, "Please wait...");
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        // The token is read at each send, so a login that saves it affects the requests that
        // follow. This needs SharedPreferenceUtility.init to have run, or getInstance returns
        // null. An empty or missing token adds no header.
        String token = SharedPreferenceUtility.getInstance().get(AppConstants.INSTANCE.getPREF_APITOKEN(), "");
        if (!TextUtils.isEmpty(token)) {
            request.header("Authorization", token);
        }
        // enqueue returns at once, and the answer arrives on one of the two callbacks below.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The listener hears nothing on a failure. The user sees the alert only when the
                // handler was made with an activity.
                mainHandler.post(() -> {
                    dismissProgress();
                    if (context instanceof Activity) {
                        MyApplication.Companion.errorAlert((Activity) context, "Could not reach the server", "Network");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code isn't checked, so an error page's body reaches the listener like
                // any other answer.
                String text = response.body().string();
                // The dismissal is only posted, while the listener is called right away on this
                // worker thread. The listener can therefore start before the dialog is gone.
                mainHandler.post(WebServiceHandler.this::dismissProgress);
                if (listener != null) {
                    listener.onResponse(text);
                }
            }
        });
    }

    private void dismissProgress() {
        // Covers a send that showed no dialog and a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static FormBody.Builder createBuilder(String[] names, String[] values) {
        FormBody.Builder builder = new FormBody.Builder();
        // Names and values pair by index. values must be at least as long as names, and extra
        // values are ignored. A null value is sent as an empty string, e.g. names [email] with
        // values [null] posts email=.
        for (int i = 0; i < names.length; i++) {
            builder.add(names[i], values[i] == null ? "" : values[i]);
        }
        return builder;
    }

    public static MultipartBody.Builder createMultiPartBuilder(String[] names, String[] values) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Uses the same pairing as createBuilder, sent as text parts of a multipart form.
        for (int i = 0; i < names.length; i++) {
            builder.addFormDataPart(names[i], values[i] == null ? "" : values[i]);
        }
        return builder;
    }

    /**
     * The file's name at index 0 and its media type at index 1.
     */
    public static String[] getFileNameAndType(String path) {
        String name = new File(path).getName();
        // The guess looks only at the name's extension. A name it doesn't know, such as one with
        // no extension, gets application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(name);
        return new String[]{name, type == null ? "application/octet-stream" : type};
    }
}
