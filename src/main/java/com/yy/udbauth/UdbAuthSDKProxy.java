/*
 * Instance-level facade that initializes the SDK and forwards packets and state changes to the
 * native layer through AuthJNI. initialize must succeed first: it runs AuthSDK.initSdk and then
 * AuthJNI.initialize. Every other native call checks AuthJNI's loaded flag, so calls made before
 * that are ignored or return false. All instances share the single AuthJNI instance, so the
 * listener and loaded state apply to the whole process.
 */
package com.yy.udbauth;

import android.content.Context;

public class UdbAuthSDKProxy {

    //******************************** 定义网络状态 *****************************************

    public enum AuthNetState {
        UDBAUTH_NETSTATUS_UNKNOW,		//未知状态
        UDBAUTH_NETSTATUS_CLOSE,		//关闭
        UDBAUTH_NETSTATUS_CONNECTING,	//正在连接
        UDBAUTH_NETSTATUS_READY,		//已经连接
        UDBAUTH_NETSTATUS_RECONNECTING,	//重新连接
        UDBAUTH_NETSTATUS_ERROR			//出错
    }

    /**
     * 初始化 AuthSDK 并加载底层库
     *
     * @return TRUE 表示成功，FALSE 表示失败
     */
    public boolean initialize(Context context,  String udbappid, String netpropertyAppId) {
        // Fixed values are passed: environment "0", anonymous login off, uid "0".
        boolean result = AuthSDK.initSdk(context, udbappid, netpropertyAppId, "0", false, "0");
        // AuthJNI.initialize runs only after initSdk has loaded the library and passed the app
        // info. It is given fixed ids 1 and 1 and an empty user id, and it returns true at once if
        // the library is already loaded.
        if ( result  ) {
            result = AuthJNI.getInstance().initialize(1, 1, "".getBytes());
        }

        return result;
    }

    /*
     * 设置回调函数
     *
     * @param listener		接收回调函数对象
     */
    public void setCallback(PacketListener listener) {
        // Replaces the listener for every proxy instance, because the listener lives on the shared
        // AuthJNI instance.
        AuthJNI.getInstance().setPacketListener(listener);
    }

    /*
     * 获取回调函数
     */
    public PacketListener getCallback() {
        return AuthJNI.getInstance().getPacketListener();
    }

    /*
     * sendRequest
     *
     * 发送请求到后台
     *
     * @param data	发往认证系统的请求数据包
     *
     * @return				TRUE 表示成功，FALSE 表示失败
     */
    public boolean sendRequest(byte[] data) {
        // Returns false when the library is not loaded or the native call throws; true means only
        // that the native call returned without throwing.
        try {
            if ( ! AuthJNI.getInstance().isLoaded()) {
                return false;
            }

            AuthJNI.sendRequest(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /*
     * handleResponse
     *
     * 处理认证服务器返回的发到业务端的答应
     * @param: data
     * @return true，表示处理成功，false，表示处理失败
     */
    public boolean handleResponse(byte[] data) {
        try {
            if ( ! AuthJNI.getInstance().isLoaded()) {
                return false;
            }

            AuthJNI.handleResponse(data);

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 设置网络状态
     */
    public void setNetStatus(int carrierType) {
        // Unlike sendRequest, this and the calls below report nothing: they do nothing before
        // loading, and native errors are only printed.
        try {
            if ( AuthJNI.getInstance().isLoaded() ) {
                AuthJNI.setNetStatus(carrierType);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置服务器时间
     */
    public void syncServerTime(int serverTime) {
        try {
            if (  AuthJNI.getInstance().isLoaded() ) {
                AuthJNI.syncServerTime(serverTime);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 重新认证
     */
    public void reAuth() {
        try {
            if ( AuthJNI.getInstance().isLoaded() ) {
                AuthJNI.reAuth();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出UDB登录态
     */
    public void logout() {
        try {
            if ( AuthJNI.getInstance().isLoaded() ) {
                AuthJNI.logout();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
