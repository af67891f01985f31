package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the remote-request server, which is not part of this project: on 127.0.0.1 and
 * the given port it answers each request with 200 "ok" and prints its path and query.
 * Start: java stubs/server/RemoteRequestServer.java PORT
 */
public class RemoteRequestServer {

	public static HttpServer start(int port, PrintStream out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			out.println(exchange.getRequestURI());
			byte[] ok = "ok".getBytes();
			exchange.sendResponseHeaders(200, ok.length);
			exchange.getResponseBody().write(ok);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), System.out);
	}
}
