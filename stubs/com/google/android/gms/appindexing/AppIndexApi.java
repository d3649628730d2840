// Stand-in for the app indexing API calls: logs the start and end of a view action.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {

    /** The view of action starts. */
    public void start(GoogleApiClient client, Action action) {
        // Returns nothing, while the real start and end return a PendingResult.
        Log.d("AppIndexApi", "start " + action.type + " " + action.object.name + " connected=" + client.isConnected());
    }

    /** The view of action ends. */
    public void end(GoogleApiClient client, Action action) {
        Log.d("AppIndexApi", "end " + action.type + " " + action.object.name + " connected=" + client.isConnected());
    }
}
