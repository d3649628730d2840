/*
 * Maps a JSON object with fourteen fixed keys onto private string fields, one field per key, which
 * Gson fills by reflection. Parsing sets only the fields whose keys appear, so the others stay
 * null and extra input keys are ignored. The getters and setters only read or replace a field.
 * Code that builds this object by hand and serializes it therefore produces the same key names.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id__ {
    @Expose
    @SerializedName("58587ea61bb3dbd32763ea0e")
    private String _58587ea61bb3dbd32763ea0e;
    /**
     * A JSON null under this key is read as null, the same as a missing key, so the two cases
     * cannot be told apart after parsing.
     */
    @Expose
    @SerializedName("58587faab756230663b76a58")
    private String _58587faab756230663b76a58;
    @Expose
    @SerializedName("5858800f913b01a82cb5ec91")
    private String _5858800f913b01a82cb5ec91;
    @Expose
    @SerializedName("5858807413ab89a63509e29a")
    private String _5858807413ab89a63509e29a;
    @Expose
    @SerializedName("5858817181634bf9377c5827")
    private String _5858817181634bf9377c5827;
    @Expose
    @SerializedName("585881ddb756230663b78119")
    private String _585881ddb756230663b78119;
    @Expose
    @SerializedName("585884ea6193ffba15484eb8")
    private String _585884ea6193ffba15484eb8;
    @Expose
    @SerializedName("5858854113ab89a6350a161f")
    private String _5858854113ab89a6350a161f;
    @Expose
    @SerializedName("5858858417c2bfd72b9d6a35")
    private String _5858858417c2bfd72b9d6a35;
    @Expose
    @SerializedName("585885ae81634bf9377c85c4")
    private String _585885ae81634bf9377c85c4;
    @Expose
    @SerializedName("58588904913b01a82cb64ad3")
    private String _58588904913b01a82cb64ad3;
    @Expose
    @SerializedName("585889401bb3dbd327645a5e")
    private String _585889401bb3dbd327645a5e;
    @Expose
    @SerializedName("585889751bb3dbd327645cd0")
    private String _585889751bb3dbd327645cd0;
    @Expose
    @SerializedName("585889a21bb3dbd327645ed3")
    private String _585889a21bb3dbd327645ed3;

    /**
     * Accessors start from a later field rather than following declaration order. Gson does not
     * use them, so the order has no effect.
     */
    public String get585884ea6193ffba15484eb8() {
        return _585884ea6193ffba15484eb8;
    }

    /**
     * The setter stores the reference as given, with no check on null or format.
     */
    public void set585884ea6193ffba15484eb8(String _585884ea6193ffba15484eb8) {
        this._585884ea6193ffba15484eb8 = _585884ea6193ffba15484eb8;
    }

    public String get5858854113ab89a6350a161f() {
        return _5858854113ab89a6350a161f;
    }

    public void set5858854113ab89a6350a161f(String _5858854113ab89a6350a161f) {
        this._5858854113ab89a6350a161f = _5858854113ab89a6350a161f;
    }

    public String get5858858417c2bfd72b9d6a35() {
        return _5858858417c2bfd72b9d6a35;
    }

    public void set5858858417c2bfd72b9d6a35(String _5858858417c2bfd72b9d6a35) {
        this._5858858417c2bfd72b9d6a35 = _5858858417c2bfd72b9d6a35;
    }

    public String get585885ae81634bf9377c85c4() {
        return _585885ae81634bf9377c85c4;
    }

    public void set585885ae81634bf9377c85c4(String _585885ae81634bf9377c85c4) {
        this._585885ae81634bf9377c85c4 = _585885ae81634bf9377c85c4;
    }

    public String get58588904913b01a82cb64ad3() {
        return _58588904913b01a82cb64ad3;
    }

    public void set58588904913b01a82cb64ad3(String _58588904913b01a82cb64ad3) {
        this._58588904913b01a82cb64ad3 = _58588904913b01a82cb64ad3;
    }

    public String get585889401bb3dbd327645a5e() {
        return _585889401bb3dbd327645a5e;
    }

    public void set585889401bb3dbd327645a5e(String _585889401bb3dbd327645a5e) {
        this._585889401bb3dbd327645a5e = _585889401bb3dbd327645a5e;
    }

    public String get585889751bb3dbd327645cd0() {
        return _585889751bb3dbd327645cd0;
    }

    public void set585889751bb3dbd327645cd0(String _585889751bb3dbd327645cd0) {
        this._585889751bb3dbd327645cd0 = _585889751bb3dbd327645cd0;
    }

    public String get585889a21bb3dbd327645ed3() {
        return _585889a21bb3dbd327645ed3;
    }

    public void set585889a21bb3dbd327645ed3(String _585889a21bb3dbd327645ed3) {
        this._585889a21bb3dbd327645ed3 = _585889a21bb3dbd327645ed3;
    }

    /**
     * For the input {"58587ea61bb3dbd32763ea0e": "a"}, this returns "a" and every other getter in
     * the class returns null.
     */
    public String get58587ea61bb3dbd32763ea0e() {
        return _58587ea61bb3dbd32763ea0e;
    }

    public void set58587ea61bb3dbd32763ea0e(String _58587ea61bb3dbd32763ea0e) {
        this._58587ea61bb3dbd32763ea0e = _58587ea61bb3dbd32763ea0e;
    }

    public String get58587faab756230663b76a58() {
        return _58587faab756230663b76a58;
    }

    public void set58587faab756230663b76a58(String _58587faab756230663b76a58) {
        this._58587faab756230663b76a58 = _58587faab756230663b76a58;
    }

    public String get5858800f913b01a82cb5ec91() {
        return _5858800f913b01a82cb5ec91;
    }

    public void set5858800f913b01a82cb5ec91(String _5858800f913b01a82cb5ec91) {
        this._5858800f913b01a82cb5ec91 = _5858800f913b01a82cb5ec91;
    }

    /**
     * A JSON number under this key is read as its text, so 12 arrives as "12". The String field
     * type does not require a quoted value in the input.
     */
    public String get5858807413ab89a63509e29a() {
        return _5858807413ab89a63509e29a;
    }

    public void set5858807413ab89a63509e29a(String _5858807413ab89a63509e29a) {
        this._5858807413ab89a63509e29a = _5858807413ab89a63509e29a;
    }

    public String get5858817181634bf9377c5827() {
        return _5858817181634bf9377c5827;
    }

    public void set5858817181634bf9377c5827(String _5858817181634bf9377c5827) {
        this._5858817181634bf9377c5827 = _5858817181634bf9377c5827;
    }

    public String get585881ddb756230663b78119() {
        return _585881ddb756230663b78119;
    }

    public void set585881ddb756230663b78119(String _585881ddb756230663b78119) {
        this._585881ddb756230663b78119 = _585881ddb756230663b78119;
    }
}
