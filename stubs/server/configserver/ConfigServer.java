package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the config server that SplashActivity posts to (the real one can't be had here): an
 * HTTPS server on this machine that answers a POST to PATH with the reply that a properties file
 * (package name = reply) holds for the posted PName, and 404 for a package it does not hold. The
 * file is read at each request. Its key store is made by the build (build-android.sh).
 */
public final class ConfigServer {
    public static final String PATH = "/Alex/Photo_Pari_Keyboard/Love_Bird_Wallpaper.php";
    /** The replies shipped beside this class. */
    public static final Path REPLIES = Path.of("stubs/server/configserver/replies.properties");

    private final HttpsServer server;
    private final Path replies;

    private ConfigServer(HttpsServer server, Path replies) {
        this.server = server;
        this.replies = replies;
    }

    /** Serves on localhost:port with the key store named by the configServer.keyStore properties. */
    public static ConfigServer start(int port, Path replies) throws Exception {
        char[] password = System.getProperty("configServer.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("configServer.keyStore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ConfigServer configServer = new ConfigServer(server, replies);
        server.createContext(PATH, configServer::handle);
        server.start();
        return configServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply = null;
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Properties known = new Properties();
            try (Reader in = Files.newBufferedReader(replies)) {
                known.load(in);
            }
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("PName")) {
                    reply = known.getProperty(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
            }
            status = reply == null ? 404 : 200;
        }
        byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
