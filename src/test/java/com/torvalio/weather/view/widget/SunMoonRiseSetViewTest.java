/*
 * Checks that a measured SunMoonRiseSetView's getDegree gives 0 for a time before the rise.
 */
package com.torvalio.weather.view.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SunMoonRiseSetViewTest {

    @Test
    public void beforeTheRiseNothingOfTheArcIsCovered() {
        SunMoonRiseSetView view = new SunMoonRiseSetView(RuntimeEnvironment.getApplication());
        // the arc starts above the horizon only once measured
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // The third argument, 500, falls before the 1000–2000 span given by the first two, so the
        // covered part is 0.
        assertEquals(0, view.getDegree(1000, 2000, 500));
    }
}
