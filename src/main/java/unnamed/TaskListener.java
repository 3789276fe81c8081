/*
 * Callbacks for RequestTask progress; failures arrive as a RequestError.Type.
 */
package unnamed;

public interface TaskListener {
    void onSuccess(RequestTask task);

    void onStart(RequestTask task);

    void onError(RequestTask task, RequestError.Type error);
}
