/*
 * Lazily created singleton that sends the four content-server requests asynchronously through
 * Retrofit. Each public request method logs a tag and builds a Call from the ApiUrls proxy,
 * passing the stored token as the Authorization header. It then enqueues the Call with the
 * caller's Callback, which receives the response or the failure. The proxy and its OkHttp client
 * are built on the first request and reused after that, while the token is read fresh on every
 * request, so setAuthorizationToken affects only requests made after it.
 */
package com.melrito.networkmodule;

import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.request.KeyboardEventsRequestModel;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.log.Logger;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();
    private static NetworkManager mNetworkManagerInstance = null;
    /**
     * Built on the first request and kept for the life of the instance, so the base URL and
     * timeouts are fixed at that point.
     */
    private ApiUrls apiUrls;
    // value sent in the Authorization header
    private String authorizationToken;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (mNetworkManagerInstance == null)
            mNetworkManagerInstance = new NetworkManager();

        return mNetworkManagerInstance;
    }

    /**
     * Targets the System property "content.server.url" when set, else BASE_URL_PRODUCTION. Each of
     * the three client timeouts is 3 minutes. This runs once, because getApiUrlsInstance caches
     * the result.
     */
    private Retrofit getRetroFit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel( HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(3, TimeUnit.MINUTES);
        client.setConnectTimeout(3, TimeUnit.MINUTES);
        client.setWriteTimeout(3, TimeUnit.MINUTES);
        // GsonConverterFactory makes Gson serialize @Body models to JSON and parse responses into
        // the declared model types.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("content.server.url", ApiUrls.BASE_URL_PRODUCTION))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
    //region AppUserRegistration API
    public void doAppUserRegistrationAPI(Callback<List<AppUserRegisteredResponse>> appUserRegisterCallBack, AppUserRegisterRequest appUserRegisterRequest) {
        Logger.logInfo(TAG, "AppUserRegistrationAPI");
        // hitting the API call using Retrofit call
        Call<List<AppUserRegisteredResponse>> register = getApiUrlsInstance().doAppUserRegistrationAPI(getAuthorizationToken(), appUserRegisterRequest);
        register.enqueue(appUserRegisterCallBack);
    }

    /**
     * The response is typed as Object, so Gson yields its generic maps, lists or primitives
     * instead of a model class.
     */
    public void sendKeyboardEventsAPI(Callback<Object> keyboardEventsCallBack, KeyboardEventsRequestModel kbEventsRequestModel) {
        Logger.logInfo(TAG, "sendKeyboardEventsAPI");
        // hitting the API call using Retrofit call
        Call<Object> sendKeyboardEventsResponseModelCall = getApiUrlsInstance().sendKeyboardEventsAPI(getAuthorizationToken(), kbEventsRequestModel);
        sendKeyboardEventsResponseModelCall.enqueue(keyboardEventsCallBack);
    }
    //endregion

    //region ApiUrls content
    public void getAssetsContentAPI(Callback<List<ContentResponseModel>> getAssetsContentCallBack, String imageFolderName, int limit) {
        // imageFolderName is sent as the tagNames query value and limit as the limit query value
        // of the GET request.
        Logger.logInfo(TAG, "AppUserRegistrationAPI");
        // hitting the API call using Retrofit call
        Call<List<ContentResponseModel>> getAssetsResponseModelCall = getApiUrlsInstance().getAssetsContentAPI(getAuthorizationToken(), imageFolderName, limit);
        getAssetsResponseModelCall.enqueue(getAssetsContentCallBack);
    }

    public void getContextAppDataContentAPI(Callback<AppDataResponse> responseCb, String packageName, int limit) {
        // packageName is sent as the appId query value.
        Logger.logInfo(TAG, "ContextAppDataContentAPI");
        // hitting the API call using Retrofit call
        Call<AppDataResponse> getContextAppDataResponseCall = getApiUrlsInstance().getContextAppDataContentAPI(getAuthorizationToken(), packageName, limit);
        getContextAppDataResponseCall.enqueue(responseCb);
    }
    //endregion

    private ApiUrls getApiUrlsInstance() {
        // Only the first call builds the Retrofit instance and proxy. Later calls return the
        // cached proxy.
        if (apiUrls == null) {
            apiUrls = getRetroFit().create(ApiUrls.class);
        }
        return apiUrls;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    /**
     * Stored as given, with no check. Requests built after this call send the new value.
     */
    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }
}
