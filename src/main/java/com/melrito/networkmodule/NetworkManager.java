package com.melrito.networkmodule;

import com.a.a.b.a_2;
import com.a.a.w;
import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.request.KeyboardEventsRequestModel;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.log.Logger;

import d.c_2;
import d.e;
import d.i;
import d.t;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Single shared client for the content server. Set the authorization token before issuing
 * requests, because each call reads it at the moment the request is made.
 */
public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();
    private static NetworkManager mNetworkManagerInstance = null;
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
    private t getRetroFit() {
        a_2 interceptor = new a_2();
        interceptor.a( a_2.a_3.BODY);
        w client = new w();
        client.b(3, TimeUnit.MINUTES);
        client.a(3, TimeUnit.MINUTES);
        client.c(3, TimeUnit.MINUTES);
        t retroFit = new t.a_2()
                .a(System.getProperty("content.server.url", ApiUrls.BASE_URL_PRODUCTION))
                .a(i.a())
                .a(client)
                .a();

        return retroFit;
    }
    //region AppUserRegistration API
    public void doAppUserRegistrationAPI(e<List<AppUserRegisteredResponse>> appUserRegisterCallBack, AppUserRegisterRequest appUserRegisterRequest) {
        Logger.logInfo(TAG, "AppUserRegistrationAPI");
        // hitting the API call using Retrofit call
        c_2<List<AppUserRegisteredResponse>> register = getApiUrlsInstance().doAppUserRegistrationAPI(getAuthorizationToken(), appUserRegisterRequest);
        register.a(appUserRegisterCallBack);
    }

    public void sendKeyboardEventsAPI(e<Object> keyboardEventsCallBack, KeyboardEventsRequestModel kbEventsRequestModel) {
        Logger.logInfo(TAG, "sendKeyboardEventsAPI");
        // hitting the API call using Retrofit call
        c_2<Object> sendKeyboardEventsResponseModelCall = getApiUrlsInstance().sendKeyboardEventsAPI(getAuthorizationToken(), kbEventsRequestModel);
        sendKeyboardEventsResponseModelCall.a(keyboardEventsCallBack);
    }
    //endregion

    //region ApiUrls content
    public void getAssetsContentAPI(e<List<ContentResponseModel>> getAssetsContentCallBack, String imageFolderName, int limit) {
        Logger.logInfo(TAG, "AppUserRegistrationAPI");
        // hitting the API call using Retrofit call
        c_2<List<ContentResponseModel>> getAssetsResponseModelCall = getApiUrlsInstance().getAssetsContentAPI(getAuthorizationToken(), imageFolderName, limit);
        getAssetsResponseModelCall.a(getAssetsContentCallBack);
    }

    public void getContextAppDataContentAPI(e<AppDataResponse> responseCb, String packageName, int limit) {
        Logger.logInfo(TAG, "ContextAppDataContentAPI");
        // hitting the API call using Retrofit call
        c_2<AppDataResponse> getContextAppDataResponseCall = getApiUrlsInstance().getContextAppDataContentAPI(getAuthorizationToken(), packageName, limit);
        getContextAppDataResponseCall.a(responseCb);
    }
    //endregion

    private ApiUrls getApiUrlsInstance() {
        // Built once and then reused. The base URL and client stay fixed, but the token is passed
        // per call, so a later setAuthorizationToken still applies.
        if (apiUrls == null) {
            apiUrls = getRetroFit().a(ApiUrls.class);
        }
        return apiUrls;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }
}
