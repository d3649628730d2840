// Stand-in for the HTTP client's logging interceptor: holds the level it is given.
package com.a.a.b;

public class a_2 {
    public enum a_3 {
        NONE, BODY
    }

    private a_3 level = a_3.NONE;

    public void a(a_3 level) {
        this.level = level;
    }
}
