package server;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A plain stand-in for the two rewards servers (api.rewards.example and exchange.example, which
 * stubs/hosts points at 127.0.0.1). It records every request and answers 200: a click-exchange
 * request with the ads it was started with, an /img/ path with a small PNG, anything else with "OK".
 */
public class RewardsServer {
	/** Path and query of each request, in order of arrival. */
	public final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer mServer;

	/** Starts serving on 127.0.0.1:port; adsBody is lines of JSON arrays of ads. */
	public RewardsServer(int port, String adsBody) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			mRequests.add(uri);
			byte[] body = uri.startsWith("/img/") ? png.toByteArray()
					: (uri.contains("click_exchange") ? adsBody : "OK").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}
}
