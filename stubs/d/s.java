// Stand-in for the HTTP client's response: status, headers, converted body and error body.
package d;

import com.a.a.ac;

public class s<T> {
    private final int code;
    private final com.a.a.s headers;
    private final T body;
    private final ac errorBody;

    s(int code, com.a.a.s headers, T body, ac errorBody) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.errorBody = errorBody;
    }

    /** The response headers. */
    public com.a.a.s a() {
        return headers;
    }

    /** True for a 2xx status. */
    public boolean b() {
        return code >= 200 && code < 300;
    }

    /** The converted body of a 2xx answer, else null. */
    public T c() {
        return body;
    }

    /** The body of a non-2xx answer, else null. */
    public ac d() {
        return errorBody;
    }
}
