// Stand-in for the app indexing entry point: the API descriptor and the API calls.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    /** The API a client is built with. */
    public static final Api API = new Api();
    /**
     * The real AppIndexApi is an interface.
     */
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
