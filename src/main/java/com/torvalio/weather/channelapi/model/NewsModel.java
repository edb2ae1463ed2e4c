/*
 * Carries one news article's text fields and can be passed between Android components as a
 * Parcelable. writeToParcel writes ten strings in a fixed order, and the Parcel constructor reads
 * them back in that same order. A field added to one must therefore be added at the same position
 * in the other. getTimestamp derives epoch milliseconds from the pubDate text and falls back to
 * the current time when that text is missing or does not parse.
 */
package com.torvalio.weather.channelapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewsModel implements Parcelable {

    public String getAuthor() {
        return this.author;
    }

    public String getContentEncoded() {
        return this.contentEncoded;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getDescription() {
        return this.description;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }

    public String getOrigLink() {
        return this.origLink;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public long getTimestamp() {
        try {
            if (pubDate == null) {
                return System.currentTimeMillis();
            }
            // Locale.US lets English day and month names parse on devices set to any other
            // language. The pattern expects a day name, day, month name, year, 24-hour time and a
            // zone offset.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
            Date date = formatter.parse(pubDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            // A parse failure is printed and falls through to the return below, so an unreadable
            // date reads as the current time.
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public String getTitle() {
        return this.title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContentEncoded(String contentEncoded) {
        this.contentEncoded = contentEncoded;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOrigLink(String origLink) {
        this.origLink = origLink;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // description and contentEncoded are left out of this text, though both are parcelled.
        return "NewsModel{" +
                "guid='" + guid + '\'' +
                ", origLink='" + origLink + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", pubDate='" + pubDate + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", author='" + author + '\'' +
                ", creator='" + creator + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, and readString returns it as null, so unset fields survive the
        // round trip.
        parcel.writeString(guid);
        parcel.writeString(origLink);
        parcel.writeString(title);
        parcel.writeString(link);
        parcel.writeString(pubDate);
        parcel.writeString(imageUrl);
        parcel.writeString(author);
        parcel.writeString(creator);
        parcel.writeString(description);
        parcel.writeString(contentEncoded);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; it delegates to the Parcel constructor.
     */
    public static final Creator<NewsModel> CREATOR = new Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel parcel) {
            return new NewsModel(parcel);
        }

        @Override
        public NewsModel[] newArray(int i) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new NewsModel[i];
        }
    };

    protected NewsModel(Parcel parcel) {
        this.guid = parcel.readString();
        this.origLink = parcel.readString();
        this.title = parcel.readString();
        this.link = parcel.readString();
        this.pubDate = parcel.readString();
        this.imageUrl = parcel.readString();
        this.author = parcel.readString();
        this.creator = parcel.readString();
        this.description = parcel.readString();
        this.contentEncoded = parcel.readString();
    }

    /**
     * Starts with every field null, to be filled field by field through the setters.
     */
    public NewsModel() {

    }

    private String guid; // 新闻id
    private String origLink;
    private String title;
    private String link;
    private String description;
    private String pubDate;
    private String contentEncoded;
    private String imageUrl;
    private String author;
    private String creator;
}
