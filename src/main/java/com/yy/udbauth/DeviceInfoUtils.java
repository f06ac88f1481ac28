/*
 * Collects device, network, app and account facts as plain strings and int codes, and adds helpers
 * for SHA-1 hex hashing, account classification and version comparison. Most methods are static,
 * take a Context, and turn a null argument or any thrown failure into a fixed fallback such as "",
 * false, "-1" or UNKNOWN_NETWORK instead of propagating it. getNetworkTypeCode is the one
 * composite path: it calls isNetworkConnected, rules out Wi-Fi and Ethernet, reads the SIM
 * operator, then asks getMobileNetworkGeneration for a generation to pick a NetworkTypeCodes
 * value. The two virtual-device getters keep static caches that are filled by the first non-null
 * result and reused afterwards.
 */
package com.yy.udbauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.secure.deviceidentifiertest.VirtualDevice;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {

    /**
     * Cache for getVirtualDeviceInfo; it stays null until a call gets a non-null result, so a null
     * from VirtualDevice is asked for again on the next call.
     */
    private static String virtualDeviceInfo;
    /**
     * Cache for getVirtualDeviceId, filled and reused under the same rule as virtualDeviceInfo.
     */
    private static String virtualDeviceId;

    /**
     * Values returned by getNetworkTypeCode; the operator-specific codes pair a matched SIM
     * operator string with generation 1, 2 or 3 from getMobileNetworkGeneration.
     */
    public interface NetworkTypeCodes {
        /** 无网络连接 */
        public static final int NOT_CONNECTED     = 1;
        /** 未知网络类型 */
        public static final int UNKNOWN_NETWORK   = 2;
        /** 以太网 */
        public static final int ETHERNET          = 3;
        /** Wi-Fi网络 */
        public static final int WIFI              = 4;

        /** 联通2G */
        public static final int UNICOM_2G         = 5;
        /** 联通3G */
        public static final int UNICOM_3G         = 6;
        /** 联通4G */
        public static final int UNICOM_4G         = 7;

        /** 移动2G */
        public static final int MOBILE_2G         = 8;
        /** 移动3G */
        public static final int MOBILE_3G         = 9;
        /** 移动4G */
        public static final int MOBILE_4G         = 10;

        /** 电信2G */
        public static final int TELECOM_2G        = 11;
        /** 电信3G */
        public static final int TELECOM_3G        = 12;
        /** 电信4G */
        public static final int TELECOM_4G        = 13;
    }

    /**
     * Sha-1摘要
     */
    public static String sha1Hex(String text) {
        // Any failure, including the NullPointerException from a null text, is printed and yields
        // null rather than a hex string.
        try {
            MessageDigest md = MessageDigest.getInstance("sha-1");
            // getBytes() encodes with the platform default charset, so the digest covers those
            // bytes and not the chars themselves.
            byte[] textBytes = text.getBytes();
            // Empty text skips the update, so the result is the SHA-1 of zero bytes.
            if (textBytes.length > 0) {
                md.update(textBytes, 0, textBytes.length);
            }

            // raw hash
            byte[] digest = md.digest();

            byte[] hexDigits = "0123456789abcdef".getBytes();
            // all hex
            byte[] hexChars = new byte[40];
            // A SHA-1 digest is 20 bytes, two hex chars each; e.g. byte 0xA7 gives v=167,
            // 167>>>4=10 picks 'a' and 167&0xF=7 picks '7'.
            for (int j = 0; j < 20; j++) {
                // Masking with 0xFF turns the signed byte into 0..255, so neither table index can
                // be negative.
                int v = digest[j] & 0xFF;
                hexChars[j * 2] = hexDigits[v >>> 4];
                hexChars[j * 2 + 1] = hexDigits[v & 0xF];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 猜测帐号类型
     *
     * @return 0 - 用户名 1 - 邮箱 2 - YY号 3 - 手机 9 - 其他
     */
    public static int classifyAccount(String username) {
        // 账号为空、无法识别
        if(username == null || username.length() <= 0) {
            return 9;
        }

        // 国内手机登录
        if(TextUtils.isDigitsOnly(username) && username.length() == 11 && username.startsWith("1")) {
            // Example: "12345678901" is 11 digits starting with 1 and returns 3, while a 10-digit
            // "1234567890" passes this check and the next one and returns 2.
            return 3;
        }

        // 国外手机登录
        if(TextUtils.isDigitsOnly(username) && username.startsWith("00")) {
            // Any all-digit string starting with 00 counts as a phone number whatever its length,
            // so even "00" returns 3.
            return 3;
        }

        // YY号（视频号）登录
        if(TextUtils.isDigitsOnly(username)) {
            return 2;
        }

        // 邮箱登录
        if(username.contains("@")) {
            // Only strings that are not all digits get here, and an @ anywhere counts, so "a@"
            // returns 1.
            return 1;
        }

        // 用户名登录
        if(username.length() > 0) {
            // Every non-empty string not caught above ends here.
            return 0;
        }

        return 9;
    }

    /**
     * 判断一个Activity是否已经被安装
     */
    public static boolean isActivityInstalled(Context context, Class<? extends Activity> activityClass) {
        // 参数合法性校验
        if(context == null || activityClass == null) {
            return false;
        }

        try {
            // 只检测开发者自己的Activity
            ComponentName comp = new ComponentName(context.getPackageName(), activityClass.getName());
            // getActivityInfo throws when the component is not declared for this package, so
            // reaching the return means the Activity exists; the returned info is not used.
            context.getPackageManager().getActivityInfo(comp, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断一个Intent是否可解析
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // 参数合法性校验
        if(context == null || intent == null) {
            return false;
        }

        try {
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            // With flags 0 the query is not limited to default-category activities; an empty list
            // means nothing can handle the intent.
            return resolveInfoList.size() != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 当前时间戳
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String currentTimestamp() {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // the time uses the default time zone and HH is the 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }


    /**
     * 设备的虚拟ID
     *
     * @param context Context
     * @return DeviceID
     */
    public static String getVirtualDeviceId(Context context) {
        try {
            // Only a non-null id is kept; later calls return it without using the context passed
            // to them.
            if (virtualDeviceId == null) {
                VirtualDevice vd = new VirtualDevice();
                virtualDeviceId = vd.getDeviceID(context);
            }

            return virtualDeviceId;
        } catch (Throwable e) {
            // Throwable also covers errors raised while loading or running VirtualDevice, all of
            // which give null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设备的虚拟信息
     *
     * @param context Context
     * @return DeviceInfo
     */
    public static String getVirtualDeviceInfo(Context context) {
        try {
            if (virtualDeviceInfo == null) {
                VirtualDevice vd = new VirtualDevice();
                virtualDeviceInfo = vd.getDeviceInfo(context);
            }

            return virtualDeviceInfo;
        } catch (Throwable e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * IMEI
     *
     * @param context Android程序的Context
     * @return 获取到的IMEI值
     */
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a null id and a thrown exception, such as a SecurityException when phone-state
            // permission is missing, produce "".
            if (tm.getDeviceId() == null) {
                return "";
            }
            return tm.getDeviceId();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 返回Mac地址
     *
     * @param context Context
     * @return MacAddress
     */
    public static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "";
        }

        try {
            // The Wi-Fi service is looked up on the application context rather than the passed
            // Context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A null from getMacAddress is passed through, so callers can see null as well as "".
            return info != null ? info.getMacAddress() : "";
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 判断当前是否已连接网络
     *
     * @param context Android Context
     * @return 网络是否已经连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // && binds tighter than ||, so this is isConnected() or (isAvailable() and
            // isConnectedOrConnecting()); an available network that is still connecting counts as
            // connected.
            return network != null && (network.isConnected() || network.isAvailable() && network.isConnectedOrConnecting());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 判断Wifi是否已连接
     *
     * @param context Android Context
     * @return Wifi是否已经连接
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // Only the active network's type is compared; its connection state is not checked.
            return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 判断手机网络是否已经连接
     *
     * @param context Android Context
     * @return 手机网络是否已经连接
     */
    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            return network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 判断GPS是否已被打开
     *
     * @param context Android Context
     * @return GPS是否已经被打开
     */
    public static boolean isGpsEnabled(Context context) {
        if (context == null) {
            return false;
        }

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, so finding the GPS entry means GPS
            // is on.
            List<String> accessibleProviders = locationManager.getProviders(true);
            for(String provider : accessibleProviders) {
                if(LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider)) {
                    return true;
                }
            }

            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 获取网络类型
     *
     * @param context Android Context
     * @return 形如 "1|WIFI"的数据
     */
    public static String getNetworkTypeInfo(Context context) {
        try {
            // Without a null check, a null context or no active network throws and gives
            // "-1|error"; an active Wi-Fi network gives "1|WIFI" because TYPE_WIFI is 1.
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            return activeInfo.getType() + "|" + activeInfo.getTypeName();
        } catch (Throwable tr) {
            return "-1|error";
        }
    }

    /**
     * 移动国家码，MCC，取值范围为 0 到 999
     *
     * @param context context
     * @return mcc
     */

    public static String getMcc(Context context) {
        try {
            // Configuration.mcc is 0 when undefined, so "0" means unknown while "-1" means the
            // lookup threw.
            return Integer.toString(context.getResources().getConfiguration().mcc);
        } catch (Throwable tr) {
            return "-1";
        }
    }

    /**
     * 移动网络码，MNC，取值范围为 0 到 999
     *
     * @param context context
     * @return mnc
     */
    public static String getMnc(Context context) {
        try {
            // mnc is an int, so leading zeros are lost: a network code of 01 comes back as "1".
            return Integer.toString(context.getResources().getConfiguration().mnc);
        } catch (Throwable tr) {
            return "-1";
        }
    }

    /**
     * 获取网络连接状态
     *
     * @param context Android Context
     * @return NetworkTypeCodes 中的取值
     */
    public static int getNetworkTypeCode(Context context) {
        // A null context gives UNKNOWN_NETWORK, not NOT_CONNECTED.
        if (context == null) {
            return NetworkTypeCodes.UNKNOWN_NETWORK;
        }

        try {
            // Connectivity is checked first so the getActiveNetworkInfo() call below is normally
            // non-null; if the network drops in between, the NullPointerException lands in the
            // catch as UNKNOWN_NETWORK.
            if (!isNetworkConnected(context)) {
                return NetworkTypeCodes.NOT_CONNECTED;
            }

            // Wi-Fi网络
            final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final int activeType = cm.getActiveNetworkInfo().getType();
            // The Wi-Fi radio must be on and the active network must be Wi-Fi, so a device on
            // mobile data with Wi-Fi enabled but not associated goes on to the mobile checks.
            if (wifi != null && wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                    && activeType == ConnectivityManager.TYPE_WIFI) {
                return NetworkTypeCodes.WIFI;
            }

            // 以太网
            if (activeType == ConnectivityManager.TYPE_ETHERNET) {
                // Checked after Wi-Fi and before any SIM lookup, so wired connections never depend
                // on a SIM.
                return NetworkTypeCodes.ETHERNET;
            }

            // 运营商相关
            final TelephonyManager mobileManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator code is read before the SIM-state check but only compared after it
            // passes; a SIM that is not ready gives UNKNOWN_NETWORK even while mobile data works.
            final String simOperatorCode = mobileManager.getSimOperator();

            // 未检测到SIM卡
            if (mobileManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return NetworkTypeCodes.UNKNOWN_NETWORK;
            }

            // 中国移动
            if (simOperatorCode.equals("46000") || simOperatorCode.equals("46002") || simOperatorCode.equals("46007")
                    || simOperatorCode.equals("46020")) {
                // Each operator branch returns only for generation 1 to 3; a 0 leaves the if/else
                // chain and reaches the UNKNOWN_NETWORK return below.
                final int generation = getMobileNetworkGeneration(cm);
                if (generation == 1) {
                    return NetworkTypeCodes.MOBILE_2G;
                } else if (generation == 2) {
                    return NetworkTypeCodes.MOBILE_3G;
                } else if (generation == 3) {
                    return NetworkTypeCodes.MOBILE_4G;
                }
            }
            // 中国联通
            else if (simOperatorCode.equals("46001") || simOperatorCode.equals("46006")) {
                // Example: operator "46001" on LTE gets generation 3 and returns UNICOM_4G, which
                // is 7.
                final int generation = getMobileNetworkGeneration(cm);
                if (generation == 1) {
                    return NetworkTypeCodes.UNICOM_2G;
                } else if (generation == 2) {
                    return NetworkTypeCodes.UNICOM_3G;
                } else if (generation == 3) {
                    return NetworkTypeCodes.UNICOM_4G;
                }
            }
            // 中国电信
            else if (simOperatorCode.equals("46003") || simOperatorCode.equals("46005")) {
                final int generation = getMobileNetworkGeneration(cm);
                if (generation == 1) {
                    return NetworkTypeCodes.TELECOM_2G;
                } else if (generation == 2) {
                    return NetworkTypeCodes.TELECOM_3G;
                } else if (generation == 3) {
                    return NetworkTypeCodes.TELECOM_4G;
                }
            }

            // 未知运营商，有SIM卡，已连接到移动网络，但未能识别网络类型为2G、3G或4G
            return NetworkTypeCodes.UNKNOWN_NETWORK;
        } catch (Exception err) {
            // 未知网络
            return NetworkTypeCodes.UNKNOWN_NETWORK;
        }
    }

    /**
     * Maps the mobile radio type to 1, 2 or 3, the generation numbers getNetworkTypeCode turns
     * into 2G, 3G and 4G codes, or 0 when there is no mobile NetworkInfo, its state is neither
     * connected nor connecting, the subtype is not recognised, or anything throws.
     */
    private static int getMobileNetworkGeneration(final ConnectivityManager cm) {
        try {
            final NetworkInfo network = cm.getActiveNetworkInfo();
            // State comes from the TYPE_MOBILE entry but the subtype comes from the active
            // network; getNetworkTypeCode calls this only after Wi-Fi and Ethernet are ruled out,
            // so the active network is normally the mobile one.
            final NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if(mobileNetworkInfo == null) return 0;

            final NetworkInfo.State state = mobileNetworkInfo.getState();
            final String subtypeName = mobileNetworkInfo.getSubtypeName();

            if (state == null) return 0;

            if (state == NetworkInfo.State.CONNECTED
                    || state == NetworkInfo.State.CONNECTING) {
                switch (network.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 1;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 3;

                    default:
                        // Subtypes not listed fall back to the subtype name, so "TD-SCDMA",
                        // "WCDMA" or "CDMA2000" counts as 3G; any other name ends at return 0, and
                        // a null name throws and is caught.
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return 2;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String listNativeLibs(Context context) {
        try {
            ApplicationInfo ai= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
            String dir = ai.nativeLibraryDir;

            File libDir = new File(dir);
            // listFiles returns null for a missing or unreadable directory, so the loop throws and
            // the catch gives "".
            File[] files = libDir.listFiles();

            StringBuilder sb = new StringBuilder();
            for(File f : files) {
                // Files a.so and b.so give "a.so,b.so," with a trailing comma, in whatever order
                // listFiles returns them.
                sb.append(f.getName()).append(",");
            }

            return sb.toString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 版本信息
     *
     * @param context Android Context
     * @return 包名(versionName)
     */
    public static String getAppVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Package a.b with versionName 1.0 gives "a.b(1.0)"; a null versionName is printed as
            // "null".
            return packageInfo.packageName + "(" + packageInfo.versionName + ")";
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 获取App的名称
     *
     * @param context 上下文
     * @param packageName App的包名
     * @return App的名称
     */
    public static String getAppName(Context context, String packageName) {
        // 参数合法性校验
        if(context == null || packageName == null) {
            return "";
        }

        try {
            PackageManager pm = context.getPackageManager();
            // A package that is not installed throws NameNotFoundException, which becomes "".
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 遍历比较两个版本号的大小 (4.0.3和4.1.0等可以被判断出正确的大小关系)
     * @param version1 版本号1 如 yy android 4.0.3
     * @param version2 版本号2 如 yy android 4.1.0
     * @return 0 版本号相等 -1 版本号1小于版本号2 1 版本号1大于版本号2
     */
    public static int compareVersions(String version1, String version2) {
        // 特判，非空字符串认为大小比空字符串大
        if (version1 == null && version2 == null) {
            return 0;
        } else if (version1 != null && version2 == null) {
            return 1;
        } else if (version1 == null) {
            return -1;
        }

        // 两个相同字符串的版本号相等
        if (version1.equals(version2)) {
            return 0;
        }

        // 分割两个字符串
        try {
            // split takes a regex, so the dot is escaped; trailing empty parts are dropped, so
            // "4.1." splits to [4, 1].
            String []versionSplit1 = version1.split("\\.");
            String []versionSplit2 = version2.split("\\.");

            // 逐个比较
            for(int i = 0; i < versionSplit1.length && i < versionSplit2.length; i++) {
                int v1 = Integer.parseInt(versionSplit1[i]);
                int v2 = Integer.parseInt(versionSplit2[i]);
                if(v1 > v2) return 1;
                if(v1 < v2) return -1;
            }
            // When all shared parts match, the version with more parts is larger: "4.1" against
            // "4.1.0" gives -1, and "1.0" against "1.0.x" also gives -1 because "x" is never
            // parsed.
            if(versionSplit1.length > versionSplit2.length) return 1;
            if(versionSplit1.length < versionSplit2.length) return -1;
        } catch (NumberFormatException e) {
            // A non-numeric or out-of-int-range part switches to String.compareTo on the whole
            // strings, so the result is any int whose sign orders them; "1.a" against "1.b" gives
            // -1 from 'a' minus 'b'.
            return version1.compareTo(version2);
        }

        // Reached when every part is numerically equal and the counts match, e.g. "1.02" against
        // "1.2".
        return 0;
    }

    /**
     * app的名称版本号
     * @param context Android Context
     * @param packageName 包名
     * @return 对应包名的版本号
     */
    public static String getAppVersionName(Context context, String packageName) {
        // 参数合法性检验
        if(context == null || packageName == null) {
            return "";
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionName can be null and is returned as is, so callers can get null as well as
            // "".
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取屏幕的分辨率信息
     *
     * @param context Android Context
     * @return 以字符串形式返回的屏幕分辨率(widthPixels x heightPixels)
     */
    public static String getScreenResolution(Context context) {
        if(context == null) {
            return "unknown";
        }

        // Nothing here is caught, so a failure while reading resources reaches the caller.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The numbers follow the current orientation, so a rotated screen swaps them, e.g.
        // "1080x1920" becomes "1920x1080"; %d uses the default locale's digits.
        return String.format(Locale.getDefault(), "%dx%d", width, height);
    }

    /**
     * 系统的ApiLevel
     */
    public static int getSdkInt() {
        // These Build getters return fixed values for the running system and do no lookup or
        // caching of their own.
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 手机的操作系统版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 手机的制造商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 手机的产品名字
     */
    public static String getProductName() {
        return android.os.Build.PRODUCT;
    }

    /**
     * 硬件名称
     */
    public static String getHardwareName() {
        return android.os.Build.HARDWARE;
    }

    /**
     * 开发板
     */
    public static String getBoard() {
        return android.os.Build.BOARD;
    }

    /**
     * Bootloader版本号
     */
    public static String getBootloaderVersion() {
        return android.os.Build.BOOTLOADER;
    }

}
