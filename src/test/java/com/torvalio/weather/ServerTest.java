package com.torvalio.weather;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import weatherserver.LocalWeatherServer;

/**
 * Runs the program under Robolectric with the local replacement of the outside weather servers,
 * to which the app's HTTP clients send every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static LocalWeatherServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalWeatherServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static App app() {
        return App.getInstance();
    }
}
