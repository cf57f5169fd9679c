/*
 * Test helpers that play the part of the process and network around the app. They provide a local
 * HTTP server that feeds the config, a loop that advances the Robolectric main looper until a
 * condition holds, and a reset of the ad managers' singletons so each test starts unconfigured.
 */
package com.zennevan.jess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennevan.jess.pengaturan.AdmobManager;
import com.zennevan.jess.pengaturan.ApplovinManager;
import com.zennevan.jess.pengaturan.ConfigIklan;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What Android and the config server do around the app, for the tests and the start. */
public class Host {
    /** Serves body with status on 127.0.0.1 and points ConfigIklan.URL_JSON there. */
    public static HttpServer serve(int status, String body) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build the URL; a
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // The content length is the byte count, not the character count, so bodies with
            // non-ASCII text are framed correctly; every path gets the same reply.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ConfigIklan.URL_JSON = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
        return server;
    }

    /** Runs the main looper, 100 ms at a time, until done holds or 10 s have passed. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 5 ms sleep between rounds gives background threads, such as the config fetch, real
        // time to finish, since idleFor only advances the looper's clock.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** A new process starts with no ad manager: drops the shared instances. */
    public static void freshAdManagers() throws Exception {
        for (Class<?> c : new Class<?>[]{ApplovinManager.class, AdmobManager.class}) {
            // Reflection reaches the private static field; both classes must declare one named
            // instance, or this throws NoSuchFieldException.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
