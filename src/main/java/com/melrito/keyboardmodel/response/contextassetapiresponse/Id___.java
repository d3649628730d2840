/*
 * Gives typed access to thirteen string entries of one JSON object, each under the fixed key in
 * its @SerializedName. Gson creates the object through the implicit no-argument constructor and
 * then assigns the fields directly, so the setters take no part in parsing. The setters matter
 * only to code that builds or edits an instance before using or serializing it. Any field whose
 * key is absent stays null.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id___ {
    /**
     * Keys are compared exactly and case-sensitively. A key that differs from this string by one
     * character leaves the field null.
     */
    @Expose
    @SerializedName("58515fe82828cb6b106921a7")
    private String _58515fe82828cb6b106921a7;
    @Expose
    @SerializedName("58515fe92828cb6b106921a8")
    private String _58515fe92828cb6b106921a8;
    @Expose
    @SerializedName("58515fea8035a5da22833226")
    private String _58515fea8035a5da22833226;
    @Expose
    @SerializedName("5851606f4735961a4e244cf0")
    private String _5851606f4735961a4e244cf0;
    @Expose
    @SerializedName("5851606f8035a5da2283322a")
    private String _5851606f8035a5da2283322a;
    @Expose
    @SerializedName("5851615fb7dd9159591d46b7")
    private String _5851615fb7dd9159591d46b7;
    @Expose
    @SerializedName("5851616078fd1d0c4431d0db")
    private String _5851616078fd1d0c4431d0db;
    @Expose
    @SerializedName("58516161063bfb9770170495")
    private String _58516161063bfb9770170495;
    @Expose
    @SerializedName("58516162063bfb9770170496")
    private String _58516162063bfb9770170496;
    @Expose
    @SerializedName("5851616322e8ae0655c4483b")
    private String _5851616322e8ae0655c4483b;
    @Expose
    @SerializedName("5851616478fd1d0c4431d0dc")
    private String _5851616478fd1d0c4431d0dc;
    @Expose
    @SerializedName("58516165d499c1a81a3aa1f2")
    private String _58516165d499c1a81a3aa1f2;
    @Expose
    @SerializedName("58516165e9cd4dff0f8ced5b")
    private String _58516165e9cd4dff0f8ced5b;

    /**
     * The getter returns the stored reference itself. A caller that needs a default for a missing
     * key has to test for null.
     */
    public String get5851615fb7dd9159591d46b7() {
        return _5851615fb7dd9159591d46b7;
    }

    public void set5851615fb7dd9159591d46b7(String _5851615fb7dd9159591d46b7) {
        this._5851615fb7dd9159591d46b7 = _5851615fb7dd9159591d46b7;
    }

    public String get5851616078fd1d0c4431d0db() {
        return _5851616078fd1d0c4431d0db;
    }

    public void set5851616078fd1d0c4431d0db(String _5851616078fd1d0c4431d0db) {
        this._5851616078fd1d0c4431d0db = _5851616078fd1d0c4431d0db;
    }

    public String get58516161063bfb9770170495() {
        return _58516161063bfb9770170495;
    }

    public void set58516161063bfb9770170495(String _58516161063bfb9770170495) {
        this._58516161063bfb9770170495 = _58516161063bfb9770170495;
    }

    public String get58516162063bfb9770170496() {
        return _58516162063bfb9770170496;
    }

    public void set58516162063bfb9770170496(String _58516162063bfb9770170496) {
        this._58516162063bfb9770170496 = _58516162063bfb9770170496;
    }

    public String get5851616322e8ae0655c4483b() {
        return _5851616322e8ae0655c4483b;
    }

    public void set5851616322e8ae0655c4483b(String _5851616322e8ae0655c4483b) {
        this._5851616322e8ae0655c4483b = _5851616322e8ae0655c4483b;
    }

    public String get5851616478fd1d0c4431d0dc() {
        return _5851616478fd1d0c4431d0dc;
    }

    public void set5851616478fd1d0c4431d0dc(String _5851616478fd1d0c4431d0dc) {
        this._5851616478fd1d0c4431d0dc = _5851616478fd1d0c4431d0dc;
    }

    public String get58516165d499c1a81a3aa1f2() {
        return _58516165d499c1a81a3aa1f2;
    }

    public void set58516165d499c1a81a3aa1f2(String _58516165d499c1a81a3aa1f2) {
        this._58516165d499c1a81a3aa1f2 = _58516165d499c1a81a3aa1f2;
    }

    public String get58516165e9cd4dff0f8ced5b() {
        return _58516165e9cd4dff0f8ced5b;
    }

    public void set58516165e9cd4dff0f8ced5b(String _58516165e9cd4dff0f8ced5b) {
        this._58516165e9cd4dff0f8ced5b = _58516165e9cd4dff0f8ced5b;
    }

    /**
     * The accessors for the first three fields are placed after the rest. Nothing here depends on
     * method order.
     */
    public String get58515fe82828cb6b106921a7() {
        return _58515fe82828cb6b106921a7;
    }

    /**
     * Example: if only this setter is called with "x", default Gson serialization writes
     * {"58515fe82828cb6b106921a7":"x"} and leaves out the twelve null fields.
     */
    public void set58515fe82828cb6b106921a7(String _58515fe82828cb6b106921a7) {
        this._58515fe82828cb6b106921a7 = _58515fe82828cb6b106921a7;
    }

    public String get58515fe92828cb6b106921a8() {
        return _58515fe92828cb6b106921a8;
    }

    public void set58515fe92828cb6b106921a8(String _58515fe92828cb6b106921a8) {
        this._58515fe92828cb6b106921a8 = _58515fe92828cb6b106921a8;
    }

    public String get58515fea8035a5da22833226() {
        return _58515fea8035a5da22833226;
    }

    public void set58515fea8035a5da22833226(String _58515fea8035a5da22833226) {
        this._58515fea8035a5da22833226 = _58515fea8035a5da22833226;
    }

    public String get5851606f8035a5da2283322a() {
        return _5851606f8035a5da2283322a;
    }

    public void set5851606f8035a5da2283322a(String _5851606f8035a5da2283322a) {
        this._5851606f8035a5da2283322a = _5851606f8035a5da2283322a;
    }

    /**
     * The class has no locking. An instance shared between threads must not be changed through
     * setters while other threads read it.
     */
    public String get5851606f4735961a4e244cf0() {
        return _5851606f4735961a4e244cf0;
    }

    public void set5851606f4735961a4e244cf0(String _5851606f4735961a4e244cf0) {
        this._5851606f4735961a4e244cf0 = _5851606f4735961a4e244cf0;
    }
}
