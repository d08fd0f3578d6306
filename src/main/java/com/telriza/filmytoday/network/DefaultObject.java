/*
 * Builds the JSON body sent with each CreateService POST. The constructor fills the fields that
 * every request shares: a fixed app name, page 1, category and regional from MainActivity's
 * companion, the device time zone, an auth key from resources, the app version, and a device id
 * cached in MySharedPreferences. Callers then set only the fields a given endpoint needs. Context
 * and preferences are transient, so Gson leaves them out of the body. The Gson built in
 * ServiceGenerator does not serialize nulls, so any field that is never set is also left out.
 */
package com.telriza.filmytoday.network;

import android.content.Context;
import android.provider.Settings;

import com.telriza.filmytoday.R;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.tools.MySharedPreferences;

import java.util.TimeZone;

public final class DefaultObject {
    private final String app;
    private final String version;
    private final transient Context context;
    private final transient MySharedPreferences mySharedPreferences;

    private String aid;
    private String pid;
    private String email;
    private String category;
    private String q;
    private String regid;
    private String google_auth_code;
    /**
     * The constructor starts this at 1, and callers change it through setPage.
     */
    private int page;
    private String id;
    private String titleid;
    private String account_id;
    private String regional;
    private String data;
    private String type;
    private String announcement_id;
    private String appid;
    private boolean isRegional;
    /**
     * getAndroidId sets this to true when it had to read the id from the system rather than from
     * preferences. Callers can also set it through setUpdate_regid.
     */
    private boolean isUpdate_regid;
    private String value;
    private String action;
    private String token;
    private String title;
    private final String auth_key;
    private final String timezone;



    public DefaultObject(Context context) {
        super();
        this.context = context;
        this.app = "sampleapp";
        this.mySharedPreferences = MySharedPreferences.getInstance(context);
        this.page = 1;
        this.category = MainActivity.Companion.getCategories();
        this.regional = MainActivity.Companion.getRegional();
        // This is the ID of the JVM's default time zone, a region ID such as "Europe/London".
        this.timezone = getTimeZone();
        this.auth_key = context.getResources().getString(R.string.auth_key);
        // getAppVersion and getAndroidId read mySharedPreferences, so it must be assigned before
        // these two calls.
        this.version = getAppVersion();
        this.appid = getAndroidId();
    }

    private final String getAndroidId() {
        String string = null;
        // With no preferences object the id stays null, so Gson leaves appid out of the body.
        if (mySharedPreferences == null) {
            string = null;
        } else {
            string = mySharedPreferences.getString("secure_android_id");
            // An empty cached value counts as missing. In that case the id is read from
            // Settings.Secure and stored under the same key for later requests. isUpdate_regid is
            // also set, so this request's body shows that the id was newly stored.
            if (string == null || string.length() == 0) {
                string = Settings.Secure.getString(context.getContentResolver(), "android_id");
                mySharedPreferences.add("secure_android_id", string, "string");
                isUpdate_regid = true;
            }
        }
        return string;
    }

    private final String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public final String getAccount_id() {
        return this.account_id;
    }

    public final String getAction() {
        return this.action;
    }

    public final String getAid() {
        return this.aid;
    }

    public final String getAnnouncement_id() {
        return this.announcement_id;
    }

    public final String getAppVersion() {
        // The version comes from the stored "version" preference. It starts as "0" when there is
        // no stored value, and a stored "0" is handled the same way.
        String version = "0";
        if (mySharedPreferences != null) {
            String string = mySharedPreferences.getString("version");
            if (string != null) {
                version = string;
            }
        }
        // The fallback is the package's versionCode. For example, no stored value and a
        // versionCode of 42 give "42". If the package lookup throws, the result stays "0".
        if ("0".equals(version)) {
            try {
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                version = Integer.toString(versionCode);
            } catch (Exception ignored) {
            }
        }
        return version;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getData() {
        return this.data;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getGoogle_auth_code() {
        return this.google_auth_code;
    }

    public final String getId() {
        return this.id;
    }

    public final int getPage() {
        return this.page;
    }

    public final String getPid() {
        return this.pid;
    }

    public final String getQ() {
        return this.q;
    }

    public final String getRegid() {
        return this.regid;
    }

    public final String getRegional() {
        return this.regional;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleid() {
        return this.titleid;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isRegional() {
        return this.isRegional;
    }

    public final boolean isUpdate_regid() {
        return this.isUpdate_regid;
    }

    public final void setAccount_id(String str) {
        this.account_id = str;
    }

    public final void setAction(String str) {
        this.action = str;
    }

    public final void setAid(String str) {
        this.aid = str;
    }

    public final void setAnnouncement_id(String str) {
        this.announcement_id = str;
    }

    public final void setCategory(String str) {
        this.category = str;
    }

    public final void setData(String str) {
        this.data = str;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    public final void setGoogle_auth_code(String str) {
        this.google_auth_code = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setPage(int i) {
        this.page = i;
    }

    public final void setPid(String str) {
        this.pid = str;
    }

    public final void setQ(String str) {
        this.q = str;
    }

    public final void setRegid(String str) {
        this.regid = str;
    }

    public final void setRegional(String str) {
        this.regional = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setTitleid(String str) {
        this.titleid = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUpdate_regid(boolean z) {
        this.isUpdate_regid = z;
    }

    public final void setValue(String str) {
        this.value = str;
    }

    /**
     * This boolean overload sets the isRegional flag. setRegional(String) sets the separate
     * regional value.
     */
    public final void setRegional(boolean z) {
        this.isRegional = z;
    }
}
