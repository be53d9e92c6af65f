// Stands in for the newsroom backend: one endpoint of the backend replacement (see BackendServer).
package backend;

/** Handles one path. Returns the envelope's data (any fastjson-serialisable value) or throws ApiError. */
public interface Route {
    Object handle(Call call);
}
