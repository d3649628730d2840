package com.melrito.keyboardmodule.helper;

import android.content.Context;

import com.melrito.keyboardmodel.request.KeyboardEventsRequestModel;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.networkmodule.NetworkManager;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AnalyticsHelper extends BaseHelper
{

	private static final String TAG = AnalyticsHelper.class.getSimpleName();
	private KeyboardEventsResponseListener mISendKeyboardEventsResponse;

	public interface KeyboardEventsResponseListener
	{
	}

	/**
	 * Callback for the keyboard events API response.
	 */
	private Callback<Object> mSendKeyboardEventsCallback = new BaseCallback<Object>(mContext)
	{
		@Override
		public void onResponse(Response<Object> response, Retrofit retrofit)
		{
			// The body is inspected only when the response is non-null and isSuccess() returns true.
			if (response != null && response.isSuccess())
			{
				if (response.body() != null)
				{
				}
			}
		}
	};

	public AnalyticsHelper(Context context)
	{
		super(context);
	}

	/**
	 * This is trigger to post keyboard events response api call.
	 */
	public void sendKeyboardEventsAPI(KeyboardEventsResponseListener obKeyboardEventsResponse,KeyboardEventsRequestModel keyboardEventsRequestModel)
	{
		this.mISendKeyboardEventsResponse = obKeyboardEventsResponse;
		// With no network the request is dropped rather than queued, and no callback fires.
		if (NetworkUtils.isNetworkAvailable(mContext))
		{
			NetworkManager.getInstance().sendKeyboardEventsAPI(mSendKeyboardEventsCallback,keyboardEventsRequestModel);
		}
	}
}
