/*
 * Turns Retrofit's two callbacks into one success hook decided by the code inside the reply body.
 * Each Result field is filled by the Gson converter from the body key of the same name.
 */
package com.zenrotor.sdkmaster.https;

import com.zenrotor.sdkmaster.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A server call's answer: onSuccess with the data and the server's message when the server accepts
 * (code 200); a refusal or a failed connection is logged and calls nothing.
 */
public abstract class BaseServerCallback<T> implements Callback<BaseServerCallback.Result<T>> {

    /** The server's reply: its code, its message and, when accepted, the data. */
    public static class Result<T> {
        int code;
        String msg;
        T data;
    }

    public abstract void onSuccess(T data, String msg);

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        Result<T> result = response.body();
        // body() is null for a non-2xx HTTP status. So an HTTP 500 logs "HTTP 500", while an HTTP
        // 200 reply whose code is 403 logs "403" and its msg.
        if (result != null && result.code == 200) {
            onSuccess(result.data, result.msg);
        } else {
            Logger.e("server refused: " + (result != null ? result.code + " " + result.msg : "HTTP " + response.code()));
        }
    }

    /**
     * onFailure covers no connection, a timeout or a body Gson cannot parse; nothing is retried.
     */
    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        Logger.e("server call failed: " + t);
    }
}
