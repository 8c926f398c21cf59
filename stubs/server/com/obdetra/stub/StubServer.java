/*
 * Stand-in for the servers the app talks to, which can't be had: a small HTTP server on this
 * machine. It serves the files under its www folder (the XML gallery's list and images, the sample
 * feed), answers the comment form's /jcTest/db_insert.hi by storing each posted form, and answers
 * the RSS page's /rss/rss.php by rendering the posted feed URL's items with the posted template.
 *
 * Start: java -cp target/test-classes com.obdetra.stub.StubServer [port] [www folder]
 */
package com.obdetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {
	public static final int PORT = 18080;

	private final HttpServer server;
	private final File www;
	private final List<Map<String, String>> comments = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public StubServer(int port, File www) throws IOException {
		this.www = www;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serveFile);
		server.createContext("/jcTest/db_insert.hi", this::storeComment);
		server.createContext("/rss/rss.php", this::renderFeed);
		// rss.php may fetch a feed from this same server, so requests need more than one thread
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File www = new File(args.length > 1 ? args[1] : "stubs/server/www");
		new StubServer(port, www);
		System.out.println("stub server on http://127.0.0.1:" + port + "/ serving " + www);
	}

	public void stop() {
		server.stop(0);
	}

	/** Every form posted to /jcTest/db_insert.hi, in order. */
	public List<Map<String, String>> getComments() {
		return comments;
	}

	private void serveFile(HttpExchange ex) throws IOException {
		File file = new File(www, ex.getRequestURI().getPath());
		if (!file.isFile() || !file.getCanonicalPath().startsWith(www.getCanonicalPath())) {
			answer(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".xml") ? "text/xml" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".gif") ? "image/gif" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		answer(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private void storeComment(HttpExchange ex) throws IOException {
		Map<String, String> form = readForm(ex);
		comments.add(form);
		System.out.println("comment stored: " + form);
		answer(ex, 200, "text/plain", "success".getBytes("UTF-8"));
	}

	/**
	 * Renders up to PAGESIZE items of the feed at URL, each through TEMPLATE with {TITLE}, {LINK},
	 * {DESCRIPTION} and {DATE} replaced by the item's values.
	 */
	private void renderFeed(HttpExchange ex) throws IOException {
		Map<String, String> form = readForm(ex);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		try (InputStream in = new URL(form.get("URL")).openStream()) {
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
			int size = Math.min(items.getLength(), Integer.parseInt(form.getOrDefault("PAGESIZE", "10").trim()));
			for (int i = 0; i < size; i++) {
				Element item = (Element) items.item(i);
				html.append(form.getOrDefault("TEMPLATE", "")
						.replace("{TITLE}", text(item, "title"))
						.replace("{LINK}", text(item, "link"))
						.replace("{DESCRIPTION}", text(item, "description"))
						.replace("{DATE}", text(item, "pubDate")));
			}
		} catch (Exception e) {
			answer(ex, 502, "text/plain", ("feed not read: " + e).getBytes("UTF-8"));
			return;
		}
		answer(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes("UTF-8"));
	}

	private static String text(Element item, String tag) {
		NodeList list = item.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	private static Map<String, String> readForm(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(body);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
