package com.ixbenex.speakenglish;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import standin.StandInServer;

/**
 * Starts the stand-in server once and points the app's settings at it.
 */
public final class TestSite {
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0, new File("stubs/site"));
			final String root = "http://localhost:" + server.getAddress().getPort() + "/";
			System.setProperty("speakenglish.site", root + "flatmates/");
			System.setProperty("simplegae.server", root);
		}
	}
}
