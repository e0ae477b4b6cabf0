package fly.fish.core;

import android.app.Application;

import app.util2.CrashHandler;
import app.util2.LogUtil;
import app.util2.SdkUtils;

public class OpenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: logging is set up before Intermediary, whose applicationOnCreate logs and
        // resolves the agent class.
        SdkUtils.setApplication(this);
        LogUtil.init(this);
        CrashHandler.getInstance().init(this);
        Intermediary.getInstance().applicationOnCreate(this);
    }
}
