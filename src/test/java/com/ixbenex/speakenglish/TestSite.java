/*
 * Gives every test one shared local HTTP server and a helper to wait for work that finishes on the
 * main thread. Each test's setup calls start before building any activity, and tests call waitFor
 * while downloads or server calls are still running.
 */
package com.ixbenex.speakenglish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server once and points the app's settings at it.
 */
public final class TestSite {
	private static HttpServer server;
	public static String root;

	public static synchronized void start() throws Exception {
		if (server == null) {
			// Port 0 lets the system choose a free port, so root is known only after the server is
			// up.
			server = StandInServer.start(0, new File("stubs/site"));
			root = "http://localhost:" + server.getAddress().getPort() + "/";
		}
		// Set on every call, not just the first, so a test that points speakenglish.site
		// elsewhere, as the empty-archive test does, is undone by the next setup.
		System.setProperty("speakenglish.site", root + "flatmates/");
		System.setProperty("simplegae.server", root);
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(final BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each 20 ms sleep, so one that already holds costs no
		// wait; 500 passes give the ten seconds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
