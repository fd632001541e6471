/*
 * Builds a single Retrofit client for the SDK's server and hands out its endpoints as Call
 * objects. The client is created lazily on the first getInstance, using the base URL from the
 * application's manifest meta-data. Replies are parsed by Gson into BaseServerCallback.Result, and
 * a Handler-backed executor moves the callbacks to the main thread.
 */
package com.zenrotor.sdkmaster.https;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SDK's server calls. The server's address is the app's "AUTH_SERVER_URL" meta-data; answers
 * arrive on the main thread.
 */
public class NetworkApi {
    public static final String SERVER_URL_KEY = "AUTH_SERVER_URL";
    private static NetworkApi instance;
    private final Service service;

    /**
     * authIdentify posts a form to auth/identify, relative to the base URL, with the fields token,
     * real_name and id_card.
     */
    interface Service {
        @FormUrlEncoded
        @POST("auth/identify")
        Call<BaseServerCallback.Result<InnerAuthInfo>> authIdentify(@Field("token") String token,
                @Field("real_name") String realName, @Field("id_card") String idCardNo);
    }

    private NetworkApi(String baseUrl) {
        // Each Retrofit callback is posted to this main-looper Handler, so onResponse and
        // onFailure run only when that looper runs.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(Service.class);
    }

    /**
     * synchronized so two threads cannot both build the client on first use. The URL is read only
     * once, so later meta-data changes have no effect. Retrofit's baseUrl needs a non-null value
     * ending in "/", so a missing key makes this throw.
     */
    public static synchronized NetworkApi getInstance() {
        if (instance == null) {
            Context context = InnerSdkManager.getInstance().getContext();
            try {
                instance = new NetworkApi(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString(SERVER_URL_KEY));
            } catch (PackageManager.NameNotFoundException e) {
                // The lookup is for the app's own package; the checked exception is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * Returns an unsent Call; nothing goes out until the caller enqueues or executes it.
     */
    public Call<BaseServerCallback.Result<InnerAuthInfo>> authIdentify(String token, String realName, String idCardNo) {
        return service.authIdentify(token, realName, idCardNo);
    }
}
