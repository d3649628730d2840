package com.melrito.keyboardmodule.helper;

import android.content.Context;

import com.melrito.log.Logger;

import d.e;
import d.s;
import d.t;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default callback that ignores responses and logs failures. Subclasses override onResponse.
 */
public class BaseCallback <T> implements e<T>
    {
        private final Context mContext;
        private static final String TAG = BaseCallback.class.getSimpleName();

        public BaseCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onResponse(s<T> response, t retrofit) {

        }

        @Override
        public void onFailure(Throwable t) {
            Logger.logWarning(TAG, "onFailure: ");
        }

        /**
         * Parses the result of d().g() as JSON. Parse and read errors are printed, not thrown.
         */
        protected void showErrorAlert(s response)
        {
            try {
                if (response != null) {
                    if (response.d() != null) {
                        JSONObject jsonError = new JSONObject(response.d().g());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
