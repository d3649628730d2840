// Stand-in for the HTTP client's response body (kept for error answers).
package com.a.a;

import java.io.IOException;

public class ac {
    private final String text;

    public ac(String text) {
        this.text = text;
    }

    /** The body's text. */
    public String g() throws IOException {
        return text;
    }
}
