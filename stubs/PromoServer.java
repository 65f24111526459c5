// Stand-in for the promotion server that MainActivity.staticlink names, for this machine only.
// On localhost it answers each POST with the JSON file it was given and each GET with the file of
// that name from the same folder, so app_icon URLs can point at it.
// Start: java stubs/PromoServer.java PORT FILE
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {

	public static void main(String[] args) throws Exception {
		final Path data = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
			Path file = "POST".equals(exchange.getRequestMethod()) ? data
					: name == null ? null : data.resolveSibling(name.toString());
			if (file != null && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("PromoServer: http://localhost:" + args[0] + "/ answers POST with " + data);
	}
}
