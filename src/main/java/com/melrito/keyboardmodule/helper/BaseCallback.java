/*
 * Base Retrofit callback that subclasses extend by overriding onResponse, which does nothing here.
 * It holds a context. On a transport failure it only logs a warning, without the exception.
 * showErrorAlert reads the error body of a failed response and parses it as JSON.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;

import com.melrito.log.Logger;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCallback <T> implements Callback<T>
    {
        private final Context mContext;
        private static final String TAG = BaseCallback.class.getSimpleName();

        public BaseCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {

        }

        @Override
        public void onFailure(Throwable t) {
            Logger.logWarning(TAG, "onFailure: ");
        }

        /**
         * Parses the result of errorBody().string() as JSON. Parse and read errors are printed, not thrown.
         */
        protected void showErrorAlert(Response response)
        {
            try {
                if (response != null) {
                    if (response.errorBody() != null) {
                        // The parsed object is discarded; string() consumes the error body, so it
                        // cannot be read again afterwards.
                        new JSONObject(response.errorBody().string());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
