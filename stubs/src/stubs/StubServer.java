/*
 * Stand-in for the maker's web servers (www.products.example, www.product-site.example,
 * www.audio-site.example), which can't be had. It serves a data folder by the URL's path, whatever
 * the host, and records the names of the download reports (POST /FJPD/DownLoad.aspx?name=...) in
 * reported(), on its standard output and in <data folder>/../reports.log. The app's URLs stay as
 * they are: the JVM's http.proxyHost and http.proxyPort point them at this server. Files go out at
 * a set rate, as over a phone's network, so that a download takes a while.
 * Run alone: java stubs/src/stubs/StubServer.java [port] [data folder] [bytes per second]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer {
	private final HttpServer server;
	private final File data;
	private final int bytesPerSecond;
	private final List<String> reported = new CopyOnWriteArrayList<String>();

	public StubServer(int port, File data, int bytesPerSecond) throws IOException {
		this.data = data;
		this.bytesPerSecond = bytesPerSecond;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public List<String> reported() {
		return reported;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/FJPD/DownLoad.aspx")) {
			String name = query(exchange.getRequestURI().getRawQuery(), "name");
			reported.add(name);
			System.out.println("stub: download reported: " + name);
			Files.writeString(new File(data.getParentFile(), "reports.log").toPath(), name + "\n",
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
			return;
		}
		File file = new File(data, path);
		if (path.contains("..") || !file.isFile()) {
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
			byte[] buffer = new byte[bytesPerSecond / 10];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String query(String raw, String key) {
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		int rate = args.length > 2 ? Integer.parseInt(args[2]) : 8000000;
		System.out.println("stub server on 127.0.0.1:" + new StubServer(port, data, rate).port());
	}
}
