package com.melrito.keyboardmodel;

public final class R {

    public static final class string {

        public static final int app_name = com.melrito.AdultSwim.R.string.app_name;
    }

}
