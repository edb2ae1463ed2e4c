/*
 * Holds one weather alert as flat strings that Gson fills from snake_case JSON keys through the
 * SerializedName annotations, and lets Android pass it between components as a Parcelable. Every
 * field is a String, so numbers, priorities and timestamps arrive and leave as text, and nothing
 * here parses or checks them. Writing goes through writeToParcel, and reading back goes through
 * CREATOR, which calls the Parcel constructor. Both walk the same twenty-three fields in the same
 * order, and that shared order is the whole parcel format: no field names or version are written.
 */
package com.torvalio.weather.apiv3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AlertModel implements Parcelable {

    /**
     * The annotation value, not the Java field name, is the JSON key Gson reads and writes. Some
     * keys mix styles, such as alert_recommendedAction and alert_areaDesc, so a renamed key must
     * match the payload character for character. A key missing from the JSON leaves its field
     * null.
     */
    @SerializedName("alert_index")
    private String alertIndex;
    @SerializedName("alert_id")
    private String alertId;
    @SerializedName("alert_source")
    private String alertSource;
    @SerializedName("alert_type")
    private String alertType;
    @SerializedName("dfp_alert_name")
    private String dfpAlertName;
    @SerializedName("alert_condition")
    private String alertCondition;
    @SerializedName("alert_ad_type")
    private String alertAdType;
    @SerializedName("alert_place_name")
    private String alertPlaceName;
    @SerializedName("alert_heading")
    private String alertHeading;
    @SerializedName("alert_summary")
    private String alertSummary;
    @SerializedName("alert_discussion")
    private String alertDiscussion;
    @SerializedName("alert_location")
    private String alertLocation;
    @SerializedName("alert_imp")
    private String alertImp;
    @SerializedName("alert_recommendedAction")
    private String alertRecommendedAction;
    @SerializedName("alert_areaDesc")
    private String alertAreaDesc;
    @SerializedName("alert_issuedBy")
    private String alertIssuedBy;
    @SerializedName("alert_place_code")
    private String alertPlaceCode;
    @SerializedName("alert_province_code")
    private String alertProvinceCode;
    /**
     * Both timestamps stay as the raw strings from the payload; no time zone conversion or parsing
     * happens in this class, so callers must interpret the local and GMT forms themselves.
     */
    @SerializedName("alert_timestamp_local")
    private String alertTimestampLocal;
    @SerializedName("alert_timestamp_gmt")
    private String alertTimestampGmt;
    @SerializedName("alert_priority")
    private String alertPriority;
    @SerializedName("alert_summary_formatted")
    private String alertSummaryFormatted;
    @SerializedName("alert_discussion_formatted")
    private String alertDiscussionFormatted;

    /**
     * Gson uses this no-argument constructor when it builds an instance, which leaves every field
     * null until the JSON or a setter fills it. Code that assembles an alert by hand also starts
     * here.
     */
    public AlertModel() {
    }

    /**
     * Each getter returns the stored reference as is, so any field can be null when the JSON
     * lacked its key.
     */
    public String getAlertAdType() {
        return alertAdType;
    }

    public String getAlertAreaDesc() {
        return alertAreaDesc;
    }

    public String getAlertCondition() {
        return alertCondition;
    }

    public String getAlertDiscussion() {
        return alertDiscussion;
    }

    public String getAlertDiscussionFormatted() {
        return alertDiscussionFormatted;
    }

    public String getAlertHeading() {
        return alertHeading;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getAlertImp() {
        return alertImp;
    }

    public String getAlertIndex() {
        return alertIndex;
    }

    public String getAlertIssuedBy() {
        return alertIssuedBy;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    public String getAlertPlaceCode() {
        return alertPlaceCode;
    }

    public String getAlertPlaceName() {
        return alertPlaceName;
    }

    public String getAlertPriority() {
        return alertPriority;
    }

    public String getAlertProvinceCode() {
        return alertProvinceCode;
    }

    public String getAlertRecommendedAction() {
        return alertRecommendedAction;
    }

    public String getAlertSource() {
        return alertSource;
    }

    public String getAlertSummary() {
        return alertSummary;
    }

    public String getAlertSummaryFormatted() {
        return alertSummaryFormatted;
    }

    public String getAlertTimestampGmt() {
        return alertTimestampGmt;
    }

    public String getAlertTimestampLocal() {
        return alertTimestampLocal;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getDfpAlertName() {
        return dfpAlertName;
    }

    /**
     * Setters store the argument unchanged, null included. A null survives a parcel round trip as
     * null, because Parcel.writeString and readString carry null explicitly.
     */
    public void setAlertAdType(String alertAdType) {
        this.alertAdType = alertAdType;
    }

    public void setAlertAreaDesc(String alertAreaDesc) {
        this.alertAreaDesc = alertAreaDesc;
    }

    public void setAlertCondition(String alertCondition) {
        this.alertCondition = alertCondition;
    }

    public void setAlertDiscussion(String alertDiscussion) {
        this.alertDiscussion = alertDiscussion;
    }

    public void setAlertDiscussionFormatted(String alertDiscussionFormatted) {
        this.alertDiscussionFormatted = alertDiscussionFormatted;
    }

    public void setAlertHeading(String alertHeading) {
        this.alertHeading = alertHeading;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public void setAlertImp(String alertImp) {
        this.alertImp = alertImp;
    }

    public void setAlertIndex(String alertIndex) {
        this.alertIndex = alertIndex;
    }

    public void setAlertIssuedBy(String alertIssuedBy) {
        this.alertIssuedBy = alertIssuedBy;
    }

    public void setAlertLocation(String alertLocation) {
        this.alertLocation = alertLocation;
    }

    public void setAlertPlaceCode(String alertPlaceCode) {
        this.alertPlaceCode = alertPlaceCode;
    }

    public void setAlertPlaceName(String alertPlaceName) {
        this.alertPlaceName = alertPlaceName;
    }

    public void setAlertPriority(String alertPriority) {
        this.alertPriority = alertPriority;
    }

    public void setAlertProvinceCode(String alertProvinceCode) {
        this.alertProvinceCode = alertProvinceCode;
    }

    public void setAlertRecommendedAction(String alertRecommendedAction) {
        this.alertRecommendedAction = alertRecommendedAction;
    }

    public void setAlertSource(String alertSource) {
        this.alertSource = alertSource;
    }

    public void setAlertSummary(String alertSummary) {
        this.alertSummary = alertSummary;
    }

    public void setAlertSummaryFormatted(String alertSummaryFormatted) {
        this.alertSummaryFormatted = alertSummaryFormatted;
    }

    public void setAlertTimestampGmt(String alertTimestampGmt) {
        this.alertTimestampGmt = alertTimestampGmt;
    }

    public void setAlertTimestampLocal(String alertTimestampLocal) {
        this.alertTimestampLocal = alertTimestampLocal;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setDfpAlertName(String dfpAlertName) {
        this.dfpAlertName = dfpAlertName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields as consecutive strings in declaration order. Adding, removing or
        // moving a line here without the same change in the Parcel constructor does not fail; it
        // shifts every later value into the wrong field on the reading side.
        dest.writeString(this.alertIndex);
        dest.writeString(this.alertId);
        dest.writeString(this.alertSource);
        dest.writeString(this.alertType);
        dest.writeString(this.dfpAlertName);
        dest.writeString(this.alertCondition);
        dest.writeString(this.alertAdType);
        dest.writeString(this.alertPlaceName);
        dest.writeString(this.alertHeading);
        dest.writeString(this.alertSummary);
        dest.writeString(this.alertDiscussion);
        dest.writeString(this.alertLocation);
        dest.writeString(this.alertImp);
        dest.writeString(this.alertRecommendedAction);
        dest.writeString(this.alertAreaDesc);
        dest.writeString(this.alertIssuedBy);
        dest.writeString(this.alertPlaceCode);
        dest.writeString(this.alertProvinceCode);
        dest.writeString(this.alertTimestampLocal);
        dest.writeString(this.alertTimestampGmt);
        dest.writeString(this.alertPriority);
        dest.writeString(this.alertSummaryFormatted);
        dest.writeString(this.alertDiscussionFormatted);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them, for example the first
     * string into alertIndex and the twenty-third into alertDiscussionFormatted. It is protected
     * so that CREATOR and subclasses can call it.
     */
    protected AlertModel(Parcel in) {
        this.alertIndex = in.readString();
        this.alertId = in.readString();
        this.alertSource = in.readString();
        this.alertType = in.readString();
        this.dfpAlertName = in.readString();
        this.alertCondition = in.readString();
        this.alertAdType = in.readString();
        this.alertPlaceName = in.readString();
        this.alertHeading = in.readString();
        this.alertSummary = in.readString();
        this.alertDiscussion = in.readString();
        this.alertLocation = in.readString();
        this.alertImp = in.readString();
        this.alertRecommendedAction = in.readString();
        this.alertAreaDesc = in.readString();
        this.alertIssuedBy = in.readString();
        this.alertPlaceCode = in.readString();
        this.alertProvinceCode = in.readString();
        this.alertTimestampLocal = in.readString();
        this.alertTimestampGmt = in.readString();
        this.alertPriority = in.readString();
        this.alertSummaryFormatted = in.readString();
        this.alertDiscussionFormatted = in.readString();
    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild instances from a
     * Parcel. newArray returns an array of nulls of the requested size, for example three empty
     * slots for size 3.
     */
    public static final Creator<AlertModel> CREATOR = new Creator<AlertModel>() {
        @Override
        public AlertModel createFromParcel(Parcel source) {
            return new AlertModel(source);
        }

        @Override
        public AlertModel[] newArray(int size) {
            return new AlertModel[size];
        }
    };
}
