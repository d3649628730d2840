package com.melrito.networkmodule;

public final class R {
    public static final class string {
        public static final int app_name = com.melrito.AdultSwim.R.string.app_name;
    }
}
