/*
 * Dispatches incoming messages on the given Looper. Code 100 notifies the ready callback and
 * replies with code 5 through the MessageSender. Code 101 wraps arg1 in a StatusResult for the
 * result callback. Other codes are only logged.
 */
package app.connect;

import android.os.Looper;
import android.os.Message;

import app.ipc.MessageHandler;
import app.ipc.StatusResult;
import logging.Logger;

public class BusinessHandler extends MessageHandler {

    public ResultCallback resultCallback;

    public ReadyCallback readyCallback;

    public MessageSender messenger;

    public final String tag = BusinessHandler.class.getSimpleName();

    public BusinessHandler(Looper looper, MessageSender messageSender) {
        super(looper);
        messenger = messageSender;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        Logger.debug(tag, "business handler what " + what);
        if (what == 100) {
            if (readyCallback != null) {
                // The code 5 reply below is sent whether or not a ready callback is set.
                readyCallback.onReady();
            }
            Message reply = Message.obtain();
            reply.what = 5;
            messenger.sendMessage(reply);
        } else if (what == 101) {
            int result = message.arg1;
            if (resultCallback != null) {
                resultCallback.onResult(new StatusResult(result));
            } else {
                Message reply = Message.obtain();
                reply.what = 5;
                messenger.sendMessage(reply);
            }
        }
    }
}
