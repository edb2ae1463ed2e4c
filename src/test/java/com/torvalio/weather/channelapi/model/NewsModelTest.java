/*
 * Checks that a NewsModel created without a date reports a timestamp taken at creation, bounded by
 * clock readings on both sides.
 */
package com.torvalio.weather.channelapi.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewsModelTest {

    @Test
    public void aStoryWithoutADateCountsAsJustPublished() {
        long before = System.currentTimeMillis();
        long timestamp = new NewsModel().getTimestamp();
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
    }
}
