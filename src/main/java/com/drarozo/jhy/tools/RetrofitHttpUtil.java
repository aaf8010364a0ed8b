/*
 * Builds form-encoded POST calls against the configured server and runs them asynchronously,
 * handing the outcome to a ResponseFilter. post reads the address on every call, but rebuilds the
 * shared OkHttp client and Retrofit API only on first use or when the address changes. It returns
 * an unexecuted Call, which send then enqueues. The client's interceptor attaches the stored
 * session cookie to each request and stores any new cookie from the response.
 */
package com.drarozo.jhy.tools;

import com.drarozo.jhy.constant.URLConstant;
import com.drarozo.jhy.filter.ResponseFilter;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends the API calls. The server's address is the system property "jhy.api.url" (default
 * URLConstant.URL). The session cookie JSESSIONID that the server sets is kept in CacheUtil and sent
 * with every call; emptying it there ends the session.
 */
public class RetrofitHttpUtil {

    interface Api {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String path, @FieldMap Map<String, String> fields);
    }

    private static Api api;
    private static String baseUrl;
    private static OkHttpClient client;

    public static Call<ResponseBody> post(String path, Map<String, String> fields) {
        String url = System.getProperty("jhy.api.url", URLConstant.URL);
        if (api == null || !url.equals(baseUrl)) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    String session = CacheUtil.getString("JSESSIONID", "");
                    // An empty stored value means there is no session, so no Cookie header is
                    // sent.
                    if (!session.equals("")) request.header("Cookie", "JSESSIONID=" + session);
                    Response response = chain.proceed(request.build());
                    for (String cookie : response.headers("Set-Cookie")) {
                        if (cookie.startsWith("JSESSIONID=")) {
                            // "JSESSIONID=" is 11 characters long. For "JSESSIONID=abc; Path=/"
                            // the substring is "abc; Path=/", and splitting on ';' keeps "abc".
                            CacheUtil.putString("JSESSIONID", cookie.substring(11).split(";")[0]);
                        }
                    }
                    return response;
                }
            }).build();
            // Retrofit rejects a base URL whose path does not end in '/', so the configured
            // address must keep that form.
            api = new Retrofit.Builder().baseUrl(url).client(client).build().create(Api.class);
            baseUrl = url;
        }
        return api.post(path, fields);
    }

    public static void send(Call<ResponseBody> call, final ResponseFilter filter) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // isSuccessful means a 2xx status. Any other status goes to the three-argument
                    // onFailed with the status code, error body and reason phrase.
                    if (response.isSuccessful()) {
                        filter.onSucceed(response.body().string());
                    } else {
                        filter.onFailed(response.code(), response.errorBody().string(), response.message());
                    }
                } catch (IOException e) {
                    filter.onFailed(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                filter.onFailed(t.toString());
            }
        });
    }
}
