/*
 * Routes messages posted to a looper's thread to a callback, with one callback method for each
 * message code; for the write and upload codes, msg.obj is passed through unchanged. A Handler
 * runs its messages one at a time on its looper, so callback methods reached through this class
 * never overlap.
 */
package com.yy.udbauth.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LogHandler extends Handler {
    public static final int MSG_INIT_FILE = 0;
    public static final int MSG_WRITE_FILE = 1;
    public static final int MSG_UPLOAD_LOG = 2;
    public static final int MSG_RETRY_UPLOAD = 3;

    LogCallback callback;

    public LogHandler(Looper looper, LogCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        // With no callback, every message is dropped, known codes included; unknown codes reach
        // the default branch and are likewise ignored.
        if (callback == null) {
            return;
        }

        switch (msg.what) {
            case MSG_INIT_FILE:
                callback.ensureLogFile();
                break;
            case MSG_WRITE_FILE:
                callback.writeLog(msg.obj);
                break;
            case MSG_UPLOAD_LOG:
                callback.uploadLog(msg.obj);
                break;
            case MSG_RETRY_UPLOAD:
                callback.retryUpload();
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }


    public interface LogCallback {

        /**
         * make sure the log file is ready
         */
        void ensureLogFile();

        /**
         * write log to file
         *
         * @param data message data
         */
        void writeLog(Object data);

        /**
         * upload log to server
         *
         * @param data message data
         */
        void uploadLog(Object data);

        void retryUpload();
    }
}
