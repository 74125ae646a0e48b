package com.hikvision.park;

import java.io.IOException;

import stubs.server.ParkingServer;

/**
 * Starts the stand-in parking server (stubs/server) once per test JVM on a free loopback port and
 * points the app's settings (park.api.url, hi.distribution.url) at it.
 */
public final class StandInServer {

    private static ParkingServer server;

    private StandInServer() {
    }

    public static synchronized ParkingServer get() {
        if (server == null) {
            try {
                server = ParkingServer.start(0).useSystemProperties();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
