package app.cache;

import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide page cache: the last weather set loaded for each city page, and the page the main
 * screen shows.
 */
public class PagerCache {

    private final Map<Integer, WeatherSetModel> sets = new HashMap<>();
    private volatile int currentPageNo;

    public PagerCache() {
    }

    public synchronized void put(WeatherPager pager, WeatherSetModel set) {
        sets.put(pager.getPageNo(), set);
    }

    /** The last weather set loaded for the page, or null. */
    public synchronized WeatherSetModel get(int pageNo) {
        return sets.get(pageNo);
    }

    public int getCurrentPageNo() {
        return currentPageNo;
    }

    public void setCurrentPageNo(int pageNo) {
        currentPageNo = pageNo;
    }

    public synchronized void clear() {
        sets.clear();
        currentPageNo = 0;
    }
}
