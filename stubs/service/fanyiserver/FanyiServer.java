/*
 * Stand-in for the translation web service that fanyihttp calls, which can't be had here.
 * It serves /translate on 127.0.0.1 in the XML form that fanyihttp reads, and "translates"
 * by tagging the text with its direction. start() points the JVM's HTTP proxy at it, so
 * fanyihttp's URL stays as it is. For the start and the tests; it isn't part of the app.
 */
package fanyiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class FanyiServer {
	public static volatile int requests;

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/translate", FanyiServer::translate);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static void translate(HttpExchange exchange) throws IOException {
		requests++;
		String type = param(exchange.getRequestURI().getRawQuery(), "type");
		String text = param(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "i");
		int errorCode = type.matches("(EN|JA|KR|FR)2ZH_CN|ZH_CN2(EN|JA|KR|FR)") ? 0 : 40;
		byte[] answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<response type=\"" + type + "\" errorCode=\"" + errorCode + "\" elapsedTime=\"1\">"
			+ "<input><![CDATA[" + text + "]]></input>"
			+ "<translation><![CDATA[" + (errorCode == 0 ? "[" + type + "] " + text : "") + "]]></translation>"
			+ "</response>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(answer);
		}
	}

	private static String param(String form, String name) {
		for (String pair : form == null ? new String[0] : form.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}
}
