/*
 * Carries ten string values keyed by fixed JSON names. Gson fills each field whose @SerializedName
 * matches a key in the parsed object and leaves the rest null. Values pass through unchanged, and
 * the accessors add no checks, so callers must handle null themselves.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id_ {
    @Expose
    @SerializedName("58221eb903c403766c777bbe")
    private String _58221eb903c403766c777bbe;
    /**
     * If this key's value in the JSON is an object or array rather than a string, Gson fails the
     * whole parse instead of skipping the field.
     */
    @Expose
    @SerializedName("58221eb94bbc1f8a7f4edf21")
    private String _58221eb94bbc1f8a7f4edf21;
    @Expose
    @SerializedName("58221eb94bf982a4798a39f1")
    private String _58221eb94bf982a4798a39f1;
    @Expose
    @SerializedName("58221eb9839407e704d36d52")
    private String _58221eb9839407e704d36d52;
    @Expose
    @SerializedName("58221eb98540ed167a79f06a")
    private String _58221eb98540ed167a79f06a;
    @Expose
    @SerializedName("58221eb991d2860a6d872d88")
    private String _58221eb991d2860a6d872d88;
    @Expose
    @SerializedName("58221eb9f535d3f87d5409d6")
    private String _58221eb9f535d3f87d5409d6;
    @Expose
    @SerializedName("58221eba4bf982a4798a39f2")
    private String _58221eba4bf982a4798a39f2;
    @Expose
    @SerializedName("58221eba91d2860a6d872d89")
    private String _58221eba91d2860a6d872d89;
    @Expose
    @SerializedName("58221ebaf535d3f87d5409d7")
    private String _58221ebaf535d3f87d5409d7;

    /**
     * The accessors come in a different order from the fields. Gson reads and writes the fields by
     * reflection, so neither order affects parsing or output.
     */
    public String get58221eb991d2860a6d872d88() {
        return _58221eb991d2860a6d872d88;
    }

    /**
     * Storing null here means Gson's default serializer leaves this key out of the output, since
     * nulls are only written when serializeNulls is enabled.
     */
    public void set58221eb991d2860a6d872d88(String _58221eb991d2860a6d872d88) {
        this._58221eb991d2860a6d872d88 = _58221eb991d2860a6d872d88;
    }

    public String get58221eb94bbc1f8a7f4edf21() {
        return _58221eb94bbc1f8a7f4edf21;
    }

    public void set58221eb94bbc1f8a7f4edf21(String _58221eb94bbc1f8a7f4edf21) {
        this._58221eb94bbc1f8a7f4edf21 = _58221eb94bbc1f8a7f4edf21;
    }

    public String get58221eb98540ed167a79f06a() {
        return _58221eb98540ed167a79f06a;
    }

    public void set58221eb98540ed167a79f06a(String _58221eb98540ed167a79f06a) {
        this._58221eb98540ed167a79f06a = _58221eb98540ed167a79f06a;
    }

    public String get58221eb94bf982a4798a39f1() {
        return _58221eb94bf982a4798a39f1;
    }

    public void set58221eb94bf982a4798a39f1(String _58221eb94bf982a4798a39f1) {
        this._58221eb94bf982a4798a39f1 = _58221eb94bf982a4798a39f1;
    }

    public String get58221eb9f535d3f87d5409d6() {
        return _58221eb9f535d3f87d5409d6;
    }

    public void set58221eb9f535d3f87d5409d6(String _58221eb9f535d3f87d5409d6) {
        this._58221eb9f535d3f87d5409d6 = _58221eb9f535d3f87d5409d6;
    }

    public String get58221eb9839407e704d36d52() {
        return _58221eb9839407e704d36d52;
    }

    public void set58221eb9839407e704d36d52(String _58221eb9839407e704d36d52) {
        this._58221eb9839407e704d36d52 = _58221eb9839407e704d36d52;
    }

    /**
     * Each key appears in the annotation, the field name and the accessor names, but only the
     * annotation string affects JSON matching. A typo there leaves the field null without any
     * error.
     */
    public String get58221eb903c403766c777bbe() {
        return _58221eb903c403766c777bbe;
    }

    public void set58221eb903c403766c777bbe(String _58221eb903c403766c777bbe) {
        this._58221eb903c403766c777bbe = _58221eb903c403766c777bbe;
    }

    public String get58221eba91d2860a6d872d89() {
        return _58221eba91d2860a6d872d89;
    }

    public void set58221eba91d2860a6d872d89(String _58221eba91d2860a6d872d89) {
        this._58221eba91d2860a6d872d89 = _58221eba91d2860a6d872d89;
    }

    public String get58221eba4bf982a4798a39f2() {
        return _58221eba4bf982a4798a39f2;
    }

    public void set58221eba4bf982a4798a39f2(String _58221eba4bf982a4798a39f2) {
        this._58221eba4bf982a4798a39f2 = _58221eba4bf982a4798a39f2;
    }

    public String get58221ebaf535d3f87d5409d7() {
        return _58221ebaf535d3f87d5409d7;
    }

    public void set58221ebaf535d3f87d5409d7(String _58221ebaf535d3f87d5409d7) {
        this._58221ebaf535d3f87d5409d7 = _58221ebaf535d3f87d5409d7;
    }
}
