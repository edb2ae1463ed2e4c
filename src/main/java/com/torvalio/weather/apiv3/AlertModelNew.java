/*
 * Represents one alert from the alerts endpoint, since WeatherApi.getAlerts returns a list of
 * these, decoded by Gson from PascalCase keys and passed between Android components as a
 * Parcelable. It nests three Parcelable types: DescriptionBeand for the localized and English
 * text, ColorBean for the alert color, and a list of AreaBean entries, one per affected area with
 * its time window and text. Each class writes its fields in writeToParcel and reads them back in
 * the same order in its Parcel constructor, which its CREATOR calls. The outer class hands the
 * nested objects to their own code through writeParcelable, readParcelable, writeList and
 * readList.
 */
package com.torvalio.weather.apiv3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlertModelNew implements Parcelable {


    /**
     * Each field name mirrors its JSON key exactly, capitals included, so the annotations and the
     * Java names line up one to one.
     */
    @SerializedName("CountryCode")
    private String CountryCode;
    /**
     * AlertID, Priority and SourceId are primitives, so a key absent from the JSON leaves them at
     * 0 rather than null, and 0 cannot be told apart from a real zero.
     */
    @SerializedName("AlertID")
    private int AlertID;
    @SerializedName("Description")
    private DescriptionBeand Description;
    @SerializedName("Category")
    private String Category;
    @SerializedName("Priority")
    private int Priority;
    @SerializedName("Type")
    private String Type;
    @SerializedName("TypeID")
    private String TypeID;
    @SerializedName("Level")
    private String Level;
    @SerializedName("Color")
    private ColorBean Color;
    @SerializedName("Source")
    private String Source;
    @SerializedName("SourceId")
    private int SourceId;
    /**
     * A missing key leaves this false, and false is also what the parcel restores when the written
     * byte was 0.
     */
    @SerializedName("HaveReadyStatements")
    private boolean HaveReadyStatements;
    @SerializedName("MobileLink")
    private String MobileLink;
    @SerializedName("Link")
    private String Link;
    /**
     * Gson leaves this null when the JSON has no Area key; after the object is read from a parcel
     * it is always a list, possibly empty.
     */
    @SerializedName("Area")
    private List<AreaBean> Area;

    public AlertModelNew() {
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public int getAlertID() {
        return AlertID;
    }

    public void setAlertID(int AlertID) {
        this.AlertID = AlertID;
    }

    public DescriptionBeand getDescription() {
        return Description;
    }

    public void setDescription(DescriptionBeand Description) {
        this.Description = Description;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int Priority) {
        this.Priority = Priority;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String TypeID) {
        this.TypeID = TypeID;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public ColorBean getColor() {
        return Color;
    }

    public void setColor(ColorBean Color) {
        this.Color = Color;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public int getSourceId() {
        return SourceId;
    }

    public void setSourceId(int SourceId) {
        this.SourceId = SourceId;
    }

    public boolean isHaveReadyStatements() {
        return HaveReadyStatements;
    }

    public void setHaveReadyStatements(boolean HaveReadyStatements) {
        this.HaveReadyStatements = HaveReadyStatements;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * alert's areas.
     */
    public List<AreaBean> getArea() {
        return Area;
    }

    public void setArea(List<AreaBean> Area) {
        this.Area = Area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: strings, ints, a byte and
        // nested objects interleave, and reading any one with the wrong type or at the wrong
        // position corrupts everything after it.
        dest.writeString(this.CountryCode);
        dest.writeInt(this.AlertID);
        // writeParcelable records the nested object's class name before its contents, so a null
        // Description or Color is allowed and reads back as null.
        dest.writeParcelable(this.Description, flags);
        dest.writeString(this.Category);
        dest.writeInt(this.Priority);
        dest.writeString(this.Type);
        dest.writeString(this.TypeID);
        dest.writeString(this.Level);
        dest.writeParcelable(this.Color, flags);
        dest.writeString(this.Source);
        dest.writeInt(this.SourceId);
        // The boolean is stored as a single byte, 1 for true and 0 for false. The constructor
        // treats any nonzero byte as true.
        dest.writeByte(this.HaveReadyStatements ? (byte) 1 : (byte) 0);
        dest.writeString(this.MobileLink);
        dest.writeString(this.Link);
        // writeList stores the element count and then each AreaBean with a type tag, so each area
        // is written by AreaBean.writeToParcel.
        dest.writeList(this.Area);
    }

    protected AlertModelNew(Parcel in) {
        this.CountryCode = in.readString();
        this.AlertID = in.readInt();
        // Passing the app's class loader lets the Parcel load the DescriptionBeand class named in
        // the stream; the same reasoning applies to the ColorBean and AreaBean reads below.
        this.Description = in.readParcelable(DescriptionBeand.class.getClassLoader());
        this.Category = in.readString();
        this.Priority = in.readInt();
        this.Type = in.readString();
        this.TypeID = in.readString();
        this.Level = in.readString();
        this.Color = in.readParcelable(ColorBean.class.getClassLoader());
        this.Source = in.readString();
        this.SourceId = in.readInt();
        this.HaveReadyStatements = in.readByte() != 0;
        this.MobileLink = in.readString();
        this.Link = in.readString();
        // readList appends into an existing list rather than returning one, so the list must be
        // allocated first. As a result, Area is never null after this constructor, even when no
        // entries are read.
        this.Area = new ArrayList<AreaBean>();
        in.readList(this.Area, AreaBean.class.getClassLoader());
    }

    /**
     * Android looks this field up by name when it recreates an AlertModelNew from a Parcel, for
     * example from a Bundle or Intent extra.
     */
    public static final Parcelable.Creator<AlertModelNew> CREATOR = new Parcelable.Creator<AlertModelNew>() {
        @Override
        public AlertModelNew createFromParcel(Parcel source) {
            return new AlertModelNew(source);
        }

        @Override
        public AlertModelNew[] newArray(int size) {
            return new AlertModelNew[size];
        }
    };

    /**
     * Carries the alert text in two forms, Localized and English, both filled straight from the
     * JSON and either possibly null. Parcel order is Localized and then English.
     */
    public static class DescriptionBeand implements Parcelable {

        @SerializedName("Localized")
        private String Localized;
        @SerializedName("English")
        private String English;

        public DescriptionBeand() {
        }

        public String getLocalized() {
            return Localized;
        }

        public void setLocalized(String Localized) {
            this.Localized = Localized;
        }

        public String getEnglish() {
            return English;
        }

        public void setEnglish(String English) {
            this.English = English;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Localized);
            dest.writeString(this.English);
        }

        protected DescriptionBeand(Parcel in) {
            this.Localized = in.readString();
            this.English = in.readString();
        }

        public static final Parcelable.Creator<DescriptionBeand> CREATOR = new Parcelable.Creator<DescriptionBeand>() {
            @Override
            public DescriptionBeand createFromParcel(Parcel source) {
                return new DescriptionBeand(source);
            }

            @Override
            public DescriptionBeand[] newArray(int size) {
                return new DescriptionBeand[size];
            }
        };
    }

    /**
     * Holds the alert color both as separate Red, Green and Blue ints and as a Hex string. Nothing
     * here checks that the two forms agree, so Red 255, Green 0, Blue 0 and any Hex value are
     * simply stored side by side. Missing components default to 0.
     */
    public static class ColorBean implements Parcelable {

        @SerializedName("Name")
        private String Name;
        @SerializedName("Red")
        private int Red;
        @SerializedName("Green")
        private int Green;
        @SerializedName("Blue")
        private int Blue;
        @SerializedName("Hex")
        private String Hex;

        public ColorBean() {
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getRed() {
            return Red;
        }

        public void setRed(int Red) {
            this.Red = Red;
        }

        public int getGreen() {
            return Green;
        }

        public void setGreen(int Green) {
            this.Green = Green;
        }

        public int getBlue() {
            return Blue;
        }

        public void setBlue(int Blue) {
            this.Blue = Blue;
        }

        public String getHex() {
            return Hex;
        }

        public void setHex(String Hex) {
            this.Hex = Hex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel order is Name, Red, Green, Blue and Hex, and the constructor must read them
            // with the same types in the same order.
            dest.writeString(this.Name);
            dest.writeInt(this.Red);
            dest.writeInt(this.Green);
            dest.writeInt(this.Blue);
            dest.writeString(this.Hex);
        }

        protected ColorBean(Parcel in) {
            this.Name = in.readString();
            this.Red = in.readInt();
            this.Green = in.readInt();
            this.Blue = in.readInt();
            this.Hex = in.readString();
        }

        public static final Parcelable.Creator<ColorBean> CREATOR = new Parcelable.Creator<ColorBean>() {
            @Override
            public ColorBean createFromParcel(Parcel source) {
                return new ColorBean(source);
            }

            @Override
            public ColorBean[] newArray(int size) {
                return new ColorBean[size];
            }
        };
    }

    /**
     * Describes one affected area. The start and end of its time window are kept both as text and
     * as epoch ints in separate fields that nothing here keeps in step. Missing epoch keys default
     * to 0.
     */
    public static class AreaBean implements Parcelable {

        @SerializedName("Name")
        private String Name;
        @SerializedName("StartTime")
        private String StartTime;
        @SerializedName("EpochStartTime")
        private int EpochStartTime;
        @SerializedName("EndTime")
        private String EndTime;
        @SerializedName("EpochEndTime")
        private int EpochEndTime;
        @SerializedName("Text")
        private String Text;
        @SerializedName("LanguageCode")
        private String LanguageCode;
        @SerializedName("Summary")
        private String Summary;

        public AreaBean() {
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public int getEpochStartTime() {
            return EpochStartTime;
        }

        public void setEpochStartTime(int EpochStartTime) {
            this.EpochStartTime = EpochStartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getEpochEndTime() {
            return EpochEndTime;
        }

        public void setEpochEndTime(int EpochEndTime) {
            this.EpochEndTime = EpochEndTime;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public String getLanguageCode() {
            return LanguageCode;
        }

        public void setLanguageCode(String LanguageCode) {
            this.LanguageCode = LanguageCode;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints alternate in this order, Name, StartTime, EpochStartTime, EndTime,
            // EpochEndTime, Text, LanguageCode, Summary, and the constructor must call readString
            // or readInt at exactly the matching positions.
            dest.writeString(this.Name);
            dest.writeString(this.StartTime);
            dest.writeInt(this.EpochStartTime);
            dest.writeString(this.EndTime);
            dest.writeInt(this.EpochEndTime);
            dest.writeString(this.Text);
            dest.writeString(this.LanguageCode);
            dest.writeString(this.Summary);
        }

        protected AreaBean(Parcel in) {
            this.Name = in.readString();
            this.StartTime = in.readString();
            this.EpochStartTime = in.readInt();
            this.EndTime = in.readString();
            this.EpochEndTime = in.readInt();
            this.Text = in.readString();
            this.LanguageCode = in.readString();
            this.Summary = in.readString();
        }

        public static final Parcelable.Creator<AreaBean> CREATOR = new Parcelable.Creator<AreaBean>() {
            @Override
            public AreaBean createFromParcel(Parcel source) {
                return new AreaBean(source);
            }

            @Override
            public AreaBean[] newArray(int size) {
                return new AreaBean[size];
            }
        };
    }
}
