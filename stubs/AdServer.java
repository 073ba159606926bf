/*
 * A stand-in for the ad server, which is not rebuilt here: it answers the SDK's list request with
 * the JSON file of apps that it is given, serves the icon files beside that file and prints each
 * display report that it gets. Tests and the example start it on 127.0.0.1.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
	/** Each display report received, form-decoded, in order. */
	public static final List reports = Collections.synchronizedList(new ArrayList());

	/** Port 0 takes a free one: the server's getAddress() tells which. */
	public static HttpServer start(int port, final File appsFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				String path = exchange.getRequestURI().getPath();
				File file = path.equals("/list") ? appsFile : new File(appsFile.getParentFile(), new File(path).getName());
				if (path.equals("/report")) {
					String report = URLDecoder.decode(body, "UTF-8");
					reports.add(report);
					System.out.println("ad server: display report " + report);
					exchange.sendResponseHeaders(200, -1);
				} else if (file.isFile()) {
					byte[] answer = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, answer.length);
					exchange.getResponseBody().write(answer);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
