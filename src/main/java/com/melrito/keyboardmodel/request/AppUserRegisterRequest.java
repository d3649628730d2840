/*
 * Holds the registration payload as thirteen string fields, each marked with @Expose and an
 * @SerializedName JSON key for Gson. It is Parcelable so it can travel as the "register" extra
 * that RegistrationIntentService reads. That service then fills platformId, appId and
 * notificationId before passing it to KeyboardHelper. writeToParcel and the Parcel constructor
 * write and read the fields in one fixed order, and that order is the only link between the two.
 */
package com.melrito.keyboardmodel.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUserRegisterRequest implements Parcelable {

    @Expose
    @SerializedName("platform_id")
    private String platformId;
    @Expose
    @SerializedName("app_id")
    private String appId;
    /**
     * RegistrationIntentService puts the same GCM token here as in platform_id.
     */
    @Expose
    @SerializedName("notification_id")
    private String notificationId;
    /**
     * Like every field here, timezone is a plain string, and nothing in this class checks or
     * formats its value.
     */
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("messenger_pref")
    private String messengerPref;
    /**
     * From here on the keys are camelCase, unlike the snake_case keys above, and each key is
     * emitted exactly as written.
     */
    @Expose
    @SerializedName("deviceCarrier")
    private String deviceCarrier;
    @Expose
    @SerializedName("deviceScreenDimensions")
    private String deviceScreenDimensions;
    @Expose
    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;
    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;
    @Expose
    @SerializedName("deviceOS")
    private String deviceOS;
    @Expose
    @SerializedName("deviceOSVersion")
    private String deviceOSVersion;
    @Expose
    @SerializedName("locale")
    private String locale;
    /**
     * fanId is written last to the parcel and read last in the Parcel constructor.
     */
    @Expose
    @SerializedName("fanId")
    private String fanId;

    /**
     * The no-argument constructor leaves every field null, to be filled through the setters.
     */
    public AppUserRegisterRequest() {
    }

    /**
     * @return The platformId
     */
    public String getPlatformId() {
        return platformId;
    }

    /**
     * @param platformId The platform_id
     */
    public void setPlatformId(String platformId) {
        // Setters just store the value, with no null or format check.
        this.platformId = platformId;
    }

    /**
     * @return The appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param appId The app_id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return The notificationId
     */
    public String getNotificationId() {
        return notificationId;
    }

    /**
     * @param notificationId The notification_id
     */
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * @return The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * @param timezone The timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * @return The messengerPref
     */
    public String getMessengerPref() {
        return messengerPref;
    }

    /**
     * @param messengerPref The messenger_pref
     */
    public void setMessengerPref(String messengerPref) {
        this.messengerPref = messengerPref;
    }

    /**
     * @return The deviceCarrier
     */
    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    /**
     * @param deviceCarrier The deviceCarrier
     */
    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    /**
     * @return The deviceScreenDimensions
     */
    public String getDeviceScreenDimensions() {
        return deviceScreenDimensions;
    }

    /**
     * @param deviceScreenDimensions The deviceScreenDimensions
     */
    public void setDeviceScreenDimensions(String deviceScreenDimensions) {
        this.deviceScreenDimensions = deviceScreenDimensions;
    }

    /**
     * @return The deviceManufacturer
     */
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * @param deviceManufacturer The deviceManufacturer
     */
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    /**
     * @return The deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * @param deviceModel The deviceModel
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * @return The deviceOS
     */
    public String getDeviceOS() {
        return deviceOS;
    }

    /**
     * @param deviceOS The deviceOS
     */
    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    /**
     * @return The deviceOSVersion
     */
    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    /**
     * @param deviceOSVersion The deviceOSVersion
     */
    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    /**
     * @return The locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @param locale The locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * @return The fanId
     */
    public String getFanId() {
        return fanId;
    }

    /**
     * @param fanId The fanId
     */
    public void setFanId(String fanId) {
        this.fanId = fanId;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in declaration order; writeString accepts null strings, and readString
     * returns them as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(platformId);
        parcel.writeString(appId);
        parcel.writeString(notificationId);
        parcel.writeString(timezone);
        parcel.writeString(messengerPref);
        parcel.writeString(deviceCarrier);
        parcel.writeString(deviceScreenDimensions);
        parcel.writeString(deviceManufacturer);
        parcel.writeString(deviceModel);
        parcel.writeString(deviceOS);
        parcel.writeString(deviceOSVersion);
        parcel.writeString(locale);
        parcel.writeString(fanId);
    }

    /**
     * Android finds this Creator through the static field named CREATOR when it unparcels the
     * object, such as when the extra is read back from an intent.
     */
    public static final Parcelable.Creator<AppUserRegisterRequest > CREATOR = new Creator() {
        @Override
        public AppUserRegisterRequest[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AppUserRegisterRequest[size];
        }

        @Override
        public AppUserRegisterRequest createFromParcel(Parcel source) {
            return new AppUserRegisterRequest(source);
        }
    };

    /**
     * Reads must follow the exact order of writeToParcel; for example, swapping the appId and
     * notificationId reads would put the written app_id value into notificationId and the
     * notification_id value into appId.
     */
    public AppUserRegisterRequest(Parcel source){
        this.platformId = source.readString();
        this.appId = source.readString();
        this.notificationId = source.readString();
        this.timezone = source.readString();
        this.messengerPref = source.readString();
        this.deviceCarrier = source.readString();
        this.deviceScreenDimensions = source.readString();
        this.deviceManufacturer = source.readString();
        // The same order continues for the remaining five fields, with fanId last.
        deviceModel = source.readString();
        deviceOS = source.readString();
        deviceOSVersion = source.readString();
        locale = source.readString();
        fanId = source.readString();
    }
}
