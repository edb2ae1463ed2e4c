package com.torvalio.weather.notification;

/**
 * A time of day for the daily information push. Settings2 stores hour and minute as two ints;
 * this only carries them. No range check: the values are kept as given.
 */
public class PushTime {
    private final int hour;
    private final int minute;

    public PushTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** Hour of day, 0..23. */
    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushTime)) return false;
        PushTime other = (PushTime) o;
        return hour == other.hour && minute == other.minute;
    }

    @Override
    public int hashCode() {
        return hour * 60 + minute;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }
}
