package com.alsarel.yzzq;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.StubServer;

/**
 * Runs each test under Robolectric against the stand-in server: one server for the sandbox, whose address is the
 * yzzq.server setting that RequestService reads, and fresh seed data for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected static StubServer server;

	@Before
	public void startServer() throws IOException {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("yzzq.server", "http://127.0.0.1:" + server.getPort() + "/Service/");
		} else {
			server.reset();
		}
	}

	/** Runs the main looper until the condition holds, as replies arrive from the request threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in time");
	}
}
