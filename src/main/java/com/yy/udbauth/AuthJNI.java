/*
 * Bridges the auth SDK to the udbauth-shared native library through one shared instance. Loading
 * takes two steps: loadLibrary pulls in the shared library, then initialize runs native loadlib
 * and init once and records success in loaded. The proxy checks loaded before each native call.
 * Incoming and outgoing packets go to an optional PacketListener, and the static natives take and
 * return raw byte arrays.
 */
package com.yy.udbauth;

import com.dw.android.itna.DwItna;
import com.yy.udbauth.log.UdbAuthLog;

public class AuthJNI {
    /**
     * Stays false until loadlib and init both succeed; once it is true, initialize returns at once
     * without calling init again.
     */
    private boolean loaded = false;

    private static AuthJNI instance = new AuthJNI();

    private PacketListener packetListener;

    static AuthJNI getInstance() {
        return instance;
    }

    /**
     * Errors, including UnsatisfiedLinkError, are swallowed here, so a failed load shows up only
     * later, when a native method throws.
     */
    protected void loadLibrary() {
        try {
            synchronized (AuthJNI.class) {
                System.loadLibrary("udbauth-shared");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A Throwable from loadlib or init sets loaded back to false, so a later call tries both
     * again.
     */
    protected boolean initialize(int udbAppId, int udbClientId, byte[] userid) {
        try {
            if (loaded) {
                return loaded;
            }

            loaded = loadlib();
            if (loaded) {
                init(udbAppId, udbClientId, userid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            loaded = false;
        }

        return loaded;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    protected void setPacketListener(PacketListener packetListener) {
        this.packetListener = packetListener;
    }

    protected PacketListener getPacketListener() {
        return this.packetListener;
    }

    /**
     * With no listener the packet is dropped. Listener exceptions are caught and printed, so they
     * never reach the caller; dispatchSent below behaves the same way for sent packets.
     */
    protected void dispatchReceived(int uri, byte[] data) {
        if ( packetListener != null ) {
            try {
                packetListener.onPacketReceived(uri, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void dispatchSent(int uri, byte[] data) {
        if ( packetListener != null ) {
            try {
                packetListener.onPacketSent(uri, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    //加载 SO
    private native boolean loadlib();

    //初始化
    protected static native void init(int udbAppId, int udbClientId, byte[] userid);

    //处理请求
    protected static native void sendRequest(byte[] data);

    //处理后台返回的包
    protected static native void handleResponse(byte[] data);

    //设置网络状态
    protected static native void setNetStatus(int status);

    //同步服务器时间
    protected static native void syncServerTime(int time);

    //打印日志
    protected void logBytes(byte[] data) {
        // Null or empty buffers produce no log line; other buffers are decoded with the platform
        // default charset.
        if ( data == null || data.length <=0 ) {
            return;
        }

        UdbAuthLog.logInfo(this, "%s ", new String(data));
    }

    //调用 ITNA
    protected byte[] execItna(byte[] deposit) {
        // Uses the application context stored in SdkGlobals, which AuthSDK.initSdk sets before
        // loading the library.
        return DwItna.exec(SdkGlobals.getAppContext(), deposit);
    }

    protected static native void reAuth();

    protected static native void logout();

    //设置UDB 信息
    protected static native boolean setUdbInfo(byte[] udbInfo);

    //设置网络类型
    protected static native void setCarrierType(int devType);

    //获取设备数据
    protected static native byte[] getDeviceData();

    //通过扫描二维码获取到的数据，提取出登陆信息
    protected static native byte[] decodeQRLoginData(byte[] qrData);

    //获取登陆凭证
    protected static native byte[] getCredit(byte[] userchannelData);

    //清除指定的登陆凭证
    protected static native void clearCredit(byte[] userlogindata);

    //获取 token
    protected static native byte[] getToken(byte[] ctx, int type);

    protected static native byte[] getToken2(byte[] uctx, int type, byte[] svcname);

    protected static native byte[] getTokenByPassport(byte[] name, byte[] passport, int type);

    protected static native byte[] getWebToken();

    protected static native byte[] getYYCookies();

    protected static native byte[] getOTP(byte[] pmpara);

    protected static native byte[] getOTPByUid(byte[] uid, byte[] pmpara);

    protected static native void insertVerifyAppid(byte[] client_type);

    protected static native byte[] getSerNameApp(byte[] para);

}
