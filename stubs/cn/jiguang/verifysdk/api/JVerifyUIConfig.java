// Stand-in for the carrier sign-in SDK (JVerification): the auth page's look. The stand-in page
// uses the custom view, the login button's image, the privacy text and the checkbox; the other
// settings only style the real page and are accepted without effect.
package cn.jiguang.verifysdk.api;

import android.view.View;

public class JVerifyUIConfig {
    View customView;
    boolean customViewFinishes;
    JVerifyUIClickCallback customCallback;
    String logBtnImgPath;
    String privacyText = "";
    boolean privacyChecked;
    boolean hintToast;

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            config.logBtnImgPath = path;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyChecked = checked;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            return this;
        }

        public Builder setPrivacyCheckboxInCenter(boolean center) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return this;
        }

        /**
         * The SDK puts the privacy terms between the two texts. This stub only joins them, with
         * nothing in between.
         */
        public Builder setPrivacyText(String before, String after) {
            config.privacyText = before + after;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyMarginR(int margin) {
            return this;
        }

        public Builder setPrivacyMarginL(int margin) {
            return this;
        }

        public Builder setPrivacyMarginB(int margin) {
            return this;
        }

        /**
         * The SDK shows the Toast it is given. This stub ignores that argument and, when the hint
         * is enabled, shows its own fixed message.
         */
        public Builder enableHintToast(boolean enable, Object toast) {
            config.hintToast = enable;
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean with) {
            return this;
        }

        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            config.customView = view;
            config.customViewFinishes = finish;
            config.customCallback = callback;
            return this;
        }

        public Builder setDialogTheme(int width, int height, int x, int y, boolean bottom) {
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
