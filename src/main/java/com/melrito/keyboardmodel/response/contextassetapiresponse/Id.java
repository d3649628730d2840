/*
 * Holds four string values that Gson copies to and from a JSON object under the fixed keys named
 * in the annotations. A key missing from the input leaves its field null, and keys not listed here
 * are ignored.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {
    @Expose
    @SerializedName("58587dd046c4631269a9c407")
    private String _58587dd046c4631269a9c407;
    @Expose
    @SerializedName("58587de046c4631269a9c49f")
    private String _58587de046c4631269a9c49f;
    @Expose
    @SerializedName("58587e094c796f87632b90b6")
    private String _58587e094c796f87632b90b6;
    @Expose
    @SerializedName("58587e214c796f87632b9197")
    private String _58587e214c796f87632b9197;

    /**
     * Accessor names drop the underscore. This getter returns null until parsing finds the key or
     * the setter runs.
     */
    public String get58587dd046c4631269a9c407() {
        return _58587dd046c4631269a9c407;
    }

    public void set58587dd046c4631269a9c407(String _58587dd046c4631269a9c407) {
        this._58587dd046c4631269a9c407 = _58587dd046c4631269a9c407;
    }

    public String get58587de046c4631269a9c49f() {
        return _58587de046c4631269a9c49f;
    }

    public void set58587de046c4631269a9c49f(String _58587de046c4631269a9c49f) {
        this._58587de046c4631269a9c49f = _58587de046c4631269a9c49f;
    }

    public String get58587e094c796f87632b90b6() {
        return _58587e094c796f87632b90b6;
    }

    public void set58587e094c796f87632b90b6(String _58587e094c796f87632b90b6) {
        this._58587e094c796f87632b90b6 = _58587e094c796f87632b90b6;
    }

    public String get58587e214c796f87632b9197() {
        return _58587e214c796f87632b9197;
    }

    public void set58587e214c796f87632b9197(String _58587e214c796f87632b9197) {
        this._58587e214c796f87632b9197 = _58587e214c796f87632b9197;
    }
}
