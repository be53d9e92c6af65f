// Stands in for the newsroom backend: an error answer of the backend replacement (see BackendServer).
package backend;

/**
 * Thrown by a route to answer with an error. The code is the HTTP status sent back (401 = log in
 * again, 405 = no permission for the action, 406 = no permission to enter, 400 = bad request,
 * 404 = not found), the body is the envelope with state=false, error=code and message.
 */
public class ApiError extends RuntimeException {

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
