/*
 * Checks fanyihttp.fanyi against local HTTP servers, which it reaches because the http.proxyHost
 * and http.proxyPort properties send the JVM's plain HTTP requests to them whatever host the URL
 * names. One test uses FanyiServer, which tags text with its direction. The other builds throwaway
 * servers with fixed answers, then calls fanyi once more with the proxy still aimed at a stopped
 * server.
 */
package com.zalrinix.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fanyiserver.FanyiServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanyihttpTest {

	/** fanyi through a service that answers every request with this status and body. */
	private static String answeredWith(int status, String body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			return fanyihttp.fanyi(1, "hello");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void postsTheTextForItsDirectionAndReturnsTheTranslation() throws IOException {
		HttpServer server = FanyiServer.start();
		try {
			// Direction 8 comes back tagged ZH_CN2FR, and both the straight and the curly double
			// quotes come back as single quotes.
			assertEquals("[ZH_CN2FR] '这' & 'that'", fanyihttp.fanyi(8, "\"这\" & “that”"));
			assertEquals("服务器返回错误，请检查原文", fanyihttp.fanyi(0, "hello"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void badAnswersAndNetworkFailuresGiveAMessage() throws IOException {
		assertTrue(answeredWith(200, "<response type=\"EN2ZH_CN\"").startsWith("错误代码"));
		assertEquals("网络错误,代码：500", answeredWith(500, "down"));
		// The proxy properties still name the port of the server that answeredWith stopped, so
		// this connection fails.
		assertTrue(fanyihttp.fanyi(1, "hello").startsWith("网络出错"));
	}
}
