package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the SpigotMC update API, which can't be reached here: a loopback HTTP server that
 * answers /legacy/update.php?resource=ID with the latest version of that resource, as plain text,
 * from a data file (resource id = version), or 404 for a resource it doesn't list.
 */
public class UpdateApi {

	/** Starts the server on a free port and returns the port. */
	public static int start(final Properties versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/legacy/update.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String version = versions.getProperty(query == null ? "" : query.replace("resource=", ""));
			byte[] body = (version == null ? "" : version).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	/** The bundled data file, updates.properties. */
	public static Properties data() throws IOException {
		Properties versions = new Properties();
		try (InputStream in = UpdateApi.class.getResourceAsStream("/updates.properties")) {
			versions.load(in);
		}
		return versions;
	}
}
