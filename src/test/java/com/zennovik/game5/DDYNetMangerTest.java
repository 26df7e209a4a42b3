/*
 * Tests DDYNetManger.sendUrl against a local HTTP server, with each test setting the status and
 * body beforehand. The server records the method, body and content type it receives. The helper
 * then polls the log tag that UnityPlayer.UnitySendMessage writes to, in the form
 * GameObject.method(message), to learn which MainAgent callback reached the game. Only a 200
 * answer reading SUCCESS counts as success.
 */
package com.zennovik.game5;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DDYNetMangerTest {
	private HttpServer server;
	private String url;
	/**
	 * These fields are volatile because the server's handler thread reads or writes them while the
	 * test thread sets or checks them.
	 */
	private volatile int status;
	private volatile String answer;
	private volatile String posted;
	private volatile String contentType;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into url below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay", exchange -> {
			posted = exchange.getRequestMethod() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Sends the payment check and returns what reached the game. */
	private static String gameMessageAfter(String url) throws InterruptedException {
		// Clearing first makes each call see only its own message, because one test calls this
		// helper three times.
		ShadowLog.clear();
		DDYNetManger.sendUrl(url, "orderId=42&uid=7");
		// Polls up to 100 times at 50 ms each, about five seconds, because the message can arrive
		// after sendUrl returns.
		for (int i = 0; i < 100; i++) {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
			if (!logs.isEmpty()) {
				return logs.get(0).msg;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing reached the game");
	}

	@Test
	public void successAnswerTellsGamePaymentSucceeded() throws Exception {
		status = 200;
		answer = "SUCCESS";
		assertEquals("MainAgent.requestPaymentSucced()", gameMessageAfter(url));
		assertEquals("POST orderId=42&uid=7", posted);
		assertEquals("application/x-www-form-urlencoded", contentType);
	}

	@Test
	public void failAnswerErrorStatusAndNoServerTellGamePaymentFailed() throws Exception {
		status = 200;
		answer = "FAIL";
		assertEquals("MainAgent.payResulError()", gameMessageAfter(url));
		status = 500;
		answer = "SUCCESS";
		assertEquals("MainAgent.payResulError()", gameMessageAfter(url));
		// With the server stopped the connection fails, and that failure must also be reported to
		// the game as an error.
		server.stop(0);
		assertEquals("MainAgent.payResulError()", gameMessageAfter(url));
	}
}
