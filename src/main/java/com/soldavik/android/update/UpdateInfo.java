/*
 * Carries one update prompt. parse builds it from a JSON object, and the getters turn its
 * localized texts into dialog strings for the channel ChannelManager reports, falling back to
 * string resources. isAutoShowUpdateDialog decides from the upgrade mode and the last shown time
 * whether the prompt appears by itself. The object travels as Serializable or Parcelable; the
 * parcel format is the fixed field order shared by writeToParcel and the Parcel constructor.
 */
package com.soldavik.android.update;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import update.LocalizedText;
import update.UpdateDialogPrefs;
import update.UpdateUtils;

import app.config4.ChannelManager;

import java.io.Serializable;

import org.json.JSONObject;

import util.TextChecks;

@Keep
public class UpdateInfo implements Serializable, Parcelable {

    /**
     * 更新模式
     */
    public static final int UPGRADE_MODE_NO_UPGRADE = 0;// 无更新
    public static final int UPGRADE_MODE_RECOMMEND = 1; // 推荐更新
    public static final int UPGRADE_MODE_FORCE = 2; // 强制更新

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 580818227436309662L;

    private int upgradeMode = UPGRADE_MODE_NO_UPGRADE; // 更新类型
    private LocalizedText title = null; // 对话框的标题
    private LocalizedText desc = null; // 对话框内容
    private LocalizedText positiveButtonText = null; // 更新按钮标题
    private String negativeButtonText = null; // 取消按钮标题
    private String targetVersion = null; // 新版本号
    /**
     * Minimum seconds between automatic prompts; parse defaults it to 86400, one day.
     */
    private int promptIntervalInSeconds = 0; // 两次弹窗间隔时间
    /**
     * Status code from UpdateUtils captured when parse runs; the no-argument constructor leaves it
     * 0.
     */
    private int currentVersionCode = 0; // 版本号

    private boolean isFromServer = false; // 标记当前UpdateInfo是否是从服务端解析得来的
    private boolean isManualChecked = false; // 是否是手动触发检查更新
    private boolean isUpdateDlgShowed = false; // 是否已经展示了更新对话框
    private String openUrl = null;

    /**
     * 不需要更新实例
     */
    public static UpdateInfo createNoUpdateInfo() {
        UpdateInfo info = new UpdateInfo();
        info.upgradeMode = UPGRADE_MODE_NO_UPGRADE;
        return info;
    }

    /**
     * Builds the same instance as createNoUpdateInfo: mode 0 and every other field at its default.
     */
    public static UpdateInfo newNoUpdateInfo() {
        // 不需要更新，不需要进行解析
        UpdateInfo info = new UpdateInfo();
        info.upgradeMode = UPGRADE_MODE_NO_UPGRADE;
        return info;
    }

    /**
     * A null object yields a no-update instance. Missing keys fall back to defaults: upgrade_type
     * to 0, remind_interval to 86400, and target_version and open_url to empty strings. Missing
     * text objects reach LocalizedText.fromJson as null. negativeButtonText is not read here, so
     * parsed instances use the resource fallback for it.
     */
    public static UpdateInfo parse(boolean isFromServer, JSONObject jsonObject) {

        if (jsonObject == null) {
            return UpdateInfo.createNoUpdateInfo();
        }

        UpdateInfo info = new UpdateInfo();
        info.isFromServer = isFromServer;
        info.currentVersionCode = UpdateUtils.getUpdateStatusCode();

        info.upgradeMode = jsonObject.optInt("upgrade_type", UPGRADE_MODE_NO_UPGRADE);
        info.title = LocalizedText.fromJson(jsonObject.optJSONObject("upgrade_title"));
        info.desc = LocalizedText.fromJson(jsonObject.optJSONObject("upgrade_text"));
        info.positiveButtonText = LocalizedText.fromJson(jsonObject.optJSONObject("upgrade_btn_title"));
        info.targetVersion = jsonObject.optString("target_version", "");
        info.promptIntervalInSeconds = jsonObject.optInt("remind_interval", 24 * 60 * 60); // 秒
        info.openUrl = jsonObject.optString("open_url", "");

        return info;
    }


    public boolean isApkDownloaded() {
        return false;
    }

    public void setApkDownloaded(boolean isApkDownloaded) {
    }

    public String getTargetVersion() {
        return this.targetVersion;
    }

    public boolean isManualChecked() {
        return this.isManualChecked;
    }

    public void setManualChecked(boolean isManualChecked) {
        this.isManualChecked = isManualChecked;
    }

    /**
     * A null title falls back to the app name resource; otherwise the text is picked for the
     * custom channel from ChannelManager. The next two getters follow the same scheme with their
     * own resources.
     */
    public String getTitle(Context context) {
        if (this.title == null) {
            return getString(context, R.string.app_name);
        }
        return this.title.getText(ChannelManager.getInstance().getCustomChannel());
    }

