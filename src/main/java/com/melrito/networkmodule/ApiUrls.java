package com.melrito.networkmodule;

import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.request.KeyboardEventsRequestModel;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;

import d.a.a_2;
import d.a.f;
import d.a.i;
import d.a.j;
import d.a.m;
import d.a.r;
import d.c_2;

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
    @j(a = {"Content-Type: text/plain", "Accept: application/json"})
    @f(a = APP_ASSETs_CONTENT_API)
    c_2<List<ContentResponseModel>> getAssetsContentAPI(@i(a = "Authorization") String authorizationToken, @r(a = "tagNames") String tagName, @r(a = "limit") int limit);

    /**
     * Fetches the context data of the given app.
     *
     * @param appId to be searched
     * @param limit   maximum number of entries to fetch
     */
    @j(a = {"Content-Type: text/plain", "Accept: application/json"})
    @f(a = CONTEXT_APP_DATA_CONTENT_API)
    c_2<AppDataResponse> getContextAppDataContentAPI(@i(a = "Authorization") String authorizationToken, @r(a = "appId") String appId, @r(a = "limit") int limit);

    /**
     * Sends registerRequest as the JSON body to the upsert path and returns a list of registered
     * users. Like every call here, it takes the Authorization header value as its first argument.
     */
    @j(a = {"Content-Type: application/json", "Accept: application/json"})
    @m(a = APP_USER_REGISTRATION_API)
    c_2<List<AppUserRegisteredResponse>> doAppUserRegistrationAPI(@i(a = "Authorization") String authorizationToken, @a_2 AppUserRegisterRequest registerRequest);

    /**
     * Posts keyboard events to the server.
     *
     * @param kbEventsRequestModel events sent as the request body
     */
    @j(a = {"Content-Type: application/json", "Accept: application/json"})
    @m(a = ANALYTICS_KEYBOARD_EVENTS_API)
    c_2<Object> sendKeyboardEventsAPI(@i(a = "Authorization") String authorizationToken, @a_2 KeyboardEventsRequestModel kbEventsRequestModel);
}
