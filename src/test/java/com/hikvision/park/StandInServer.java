package com.hikvision.park;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import stubs.server.ParkingServer;

/**
 * Starts the stand-in parking server (stubs/server) once per test JVM on a free loopback port and
 * points the app's settings (park.api.url, hi.distribution.url) at it. A test that stopped it
 * (network failure) gets it listening again on the same port, which the app's client keeps.
 */
public final class StandInServer {

    private static ParkingServer server;
    private static int port;

    private StandInServer() {
    }

    public static synchronized ParkingServer get() {
        try {
            if (server == null) {
                server = ParkingServer.start(0);
                port = server.port();
            } else if (!listening()) {
                server.listen(port);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server.useSystemProperties();
    }

    private static boolean listening() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
