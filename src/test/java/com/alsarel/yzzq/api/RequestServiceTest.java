/*
 * Checks the three ways a RequestService call ends against the StubServer: typed data on success,
 * the server's message on refusal, and a network error when nothing listens. Each test hands an
 * Answer to a RequestService call and uses waitFor until that listener's ok field is set.
 */
package com.alsarel.yzzq.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import backend.StubServer;

import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.bean.entity.Area;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;

public class RequestServiceTest extends ServerTestBase {

	/** Keeps the one answer a request gets. */
	static class Answer implements OnRequestListener {
		/**
		 * Stays null until either callback runs, which lets waitFor tell "no reply yet" from a
		 * failure.
		 */
		Boolean ok;
		Object data;
		Object type;

		@Override
		public void success(Events<Enum<?>> event, Object data) {
			this.ok = true;
			this.data = data;
			this.type = event.type;
		}

		@Override
		public void fail(Events<Enum<?>> event, Object data) {
			this.ok = false;
			this.data = data;
			this.type = event.type;
		}
	}

	@Test
	public void successGivesTypedData() {
		final Answer answer = new Answer();
		RequestService.getArea(answer);
		waitFor(() -> answer.ok != null);
		assertTrue(answer.ok);
		assertEquals(RequestMethod.GetArea, answer.type);
		ArrayList<?> areas = (ArrayList<?>) answer.data;
		Area first = (Area) areas.get(0);
		assertEquals("深圳", first.getCity());
		assertTrue(first.getRegions().length > 1);
	}

	@Test
	public void refusedRequestFailsWithTheServersMessage() {
		final Answer answer = new Answer();
		// A password that is not in the encrypted form the app sends, so the server refuses the
		// login.
		RequestService.login(answer, LEADER, "not the cipher text");
		waitFor(() -> answer.ok != null);
		assertEquals(false, answer.ok);
		assertTrue(String.valueOf(answer.data), ((String) answer.data).length() > 0);
	}

	@Test
	public void unreachableServerFailsWithTheNetworkError() throws Exception {
		int port = server.getPort();
		// Nothing listens on the port while the request is sent, so the connection is refused.
		server.stop();
		try {
			final Answer answer = new Answer();
			RequestService.getArea(answer);
			waitFor(() -> answer.ok != null);
			assertEquals(false, answer.ok);
			assertTrue(String.valueOf(answer.data).contains("refused"));
		} finally {
			// Restarted on the same port because the yzzq.server property already holds that URL;
			// the new instance replaces the shared field so later tests use it.
			server = StubServer.start(port);
		}
	}
}
