package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's content and ad servers (203.0.113.x, ads.example, 192.168.1.109). It
 * serves files only: the file at the request's path under the folder it is given, whatever host
 * the URL names. The app reaches it as the JVM's HTTP proxy, so the full URL is in the request
 * line. Answers GET with the whole file (200), "Range: bytes=N-" with the rest of it from N (206),
 * a missing file with 404. It logs each request to stdout.
 */
public final class ContentServer {

	private final HttpServer server;

	private final Path root;

	private ContentServer(File dir) throws IOException {
		root = dir.toPath().toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1 and points the JVM's http proxy at it. */
	public static ContentServer start(File dir) throws IOException {
		ContentServer s = new ContentServer(dir);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
		System.out.println("content server on 127.0.0.1:" + s.getPort() + " serving " + s.root);
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		System.out.println("content server: " + ex.getRequestMethod() + " " + ex.getRequestURI()
				+ (range != null ? " (" + range + ")" : ""));
		try (ex) {
			Path path = root.resolve("." + ex.getRequestURI().getPath()).normalize();
			File file = path.toFile();
			if (!path.startsWith(root) || !file.isFile()) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			long length = file.length();
			long start = 0;
			boolean partial = range != null && range.startsWith("bytes=") && range.endsWith("-");
			if (partial) {
				start = Long.parseLong(range.substring(6, range.length() - 1).trim());
				if (start >= length) {
					ex.sendResponseHeaders(416, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
			}
			byte[] body = new byte[(int) (length - start)];
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				in.seek(start);
				in.readFully(body);
			}
			// One generic type for every file: the JDK's URLConnection.getContent(), which the ad
			// module reads images with, gives an InputStream (as Android's does) only for a type it
			// has no handler of its own for; "image/png" would give an AWT image source instead.
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(partial ? 206 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
