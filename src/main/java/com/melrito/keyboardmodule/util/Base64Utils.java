/*
 * Base64-encodes a string's bytes in the platform default charset as one unbroken line; NO_WRAP
 * leaves out line breaks.
 */
package com.melrito.keyboardmodule.util;

import android.util.Base64;

public class Base64Utils {

    public static String base64Encode(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
    }
}
