package com.melrito.keyboardmodule.helper;

import android.content.Context;

import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.networkmodule.NetworkManager;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import java.util.List;

public class AppUserRegistrationHelper extends BaseHelper
{

	private static final String TAG = AppUserRegistrationHelper.class.getSimpleName();
	private AppUserRegistrationListener mIAppUserRegistrationResponse;

	public interface AppUserRegistrationListener
	{
		void onAppUserRegistrationResponseReceived(List<AppUserRegisteredResponse> response);
	}

	/**
	 * Callback for the app user registration API response.
	 */
	private Callback<List<AppUserRegisteredResponse>> mAppUserRegisteredCallback = new BaseCallback<List<AppUserRegisteredResponse>>(mContext) {
		@Override
		public void onResponse(Response<List<AppUserRegisteredResponse>> response, Retrofit retrofit)
		{
			// The listener is notified only when the response is non-null, isSuccess() is true and body() is
			// non-null. Otherwise nothing is saved or reported.
			if (response != null && response.isSuccess() && response.body() != null) {
				saveRegistrationData(response.body());
				AssetCache.saveResponse(mContext, null, response.body(), "registration.txt");
				// The listener is set in doAppUserRegistration before the request is sent.
				mIAppUserRegistrationResponse.onAppUserRegistrationResponseReceived(response.body());
			}
		}

		private void saveRegistrationData(List<AppUserRegisteredResponse> response)
		{
			// A missing platformId reads as "no value found", never null, so a fresh install saves
			// the ids and tracks the launch; only a stored empty platformId skips both.
			if (KeyboardPreferences.getInstance(mContext).getValue(mContext, "platformId") != null &&
					!KeyboardPreferences.getInstance(mContext).getValue(mContext, "platformId").equalsIgnoreCase(""))
			{
				// Uses only the first element, so the list must hold at least one entry.
				KeyboardPreferences.getInstance(mContext).setValue(mContext, "platformId", response.get(0).getPlatformId());
				KeyboardPreferences.getInstance(mContext).setValue(mContext, "appId", response.get(0).getAppId());
				KeyboardPreferences.getInstance(mContext).setValue(mContext, "appUserId", response.get(0).getId());
				AnalyticsTracker.getInstance().trackEvent(mContext, "container_app_launched", null, null);
			}
		}
	};

	public AppUserRegistrationHelper(Context context)
	{
		super(context);
	}

	/**
	 * Calls the app user registration API when the network is available.
	 */
	public void doAppUserRegistration(AppUserRegistrationListener appUserRegistrationResponse,AppUserRegisterRequest appUserRegisterRequest)
	{
		this.mIAppUserRegistrationResponse = appUserRegistrationResponse;
		// When offline, no request is sent and the listener is never called.
		if (NetworkUtils.isNetworkAvailable(mContext))
		{
			NetworkManager.getInstance().doAppUserRegistrationAPI(mAppUserRegisteredCallback,appUserRegisterRequest);
		}
	}
}
