// Stand-in for the HTTP client's callback: called on the main thread with the answer or the failure.
package d;

public interface e<T> {
    /** An answer arrived, whatever its status; response.b() tells a 2xx status. */
    void onResponse(s<T> response, t retrofit);

    /** No answer (no connection, timeout) or a 2xx body that could not be converted. */
    void onFailure(Throwable t);
}
