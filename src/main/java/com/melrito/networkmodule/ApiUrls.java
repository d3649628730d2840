package com.melrito.networkmodule;

import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.request.KeyboardEventsRequestModel;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import java.util.List;

/**
 * Interface for making network calls to server
 */
public interface ApiUrls {
     // Production server
    String BASE_URL_PRODUCTION = "https://content-server.example/";

    // Staging server
    String BASE_URL_STAGING = "https://staging.content-server.example/";

    /**
     * The paths have no leading slash, so they resolve under the base URL, which ends in a slash.
     * Keep that form when adding endpoints.
     */
    String APP_USER_REGISTRATION_API = "api/app_users/upsert";
    String APP_ASSETs_CONTENT_API = "api/assets/findByTags";
    String CONTEXT_APP_DATA_CONTENT_API = "api/apps/context";
    String ANALYTICS_KEYBOARD_EVENTS_API ="api/events/kbEvents";

    // Constants
    int ASSET_API_LIMIT_VALUE_DEFAULT = -1;

    /**
     * Fetches the assets matching the given tag names.
     *
     * @param tagName tag names to search for
     * @param limit   maximum number of assets to fetch
     */
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    @GET(APP_ASSETs_CONTENT_API)
    Call<List<ContentResponseModel>> getAssetsContentAPI(@Header("Authorization") String authorizationToken, @Query("tagNames") String tagName, @Query("limit") int limit);

    /**
     * Fetches the context data of the given app.
     *
     * @param appId to be searched
     * @param limit   maximum number of entries to fetch
     */
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    @GET(CONTEXT_APP_DATA_CONTENT_API)
    Call<AppDataResponse> getContextAppDataContentAPI(@Header("Authorization") String authorizationToken, @Query("appId") String appId, @Query("limit") int limit);

    /**
     * Sends registerRequest as the JSON body to the upsert path and returns a list of registered
     * users. Like every call here, it takes the Authorization header value as its first argument.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(APP_USER_REGISTRATION_API)
    Call<List<AppUserRegisteredResponse>> doAppUserRegistrationAPI(@Header("Authorization") String authorizationToken, @Body AppUserRegisterRequest registerRequest);

    /**
     * Posts keyboard events to the server.
     *
     * @param kbEventsRequestModel events sent as the request body
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(ANALYTICS_KEYBOARD_EVENTS_API)
    Call<Object> sendKeyboardEventsAPI(@Header("Authorization") String authorizationToken, @Body KeyboardEventsRequestModel kbEventsRequestModel);
}
