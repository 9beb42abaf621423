/*
 * Provides static read and write access to a single private SharedPreferences file, "Pref", which
 * holds the login session, assorted UI and feature flags, app settings and cached home content.
 * Reads return a fixed default when a key is absent; writes mostly use apply, and a few use
 * synchronous commit. Objects such as AppSettings, HomeBox and Box are stored as Gson JSON strings
 * and parsed back on read. saveLoginInfo writes the session keys and logout removes most of them.
 * getAppSettings keeps the first object it parses in a static field and returns that on later
 * calls.
 */
package com.jalrolix.xemphim.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.HomeBox;
import com.jalrolix.xemphim.util2.AnalyticsUtils;

import java.util.Date;
import java.util.List;

public class AppPreferences {

    /**
     * Set only by getAppSettings after a successful parse; reads and writes happen inside that
     * synchronized method.
     */
    private static AppSettings cachedSettings;

    public static boolean isGameLandscape(Context context) {
        // Stored as an int: only 1 means landscape, and any other value, including an absent key
        // (default 0), gives false.
        return 1 == getPreferences(context).getInt("is_game_landscape", 0);
    }

    public static boolean hasAccessToken(Context context) {
        // True whenever the accessToken key holds any non-null string, including an empty one;
        // after logout removes the key this returns false.
        return getAccessToken(context) != null;
    }

    public static boolean isStartFilmFromHome(Context context) {
        return getPreferences(context).getBoolean("start_film_from_home", false);
    }


    public static boolean isRateCancelled(Context context){
        return getPreferences(context).getBoolean("RATE_CANCEL",false);
    }

    public static boolean isRateDisplayed(Context context){
        return getPreferences(context).getBoolean("RATE_DISPLAYED",false);
    }

    public static boolean isShowAnimation(Context context){


        // Stored as a string by saveIsShowAnimation. The comparison ignores case, so only "1"
        // gives true, and an absent key falls back to "0".
        return "1".equalsIgnoreCase(getPreferences(context).getString("is_show_animation","0"));
    }

    public static boolean isShowCategorySuggestion(Context context) {
        return getPreferences(context).getBoolean("IS_SHOW_CATEGORY_SUGGESTION", false);
    }

    public static boolean isTermConditionShow(Context context) {
        return getPreferences(context).getBoolean("term_condition_show", false);
    }

    public static boolean isWelcomeShow(Context context) {
        // Defaults to true, so the welcome screen shows until disableWelcomeShow writes false.
        return getPreferences(context).getBoolean("welcomeShow2", true);
    }

    public static boolean isMsisdnEmpty(Context context) {
        // An absent key (null) and an empty string both count as empty.
        String msisdn = getPreferences(context).getString("msisdn", null);
        if(msisdn == null)
            return true;
        if(msisdn.isEmpty())
            return true;
        return false;
    }



    public static void disableWelcomeShow(Context context) {
        getPreferences(context).edit().putBoolean("welcomeShow2", false).apply();
    }

    public static void saveLoginInfo(Context context, String accessToken, String refreshToken, String fullName, long userId, String msisdn, Long expiredTime, int needShowMapAccount, int isUpdateApp, int isForceUpdateApp, String aliasMsisdn) {
        // With a null context nothing is written and no analytics event is logged.
        if (context == null)
            return;
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("accessToken", accessToken);
        // The key is spelled "refressToken"; getRefreshToken and logout use the same spelling and
        // must stay in step with it.
        editor.putString("refressToken", refreshToken);
        editor.putString("FULLNAME", fullName);
        editor.putLong("USER_ID", userId);
        editor.putString("msisdn", msisdn);
        // Turns a lifetime in seconds into an absolute epoch time in ms. For example, 3600 saved
        // at now = 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000. expiredTime must be
        // non-null because it is unboxed here.
        editor.putLong("expiredTime", System.currentTimeMillis() + expiredTime * 1000);
        editor.putLong("refreshed_date", new Date().getTime());
        editor.putInt("NEED_SHOW_MAP_ACCOUNT", needShowMapAccount);
        editor.putInt("IS_UPDATE_APP",isUpdateApp);
        editor.putInt("IS_FORCE_UPDATE_APP",isForceUpdateApp);
        editor.putString("alias_msisdn",aliasMsisdn);
        // apply writes to disk in the background, but the new values are visible to later reads in
        // this process at once.
        editor.apply();
        // The login-success analytics event is logged only after the editor has been applied.
        AnalyticsUtils.logEvent2(context.getString(R.string.firebase_event_name_login_success), new Bundle());
    }

