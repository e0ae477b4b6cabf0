/*
 * Gives the floating ball a fixed application context and, through getGameArgs, a view of the
 * SDK's global data.
 */
package fly.fish.asdk;

import android.content.Context;

import app.config.GlobalDataManager;
import app.util2.SdkUtils;

import fly.fish.data.GlobalData;

/**
 * The floating ball's view of the host: the application context, and the game's arguments from
 * the SDK's global data.
 */
public class MyApplication {
    /**
     * Taken once, when the class loads, and used by every GameArgs lookup.
     */
    public static Context context = SdkUtils.getAppContext();
    private static final MyApplication instance = new MyApplication();

    public static MyApplication getAppContext() {
        return instance;
    }

    public GameArgs getGameArgs() {
        // Builds a new wrapper on each call, so it reads the global data as it stands at that
        // moment.
        return new GameArgs(GlobalDataManager.getInstance().getGlobalData(context));
    }

    public static class GameArgs {
        private final GlobalData data;

        GameArgs(GlobalData data) {
            this.data = data;
        }

        public String getAccount_id() {
            // Gives "" before a login, when the global data holds no user.
            return data.getUserInfo() == null ? "" : data.getUserInfo().getAccountid();
        }

        public String getCpid() {
            return data.getCpid();
        }

        public String getGameno() {
            return data.getGameid();
        }

        public String getPublisher() {
            return SdkUtils.getPublisher(context);
        }
    }
}
