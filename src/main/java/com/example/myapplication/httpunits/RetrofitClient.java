package com.example.myapplication.httpunits;

import android.text.TextUtils;

import com.example.myapplication.R;
import com.example.myapplication.ZgwApplication;
import com.example.myapplication.utils.SharedPreferencesUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the server at the base_url setting. Every request carries the stored token as
 * "Authorization: Bearer <access_token>" when there is one.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = (String) SharedPreferencesUtils.getInstance().getData("access_token", "");
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ZgwApplication.getContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * For the login call, which returns the raw ResponseBody (Retrofit's own converter) and is
     * read as JSON by LoginActivity.
     */
    public <T> T createLogin(Class<T> service) {
        return retrofit.create(service);
    }
}
