/*
 * Gathers the fixed values the rest of the code reads: endpoint URLs and the query fragments sent
 * to them, version numbers, update-state codes, storage paths and file names, and the keys used
 * with SpUtil storage. Nested classes group them by use and are read statically, and the three
 * cached parameter strings are the only mutable entries.
 */
package app.config;

import android.os.Environment;

public class Constants {

    public static final class ApiUrls {

        /**
         * Every endpoint ends with '?', so a query string such as one of the gameparam fragments
         * below can be appended directly without adding a separator.
         */
        public static final String supInitUrl = "https://update.primary.example/supinit.php?";
        public static final String initUrl = "https://update.primary.example/init.php?";
        public static final String stateUrl = "https://update.primary.example/getupdatestate.php?";
        /**
         * The backup endpoints repeat the three primary paths on a second host with an explicit
         * port, so a caller can switch hosts and keep the same path and query.
         */
        public static final String backupSupInitUrl = "https://update.backup.example:8082/supinit.php?";
        public static final String backupInitUrl = "https://update.backup.example:8082/init.php?";
        public static final String backupStateUrl = "https://update.backup.example:8082/getupdatestate.php?";

        /**
         * Unlike the rest of this class these fields are mutable and start empty; they are shared
         * static state, so any writer changes what every reader sees.
         */
        public static String cachedGameParam = "";
        public static String cachedHostParam = "";
        public static String cachedCoreParam = "";
        public static final String errorReportUrl = "https://report.platform.example:8084/outerinterface/errormd.php?";
        public static final String replaceParam = "gameparam=replace";
        public static final String addrParam = "gameparam=getaddr";
        public static final String userGameInfoParam = "gameparam=usergameinfo";
        public static final String accLoginParam = "gameparam=acclogin";
        public static final String regByPhoneParam = "gameparam=regbyphone";
        public static final String regAccountParam = "gameparam=regaccount";
        public static final String sendPhoneCodeParam = "gameparam=sendphonecode";
        public static final String checkIdCardParam = "gameparam=checkidcard";
        public static final String otherSdkLoginValidParam = "gameparam=othersdkloginvalid";
        public static final String payListParam = "gameparam=paylist";
        public static final String sdkPayParam = "gameparam=asdkpay";
        public static final String payInformationParam = "gameparam=payinformation";
        public static final String otherSdkPayParam = "gameparam=othersdkpay";
        public static final String secConfirmationParam = "gameparam=sec_confirmation";
        public static final String cardPayInfoParam = "gameparam=getCardPayInfo";
        
    }

    public static final class VersionInfo {
        public static final int versionCode = 710;
        public static final String versionName = "7.1.0.240711";
    }

    /**
     * Three codes, 0 to 2, for an update's progress; UpdateDialog keeps its own separate private
     * state numbers rather than these.
     */
    public static final class UpdateState {
        public static final int statusIdle = 0;
        public static final int statusActive = 1;
        public static final int statusDone = 2;
    }

    public static final class AsdkPaths {
        public static final String asdkDirName = "/asdk";
        public static final String downDirName = "/down";
        public static final String imagesDirName = "/images";
        public static final String crashDirName = "/crash";
        /**
         * A relative path, "/asdk/down", not a full one: UpdateDialog passes it to
         * Context.getExternalFilesDir, which resolves it under the app's own external files
         * directory.
         */
        public static final String downloadDirPath = asdkDirName + downDirName;
        /**
         * Computed once, when AsdkPaths is first loaded, from the shared external storage root;
         * imagesPath and crashPath are built on it, so all three stay on that same base for the
         * life of the process.
         */
        public static final String asdkRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + asdkDirName;
        public static final String imagesPath = asdkRootPath + imagesDirName;
        public static final String crashPath = asdkRootPath + crashDirName;
        public static final String channelOpenClassFile = "ChannelOpenClassName.txt";
        public static final String publisherFile = "AsdkPublisher.txt";
    }

    public static final class StorageKeys {
        /**
         * Key names for stored values; coreDataKey holds the GlobalData object saved through
         * SpUtil.putObject and is emptied together with hostDataKey by
         * GlobalDataManager.clearData.
         */
        public static final String deviceIdKey = "device_id";
        public static final String deviceFlagKey = "device_flag";
        public static final String diyDeviceIdKey = "diy_deviceid";
        public static final String oaidDeviceIdKey = "oaid_deviceid";
        public static final String asdkPublisherKey = "asdk_publisher";
        public static final String hostDataKey = "host_data";
        public static final String coreDataKey = "core_data";
    }

}
