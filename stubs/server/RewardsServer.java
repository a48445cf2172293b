package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A plain stand-in for the two rewards servers (api.rewards.example and exchange.example, which
 * stubs/hosts points at 127.0.0.1). It records every request and answers 200: a click-exchange
 * request with the ads it was started with, an /img/ path with a small PNG, anything else with "OK".
 */
public class RewardsServer {
	/** The URL of each request, in order of arrival. */
	public final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer mServer;
	private final HttpsServer mTlsServer;

	/** Starts serving HTTP on 127.0.0.1:port and HTTPS on 443; adsBody is lines of JSON arrays of ads. */
	public RewardsServer(int port, String adsBody) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpHandler handler = exchange -> {
			String uri = exchange.getRequestURI().toString();
			mRequests.add((exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host") + uri);
			byte[] body = uri.startsWith("/img/") ? png.toByteArray()
					: (uri.contains("click_exchange") ? adsBody : "OK").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", handler);
		mServer.start();
		// HTTPS on 443 with the key that the tests' JVM trusts (javax.net.ssl.trustStore).
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			mTlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			mTlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		mTlsServer.createContext("/", handler);
		mTlsServer.start();
	}

	public void stop() {
		mServer.stop(0);
		mTlsServer.stop(0);
	}
}
