/*
 * Calls the page makes through JsInterfaceProxy: a support check, a synchronous read and a queued
 * message.
 */
package app.ui;

public interface JsBridgeInterface {

    public boolean isSupported(String name);

    public String readResult(String name, String params);

    public void enqueueMessage(String name, String params, String callback);

}