    public static void saveSocialToken(Context context, String socialToken) {
        if (context == null)
            return;

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("socialToken", socialToken);
        editor.apply();
    }


    public static String getAccessToken(Context context) {
        return getPreferences(context).getString("accessToken", null);
    }

    public static void saveNotificationClientId(Context context, String clientId) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("NOTIFICATION_CLIENT_ID", clientId);
        editor.apply();
    }

    public static String getNotificationClientId(Context context) {
        return getPreferences(context).getString("NOTIFICATION_CLIENT_ID", null);
    }

    public static void setCanInputGiftCode(Context context, boolean canInputGiftCode) {
        getPreferences(context).edit().putBoolean("CAN_INPUT_GIFTCODE", canInputGiftCode).apply();
    }

    public static void saveKpilogUrl(Context context, String url) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("kpilog_url", url);
        editor.apply();
    }

    public static long getExpiredTime(Context context) {
        // Returns 0 when nothing is saved; otherwise the absolute epoch ms computed in
        // saveLoginInfo.
        return getPreferences(context).getLong("expiredTime", 0);
    }

    public static void setRegisterMonthFree(Context context, boolean freeTrial) {
        getPreferences(context).edit().putBoolean("flag_register_month_free", freeTrial).apply();
    }

    public static boolean isShowUpdateApp(Context context) {
        // Defaults to true until setShowUpdateApp stores false.
        return getPreferences(context).getBoolean("SHOW_UPDATE_APP", true);
    }

    public static String getFullName(Context context) {
        return getPreferences(context).getString("FULLNAME", null);
    }

    /**
     * A token "abc" becomes "Bearer abc"; a missing token returns null rather than "Bearer null".
     */
    public static String getBearerToken(Context context) {
        String accessToken = getAccessToken(context);
        if (accessToken == null)
            return null;
        else
            return "Bearer " + accessToken;
    }


    public static List<Box> getHomeBoxes(Context context) {
        // The key "HOME_BOXS" must match the one written by saveHomeBoxes.
        String jsonBoxes = getPreferences(context).getString("HOME_BOXS", null);
        if (jsonBoxes == null) {
            return null;
        }
        // Gson returns null for stored JSON that is the literal null, which the next check turns
        // into a null result.
        HomeBox homeBox = new Gson().fromJson(jsonBoxes, HomeBox.class);

        if (homeBox == null)
            return null;

        return homeBox.getBoxs();
    }

    public static long getInstalledTime(Context context) {
        return getPreferences(context).getLong("INSTALLED_TIME", 0);
    }

    public static int getForceUpdateApp(Context context) {
        return getPreferences(context).getInt("IS_FORCE_UPDATE_APP",0);
    }

    public static int getUpdateApp(Context context) {
        return getPreferences(context).getInt("IS_UPDATE_APP",0);
    }

    public static String getKpilogUrl(Context context) {
        // Falls back to a fixed analytics URL when saveKpilogUrl has not been called.
        return getPreferences(context).getString("kpilog_url", "http://analysis.example");
    }



    public static String getMsisdn(Context context) {
        // Unlike getAccessToken, a missing value comes back as "" rather than null.
        return getPreferences(context).getString("msisdn", "");
    }

    public static int getOpenedCount(Context context) {
        return getPreferences(context).getInt("OPENED_COUNT", 0);
    }

    public static String getControlPinCode(Context context) {
        return getPreferences(context).getString("CONTROL_PIN_CODE", "");
    }

    private static SharedPreferences getPreferences(Context context) {
      // Every accessor shares this one private file. The context must be non-null unless the
      // calling method checks it first.
      return context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }


    public static String getRefreshToken(Context context) {
        return getPreferences(context).getString("refressToken", null);
    }

    public static boolean isRegisterFast(Context context) {
        return "1".equalsIgnoreCase(getPreferences(context).getString("is_register_fast", "0"));
    }

    /**
     * Returns -1 for a null context, when no app settings are stored yet, or when no quality was
     * ever saved, so a saved quality only counts once settings exist.
     */
    public static int getSettingQuality(Context context) {
        if (context == null)
            return -1;
        if (AppPreferences.getAppSettings(context) == null)
            return -1;

        return getPreferences(context).getInt("setting_quality", -1);
    }

    /**
     * Synchronized so that concurrent first calls parse once. After the cache is set, later writes
     * to the "settings" key are not seen by this method in the same process.
     */
    public static synchronized AppSettings getAppSettings(Context context) {
        if (cachedSettings != null)
            return cachedSettings;
        String jsonAppSettings = getPreferences(context).getString("settings", null);
        // Nothing is cached on a miss, so the next call reads the preferences again.
        if (jsonAppSettings == null)
            return null;

        cachedSettings = new Gson().fromJson(jsonAppSettings, AppSettings.class);
        return cachedSettings;

    }


    public static String getSocialToken(Context context) {
        return getPreferences(context).getString("socialToken", null);
    }

    public static long getUserId(Context context) {
        // Returns 123456789 when no user id has been saved.
        return getPreferences(context).getLong("USER_ID", 123456789);
    }

    public static void saveAccessToken(Context context, String accessToken) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("accessToken", accessToken);
        editor.apply();
    }


    public static boolean isConfirmSms(Context context) {
        return "1".equalsIgnoreCase(getPreferences(context).getString("is_confirm_sms", "0"));
    }

    public static void setTermConditionShow(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("term_condition_show", show).apply();
    }


    public static boolean isRegisterMonthFree(Context context) {
        // Defaults to true until setRegisterMonthFree stores false.
        return getPreferences(context).getBoolean("flag_register_month_free", true);
    }

    public static void setShowUpdateApp(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("SHOW_UPDATE_APP", show).apply();
    }


    public static void setFlagUpdateDefaultProfile(Context context, boolean flagUpdateDefaultProfile) {
        getPreferences(context).edit().putBoolean("FLAG_UPDATE_DEFAULT_PROFILE", flagUpdateDefaultProfile).apply();
    }



    public static void saveIsConfirmSms(Context context, String isConfirmSms) {
        getPreferences(context).edit().putString("is_confirm_sms", isConfirmSms).apply();
    }

    public static void saveIsRegisterFast(Context context, String isRegisterFast) {
        getPreferences(context).edit().putString("is_register_fast", isRegisterFast).apply();
    }

    public static void saveIsShowAnimation(Context context, String isShowAnimation) {
        getPreferences(context).edit().putString("is_show_animation", isShowAnimation).apply();
    }

    public static void setGameClick(Context context, boolean isClick) {
        getPreferences(context).edit().putBoolean("is_game_click", isClick).apply();
    }


    public static void saveSettingQuality(Context context, int quality) {
        getPreferences(context).edit().putInt("setting_quality", quality).apply();
    }

    public static String getAliasMsisdn(Context context) {
        return getPreferences(context).getString("alias_msisdn","");
    }

    public static void setShowCategorySuggestion(Context context, boolean isShow) {
        // Uses commit, which blocks until written, unlike most setters here.
        getPreferences(context).edit().putBoolean("IS_SHOW_CATEGORY_SUGGESTION", isShow).commit();
    }

    public static void setStartFilmFromHome(Context context, boolean isStart) {
        getPreferences(context).edit().putBoolean("start_film_from_home", isStart).apply();
    }

    public static void setCastButtonShow(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("IS_CAST_BUTTON_SHOW", show).apply();
    }

    public static void setCanRate(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("CAN_RATE", show).apply();
    }

    public static void setRateDisplayed(Context context,boolean rateDisplayed){
        getPreferences(context).edit().putBoolean("RATE_DISPLAYED",rateDisplayed).apply();
    }


    public static int getControlLevel(Context context) {
        // Returns level 4 until saveControlLevelAndPin stores a value.
        return getPreferences(context).getInt("CONTROL_LEVEL", 4);
    }


    public static void clearCastButtonShow(Context context) {
        getPreferences(context).edit().remove("IS_CAST_BUTTON_SHOW").apply();
    }

    public static void saveIsShowGame(Context context, int isShowGame) {
        getPreferences(context).edit().putInt("is_show_game", isShowGame).apply();
    }

    public static void saveIsShowPopupTet(Context context, int isShowPopupTet) {
        getPreferences(context).edit().putInt("is_show_popup_tet", isShowPopupTet).apply();
    }

    public static void saveMsisdn(Context context, String msisdn, int needShowMapAccount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("msisdn", msisdn);
        editor.putInt("NEED_SHOW_MAP_ACCOUNT", needShowMapAccount);
        editor.apply();
    }


    public static void logout(Context context, boolean restart) {

        // Ends the Facebook SDK login session before the local session keys are cleared.
        LoginManager.getInstance().logOut();

        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Only these session keys are removed. alias_msisdn, IS_UPDATE_APP and
        // IS_FORCE_UPDATE_APP, also written by saveLoginInfo, survive logout, as do settings,
        // flags and cached boxes.
        editor.remove("accessToken");
        editor.remove("refressToken");
        editor.remove("expiredTime");
        editor.remove("refreshed_date");
        editor.remove("msisdn");
        editor.remove("socialToken");
        editor.remove("FULLNAME");
        editor.remove("USER_ID");
        editor.remove("NEED_SHOW_MAP_ACCOUNT");


        editor.apply();
    }

    public static void saveAppSettings(Context context, AppSettings appSettings) {

        Logger2.logDebugTagged("prefs", " save setting");
        // The category-suggestion flag is true only when the settings value equals 1; appSettings
        // must be non-null because it is read here.
        getPreferences(context).edit().putBoolean("IS_SHOW_CATEGORY_SUGGESTION", appSettings.getShowCategorySuggestion() == 1).commit();
        String jsonAppSettings = new Gson().toJson(appSettings);
        // This is a second, separate commit, so the flag and the JSON are not written as one step.
        // The static cache is left unchanged.
        getPreferences(context).edit().putString("settings", jsonAppSettings).commit();
    }

    public static void saveControlLevelAndPin(Context context, int controlLevel, String pinCode) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("CONTROL_LEVEL", controlLevel);
        editor.putString("CONTROL_PIN_CODE", pinCode);
        editor.apply();
    }

    public static void saveHomeBoxes(Context context, HomeBox homeBox) {
        String jsonAppSettings = new Gson().toJson(homeBox);
        getPreferences(context).edit().putString("HOME_BOXS", jsonAppSettings).apply();
    }


    /**
     * The caller picks the key, and getBoxContents reads it back. It must not match other keys in
     * this file, such as "settings" or "HOME_BOXS".
     */
    public static void saveBox(Context context, String key, Box box) {
        String jsonAppSettings = new Gson().toJson(box);
        getPreferences(context).edit().putString(key, jsonAppSettings).apply();
    }

    /**
     * Returns null when the key is missing or holds a JSON null; otherwise it returns the Box's
     * own contents list.
     */
    public static List<Content> getBoxContents(Context context, String boxKey) {
        List<Content> contentList;
        String jsonContents = getPreferences(context).getString(boxKey, null);
        if (jsonContents == null) {
            return null;
        }
        Box box = new Gson().fromJson(jsonContents, Box.class);
        if (box == null)
            return null;

        contentList = box.getContents();
        return contentList;

    }


    public static boolean isCanRate(Context context) {
        return getPreferences(context).getBoolean("CAN_RATE", false);
    }


    public static void saveInstalledTime(Context context, long installedTime) {
        getPreferences(context).edit().putLong("INSTALLED_TIME", installedTime).apply();
    }

    public static void saveOpenedCount(Context context, int openedCount) {
        getPreferences(context).edit().putInt("OPENED_COUNT", openedCount).apply();
    }
}
