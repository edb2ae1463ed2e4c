/*
 * Subscribes to the shared bus for Command and for Event, posts one Command, and checks that only
 * the Command list got it, exactly once and as the same object. Both subscriptions are dropped
 * right after the post and before the assertions, so the singleton bus holds no subscriber from
 * this test even when an assertion fails.
 */
package com.torvalio.weather.base.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void postedCommandReachesCommandObserversOnly() {
        List<Command> commands = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        Subscription a = RxBus.getInstance().observe(Command.class).subscribe(commands::add);
        Subscription b = RxBus.getInstance().observe(Event.class).subscribe(events::add);

        Command command = new Command(Command.CODE_29, "data");
        RxBus.getInstance().post(command);
        a.unsubscribe();
        b.unsubscribe();

        assertEquals(1, commands.size());
        assertEquals(command, commands.get(0));
        assertTrue(events.isEmpty());
    }
}
