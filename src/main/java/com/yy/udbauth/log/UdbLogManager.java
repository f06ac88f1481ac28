/*
 * Turns SDK events into JSON records and sends them to a report endpoint, with a local text file
 * and a database queue as fallbacks. Public methods only build a record and post a message; one
 * HandlerThread runs the LogHandler callback, so file writes, encryption, first upload attempts
 * and retry scheduling run in order, off the caller's thread. A record that fails to upload is
 * stored encrypted, and retry passes upload stored rows on a separate thread, guarded by the
 * uploading flag. Records are queued only after init has created the database.
 */
package com.yy.udbauth.log;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.yy.udbauth.DeviceInfoUtils;
import com.yy.udbauth.SdkGlobals;
import com.yy.udbauth.rsa.RsaCipherFactory;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class UdbLogManager {
    static final String logTag = UdbLogManager.class.getSimpleName();

    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_ERROR = 3;
    /** 请求日志 */
    public static final String TYPE_REQ_LOG = "req_log";
    public static final String TYPE_CLIENT_LOG = "lg_client_log";
    /** UI 逻辑日志 */
    public static final String TYPE_UI_LOG  = "ui_log";

    static String logDirName = "/yysdk/";
    static String logFileName = "udbauth.txt";
    /**
     * Once the file has reached this size, the next write opens it without append, so the file
     * restarts with that single line.
     */
    static long maxLogFileSize = 1048576; // 1m 的日志文件
    static String reportUrl = "https://report.example/report.do";

    private Handler handler;
    /**
     * Used only inside writeLog on the handler thread, so unlike dateFormat it is not locked.
     */
    SimpleDateFormat timestampFormat;
    private SimpleDateFormat dateFormat;

    /**
     * Set by init; DeviceInfoUtils calls made before init receive null.
     */
    Context appContext = null;

    LogDatabase logDatabase;
    File logFile;

    private static UdbLogManager instance;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Volatile because the handler thread sets it and the upload thread clears it.
     */
    volatile boolean uploading = false;

    private UdbLogManager() {
        // The thread runs until release quits its looper; getLooper waits until the started thread
        // has prepared one.
        HandlerThread thr = new HandlerThread("log_manager");
        thr.start();
        // Instance field initializers run before the constructor body, so the callback field is
        // already set here even though it is declared further down.
        handler = new LogHandler(thr.getLooper(), callback);
        timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    }

    /**
     * The null check is repeated inside the lock, so concurrent first calls build one instance
     * and one HandlerThread.
     */
    public static UdbLogManager getInstance() {
        if (instance == null) {
            synchronized (UdbLogManager.class) {
                if (instance == null) {
                    instance = new UdbLogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Repeat calls keep the existing database and receiver and only replace appContext.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();

        if (logDatabase == null) {
            logDatabase = new LogDatabase(appContext);
        }

        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Quitting the looper discards queued messages, and the instance stays cached with that
     * handler, so later posts are not handled. A second call tries to unregister a receiver that
     * is already removed; the catch absorbs the resulting exception.
     */
    public void release() {
        try {
            if (handler != null && handler.getLooper() != null) {
                handler.getLooper().quit();
            }

            if (appContext != null && connectivityReceiver != null) {
                appContext.unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers' threads share dateFormat, so it is used under its lock.
     */
    private String localTime() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    public void uploadPendingLogs() {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = LogHandler.MSG_RETRY_UPLOAD;
            handler.sendMessage(msg);
        }
    }

    /**
     * The text must be a String, because the handler-side writer casts msg.obj to String.
     */
    public void writeLog(String content){
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = content;
            msg.what = LogHandler.MSG_WRITE_FILE;
            handler.sendMessage(msg);
        }
    }

    /**
     * User, uid and context are sent as empty strings.
     */
    public void logError(String appid, String log) {
        saveClientLogWithDeviceId(LEVEL_ERROR, appid, "", "", "", log);
    }

    public void saveClientLogWithDeviceId(int level, String appid, String user, String uid, String context, String detail) {
        // The device id is resolved on the caller's thread; only the upload work moves to the
        // handler thread.
        String deviceId = DeviceInfoUtils.getVirtualDeviceId(appContext);
        saveClientLog(level, deviceId, appid, user, uid, context, detail);
    }

    /**
     * 客户端自身日志
     */
    public void saveClientLog(int level, String deviceid, String appid, String user, String uid, String context, String detail) {
        // Before init there is no database, so the record is dropped without any message.
        if (logDatabase == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", TYPE_CLIENT_LOG);
            jsonObject.put("json_ver", "1");
            jsonObject.put("sys", "1");
            jsonObject.put("local_time", localTime());
            jsonObject.put("device_id", deviceid);
            // The level is stored as a decimal string; LEVEL_ERROR becomes "3".
            jsonObject.put("level", Integer.toString(level));
            jsonObject.put("appid", appid);
            jsonObject.put("user", user);
            // The classifier's result goes in as returned, whereas saveRequestLog stores user_type
            // as a decimal string.
            jsonObject.put("user_type", DeviceInfoUtils.classifyAccount(user));
            jsonObject.put("uid", uid);
            jsonObject.put("context", context);
            jsonObject.put("detail", detail);

            // These three fields take the context from SdkGlobals rather than appContext.
            jsonObject.put("app_ver", DeviceInfoUtils.getAppVersionInfo(SdkGlobals.getAppContext()));
            jsonObject.put("carrier_type", DeviceInfoUtils.getNetworkTypeCode(SdkGlobals.getAppContext()));
            jsonObject.put("auth_ver", SdkGlobals.getSdkVersionFull());

            Message msg = Message.obtain();
            msg.what = LogHandler.MSG_UPLOAD_LOG;
            msg.obj = jsonObject;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            UdbAuthLog.logWarnPlain(this,  logTag + " log to db error " + e.getMessage());
        }
    }

    public void logRequest(String type, int status, String appid, String user, String uid, String context, String
            rspTime, String errorCode) {
        // The op command and strategy are passed as null; org.json's put removes a key given a
        // null value, so these records have no op_cmd or strategy field.
        saveRequestLog(type, status, appid, user, DeviceInfoUtils.classifyAccount(user), uid, null, null, context,
                rspTime, errorCode);
    }

    public void logRequestDetail(String type, int status, String appid, String user, String uid,
                                 String opcmd, String strategy, String context,
                                 String rspTime, String errorCode) {
        saveRequestLog(type, status, appid, user, DeviceInfoUtils.classifyAccount(user), uid, opcmd, strategy, context,
                rspTime, errorCode);
    }

    /**
     * The status goes into the level field and the error code into detail; userType is already
     * computed by the caller.
     */
    public void saveRequestLog(String type, int status, String appid, String user, int userType, String uid, String opcmd,
                               String strategy, String context, String rspTime, String errorCode) {
        if (logDatabase == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("json_ver", "1");
            jsonObject.put("sys", "1");
            jsonObject.put("local_time", localTime());
            jsonObject.put("device_id", DeviceInfoUtils.getVirtualDeviceId(appContext));
            jsonObject.put("level", Integer.toString(status));
            jsonObject.put("appid", appid);
            jsonObject.put("user", user);
            jsonObject.put("user_type", Integer.toString(userType));
            jsonObject.put("uid", uid);
            jsonObject.put("strategy", strategy);
            jsonObject.put("op_cmd", opcmd);
            jsonObject.put("context", context);
            jsonObject.put("rsp_time", rspTime);
            jsonObject.put("detail", errorCode);

            jsonObject.put("app_ver", DeviceInfoUtils.getAppVersionInfo(SdkGlobals.getAppContext()));
            jsonObject.put("carrier_type", DeviceInfoUtils.getNetworkTypeCode(SdkGlobals.getAppContext()));
            jsonObject.put("auth_ver", SdkGlobals.getSdkVersionFull());

            Message msg = Message.obtain();
            msg.what = LogHandler.MSG_UPLOAD_LOG;
            msg.obj = jsonObject;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            UdbAuthLog.logWarnPlain(this,  logTag + " log to db error " +
                    e.getMessage());
        }
    }

    
    /**
     * 上报类型 open_log
     */
    public void logOpenEvent(int level, String appid, String user, int type,
                             String uid, String op_cmd, String opcode, int result, String rsp_time) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "open_log");
            jsonObject.put("json_ver", "1");
            jsonObject.put("sys", "1");
            jsonObject.put("local_time", localTime());
            jsonObject.put("device_id", DeviceInfoUtils.getVirtualDeviceId(appContext));
            jsonObject.put("level", Integer.toString(level));
            jsonObject.put("appid", appid);
            jsonObject.put("user", user);
            jsonObject.put("user_type", DeviceInfoUtils.classifyAccount(user));
            jsonObject.put("uid", uid);
            // Strategy is always the number 0 and context always empty; the result goes to rescode
            // and the opcode to detail.
            jsonObject.put("strategy", 0);
            jsonObject.put("op_cmd", op_cmd);
            jsonObject.put("context", "");
            jsonObject.put("rsp_time", rsp_time);
            jsonObject.put("rescode", result);
            jsonObject.put("detail", opcode);
            jsonObject.put("app_ver", DeviceInfoUtils.getAppVersionInfo(appContext));
            jsonObject.put("carrier_type", DeviceInfoUtils.getNetworkTypeCode(appContext));
            // auth_ver 格式: {version}_{提交hash}
            jsonObject.put("auth_ver", SdkGlobals.getSdkVersionFull());

            Message msg = Message.obtain();
            msg.what = LogHandler.MSG_UPLOAD_LOG;
            msg.obj = jsonObject;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method here runs on the log_manager thread, so logFile is read and written by that
     * thread alone.
     */
    private LogHandler.LogCallback callback = new LogHandler.LogCallback() {
        @Override
        public void ensureLogFile() {
            // Leaves logFile null when storage is not mounted or any step throws, so the next
            // write tries again.
            File sdcard;
            try {
                sdcard = Environment.getExternalStorageDirectory();
                String filePath = sdcard.getAbsolutePath() + logDirName;
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // If the directory cannot be made, createNewFile throws, and the catch
                        // below resets logFile to null.
                        file.mkdirs();
                    }

                    logFile = new File(filePath, logFileName);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                } else {
                    logFile = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                logFile = null;
            }
        }

        @Override
        public void writeLog(Object data) {
            try {
                // The file is created lazily, so no MSG_INIT_FILE message is needed before the
                // first write.
                if (logFile == null) {
                    ensureLogFile();
                }

                if (logFile == null) {
                    return;
                }

                // A file of exactly 1048576 bytes gives false, so the writer truncates it; a file
                // of 1048575 bytes is appended to.
                boolean shouldAppend = logFile.length() < maxLogFileSize;
                try (FileWriter writer = new FileWriter(logFile, shouldAppend)) {
                    String time = timestampFormat.format(new Date());
                    // A non-String payload throws ClassCastException here; the outer catch drops
                    // that line.
                    writer.append(time).append(" ").append((String) data).append("\n");
                    writer.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void uploadLog(Object data) {
            if (logDatabase == null) {
                return;
            }

            // Payloads of any other type are ignored.
            if (data instanceof JSONObject) {
                try {
                    JSONObject logObject = (JSONObject) data;
                    // The record is wrapped in a one-element array, so both the upload and any
                    // stored row carry an array.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(logObject);

                    String pubKey = "305C300D06092A864886F70D0101010500034B003048024100BA807F87C5B24465683959A43AEDDD7DE1D78480" +
                            "0E89444E4B5C51D4946AEA8334560CDBB7BD610FC1085FC9C6F99247A7F3BC5B172FEF3F353D24B2FF63E4E10203010001";

                    // The upload and the stored row both hold the ciphertext, never the plain
                    // JSON.
                    String content = RsaCipherFactory.create(pubKey).encrypt(jsonArray.toString());
                    boolean succ = false;

                    // When offline, the upload is skipped and the record goes straight to the
                    // database.
                    if (DeviceInfoUtils.isNetworkConnected(appContext)) {
                        succ = upload(content);
                        Log.d(logTag, "upload:" + succ);
                        if (!succ) {
                            // logObject is the same object held in jsonArray, so re-encrypting the
                            // array picks up this change; the stored row differs from the
                            // attempted upload in that field.
                            logObject.put("carrier_type", 1);
                            content = RsaCipherFactory.create(pubKey).encrypt(jsonArray.toString());
                        }
                    }

                    if (!succ) {
                        // 上传失败的日志存入数据库，等待重试
                        try {
                            // An empty or null ciphertext is neither uploaded again nor stored.
                            if (content == null || content.length() <= 0) {
                                return;
                            }
                            ContentValues values = new ContentValues();
                            values.put("dd", content);
                            // The time column starts at 0 and counts failed retries of the row.
                            values.put("time", 0);
                            logDatabase.getWritableDatabase().insert("looog", null, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void retryUpload() {

            // Runs on the handler thread, which alone sets the uploading flag before the upload
            // loop's thread starts, so a retry pass queued while one runs returns here.
            if (logDatabase == null || uploading || !DeviceInfoUtils.isNetworkConnected(appContext)) {
                return;
            }

            // Copied into a final local so the upload thread keeps using the database captured at
            // this point.
            final LogDatabase database = logDatabase;

            // The pending rows are read once here, on the handler thread; rows stored later wait
            // for the next pass.
            final List<LogDatabase.LogRecord> pendingLogs = database.getPendingLogs();
            if (pendingLogs.size() <= 0) {
                return;
            }

            Thread uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each row is handled on its own, so an exception on one row does not stop the
                    // others.
                    for (LogDatabase.LogRecord item : pendingLogs) {
                        try {
                            boolean succ = upload(item.content);
                            if (succ) {
                                database.deleteLog(item.id);
                            } else {
                                // 失败次数达到 3 次的日志直接删除，否则失败次数加一
                                try {
                                    // A stored row starts at 0; each failed retry raises it to 1,
                                    // 2, then 3, and the fourth failed retry finds 3 and deletes
                                    // the row.
                                    String query = String.format(Locale.getDefault(), "select %s from %s where %s=%d",
                                            "time", "looog", "id", Integer.valueOf(item.id));
                                    Cursor cursor = database.getWritableDatabase().rawQuery(query, new String[0]);
                                    int failCount = -1;
                                    if (cursor.moveToFirst()) {
                                        failCount = cursor.getInt(cursor.getColumnIndex("time"));
                                    }
                                    cursor.close();
                                    // -1 means the row was not found, so it is skipped without any
                                    // update.
                                    if (failCount == -1) {
                                        continue;
                                    }
                                    if (failCount >= 3) {
                                        database.deleteLog(item.id);
                                        continue;
                                    }
                                    String update = String.format(Locale.getDefault(), "update %s set %s=%s+1 where %s=%d",
                                            "looog", "time", "time", "id", Integer.valueOf(item.id));
                                    database.getWritableDatabase().execSQL(update);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared only after every row in the snapshot has been tried, so the next
                    // retry message can start a new pass.
                    uploading = false;
                }
            });

            // Set on the handler thread before the thread starts, so a retry message handled right
            // after this one already sees true.
            uploading = true;
            uploadThread.start();
        }
    };

    /**
     * Blocking HTTP post, called on the handler thread and the upload thread. Any exception, such
     * as a non-JSON reply or a missing isSuccess key, yields false.
     */
    final boolean upload(String content) {
        try {
            HashMap<String, String> dict = new HashMap<>();
            dict.put("act", "webudbauthsdk");
            dict.put("p", content);
            // The act value is sent both in the query string and in the form body.
            String resp = HttpPoster.postForm(reportUrl + "?act=webudbauthsdk", dict);
            JSONObject jsonObject = new JSONObject(resp);
            return jsonObject.getBoolean("isSuccess");
        } catch (Exception e) {
            UdbAuthLog.logErrorPlain(logTag, "uploadlog failed " +e.getMessage() );
            return false;
        }
    }

    /**
     * 网络变化监听
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                return;
            }
            // Checks appContext rather than the receiver's context argument.
            if (DeviceInfoUtils.isNetworkConnected(appContext)) {
                // Posts a retry; if a pass is already running, retryUpload returns without
                // starting another.
                handler.sendEmptyMessage(LogHandler.MSG_RETRY_UPLOAD);
            }
        }
    }
}