    public String getDesc(Context context) {
        if (this.desc == null) {
            return getString(context, R.string.not_check_tips);
        }
        return this.desc.getText(ChannelManager.getInstance().getCustomChannel());
    }

    public String getPositiveButtonText(Context context) {
        if (this.positiveButtonText == null) {
            return getString(context, R.string.confirm);
        }
        return this.positiveButtonText.getText(ChannelManager.getInstance().getCustomChannel());
    }

    /**
     * An empty value falls back to exit_app for a forced upgrade and to cancel otherwise.
     */
    public String getNegativeButtonText(Context context) {
        if (TextChecks.isEmpty(this.negativeButtonText)) {
            return getString(context, isForceUpgrade(this) ? R.string.exit_app : R.string.cancel);
        }
        return this.negativeButtonText;
    }

    public boolean isUpdateDlgShowed() {
        return this.isUpdateDlgShowed;
    }

    public void setUpdateDlgShowed(boolean ifUpdateDlgShowed) {
        this.isUpdateDlgShowed = ifUpdateDlgShowed;
    }

    @NonNull
    private String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    private int getPromptIntervalInSeconds() {
        return this.promptIntervalInSeconds;
    }

    public int getUpgradeMode() {
        return upgradeMode;
    }

    /**
     * Any mode above 0 counts, so both recommended (1) and forced (2) qualify.
     */
    public boolean hasUpgrade() {
        return upgradeMode > UPGRADE_MODE_NO_UPGRADE;
    }

    public boolean isForceUpgrade() {
        return isForceUpgrade(this);
    }

    public static boolean isForceUpgrade(UpdateInfo updateInfo) {
        return updateInfo.upgradeMode == UPGRADE_MODE_FORCE;
    }

    /**
     * True only when strictly more than the interval has passed since the last show time in
     * UpdateDialogPrefs. With the default 86400 s, a prompt shown 10 hours ago gives false.
     */
    private boolean canShowUpdateDialog() {
        long lastShowTime = UpdateDialogPrefs.getLastShowTime();
        // The interval is multiplied as long, so large second values convert to milliseconds
        // without overflow. Example: 86400 s is 86,400,000 ms.
        boolean b = System.currentTimeMillis() - lastShowTime > this.getPromptIntervalInSeconds() * 1000L;
        return b;
    }

    /**
     * True when the status code captured at parse time equals the current one.
     */
    private boolean isVersionCodeMatched() {
        int statusCode = UpdateUtils.getUpdateStatusCode();
        return this.currentVersionCode == statusCode;
    }

    /**
     * A forced upgrade always qualifies; every other mode, including no upgrade, depends only on
     * the prompt interval.
     */
    public boolean isAutoShowUpdateDialog() {
        boolean autoShow = upgradeMode == UPGRADE_MODE_FORCE || (canShowUpdateDialog());
        return autoShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because parcel values are
     * read by position. Null texts are written as empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.upgradeMode);
        dest.writeString(this.title != null ? this.title.toJsonString() : "");
        dest.writeString(this.desc != null ? this.desc.toJsonString() : "");
        dest.writeString(this.positiveButtonText != null ? this.positiveButtonText.toJsonString() : "");
        dest.writeString(this.negativeButtonText);
        dest.writeString(this.targetVersion);
        dest.writeInt(this.promptIntervalInSeconds);
        dest.writeInt(this.currentVersionCode);
        dest.writeByte(this.isFromServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isManualChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUpdateDlgShowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.openUrl);
    }

    /**
     * Always creates non-null LocalizedText objects, either from the written JSON strings or from
     * the empty strings stored for null texts. The null fallbacks in the text getters therefore
     * never apply to an unparceled instance.
     */
    public UpdateInfo(Parcel in) {
        this.upgradeMode = in.readInt();
        this.title = new LocalizedText(in.readString());
        this.desc = new LocalizedText(in.readString());
        this.positiveButtonText = new LocalizedText(in.readString());
        this.negativeButtonText = in.readString();
        this.targetVersion = in.readString();
        this.promptIntervalInSeconds = in.readInt();
        this.currentVersionCode = in.readInt();
        this.isFromServer = in.readByte() != 0;
        this.isManualChecked = in.readByte() != 0;
        this.isUpdateDlgShowed = in.readByte() != 0;
        this.openUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public boolean isFromServer() {
        return isFromServer;
    }

    public void setFromServer(boolean fromServer) {
        isFromServer = fromServer;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    /**
     * Leaves every field at its declared default, which is the no-update state the factories start
     * from.
     */
    public UpdateInfo() {
    }

}
