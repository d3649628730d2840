/*
 * Starts user registration and loads the keyboard's categories and assets, from the network or
 * from a saved copy. It delivers the result by posting the AppDataResponse on the EventBus, not by
 * returning it. fetchKeyboardData picks the source. The callback saves each successful network
 * answer under fileName, so a later offline call can read it back.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;

import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.networkmodule.ApiUrls;
import com.melrito.networkmodule.NetworkManager;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry point of the app and the keyboard for registration and for the keyboard's content.
 */
public class KeyboardHelper extends BaseHelper
{
    // The file AudioAdapter and AssetCache read the app data back from
    private static final String OFFLINE_DATA_FILE = "file_name_for_offline_data";
    /**
     * fetchKeyboardData sets this, and the asynchronous callback reads it later, so the file used
     * is the one named by the latest call.
     */
    private String fileName = OFFLINE_DATA_FILE;

    /**
     * Callback for the app context API: saves the answer for offline use and posts it on the
     * EventBus, where ServiceEmojiKeyboard.onEvent takes it.
     */
    private Callback<AppDataResponse> mAppDataReceivedCallback = new BaseCallback<AppDataResponse>(mContext)
    {
        @Override
        public void onResponse(Response<AppDataResponse> response, Retrofit retrofit)
        {
            // A failed or empty answer posts nothing, so subscribers keep whatever data they
            // already had.
            if (response != null && response.isSuccess() && response.body() != null)
            {
                // The answer is saved before it is posted, so the file already holds it when
                // subscribers run.
                AssetCache.saveResponse(mContext, response.body(), null, fileName);
                EventBus.getDefault().post(response.body());
            }
        }
    };

    public KeyboardHelper(Context context)
    {
        // super sets mContext before this class's field initializers run, so the callback's
        // BaseCallback receives a non-null Context.
        super(context);
    }

    /**
     * Registers the app user through AppUserRegistrationHelper.
     */
    public void doAppUserRegistration(AppUserRegistrationHelper.AppUserRegistrationListener listener, AppUserRegisterRequest request)
    {
        new AppUserRegistrationHelper(mContext).doAppUserRegistration(listener, request);
    }

    /**
     * Fetches the app's categories and assets. A null appId stands for the context's package name
     * and a null fileName for the offline data file. With no network the saved copy is posted, if
     * there is one.
     */
    public void fetchKeyboardData(Context context, String appId, String fileName)
    {
        // A null fileName keeps the file from the previous call, which is the default only if no
        // earlier call changed it.
        if (fileName != null)
            this.fileName = fileName;
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // The answer arrives later on mAppDataReceivedCallback; this method returns at once.
            NetworkManager.getInstance().getContextAppDataContentAPI(mAppDataReceivedCallback,
                    appId != null ? appId : context.getPackageName(), ApiUrls.ASSET_API_LIMIT_VALUE_DEFAULT);
        } else
        {
            AppDataResponse savedData = AssetCache.readAppData(context, this.fileName);
            // With no saved copy, nothing is posted, and subscribers get no answer while offline.
            if (savedData != null)
                EventBus.getDefault().post(savedData);
        }
    }
}
