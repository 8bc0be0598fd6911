/*
 * Receives either the result of an asynchronous update request or its error.
 */
package update;

public interface UpdateCallback<T> {
  void onSuccess(T result);

  void onError(Throwable error);
}
