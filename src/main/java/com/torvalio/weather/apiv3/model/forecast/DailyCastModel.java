/*
 * Holds a daily-forecast response as Gson maps it: an optional Headline and a list of
 * DailyForecastBean entries. Parcelling writes the headline as a nested Parcelable and the list
 * with writeTypedList. The Parcel constructor rebuilds them in the same order through
 * createTypedArrayList and DailyForecastBean.CREATOR. Headline is a one-string Parcelable nested
 * here.
 */
package com.torvalio.weather.apiv3.model.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The daily forecast of a location: a headline for the coming days and one DailyForecastBean per
 * day, today first.
 */
public class DailyCastModel implements Parcelable {

    @SerializedName("Headline")
    private Headline headline;
    /**
     * Null when the JSON has no DailyForecasts. getDailyForecasts returns this same list object,
     * so a caller that edits the list changes this model.
     */
    @SerializedName("DailyForecasts")
    private List<DailyForecastBean> dailyForecasts;

    public DailyCastModel() {
    }

    public Headline getHeadline() {
        return headline;
    }

    public List<DailyForecastBean> getDailyForecasts() {
        return dailyForecasts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.headline, flags);
        // For a null list writeTypedList writes a length of -1, and createTypedArrayList then
        // returns null, so an absent list stays absent across a parcel.
        dest.writeTypedList(this.dailyForecasts);
    }

    protected DailyCastModel(Parcel in) {
        this.headline = in.readParcelable(Headline.class.getClassLoader());
        this.dailyForecasts = in.createTypedArrayList(DailyForecastBean.CREATOR);
    }

    public static final Parcelable.Creator<DailyCastModel> CREATOR = new Parcelable.Creator<DailyCastModel>() {
        @Override
        public DailyCastModel createFromParcel(Parcel source) {
            return new DailyCastModel(source);
        }

        @Override
        public DailyCastModel[] newArray(int size) {
            return new DailyCastModel[size];
        }
    };

    /**
     * One sentence about the weather of the coming days.
     */
    public static class Headline implements Parcelable {

        @SerializedName("Text")
        private String text;

        public Headline() {
        }

        public String getText() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The only field; a null Text is written and read back as null.
            dest.writeString(this.text);
        }

        protected Headline(Parcel in) {
            this.text = in.readString();
        }

        public static final Parcelable.Creator<Headline> CREATOR = new Parcelable.Creator<Headline>() {
            @Override
            public Headline createFromParcel(Parcel source) {
                return new Headline(source);
            }

            @Override
            public Headline[] newArray(int size) {
                return new Headline[size];
            }
        };
    }
}
