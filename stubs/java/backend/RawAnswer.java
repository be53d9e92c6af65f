// Stands in for the newsroom backend: an answer of the backend replacement that is sent as it is
// (a stored file), not in the JSON envelope (see BackendServer).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

/** A route returns one of these to send bytes with their content type and status 200. */
public final class RawAnswer {

    private final byte[] bytes;
    private final String contentType;

    public RawAnswer(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
