/*
 * Stand-in for the two servers the app calls and that cannot be had here: the update server
 * (https://updates.example/version.json) and the guide's server
 * (https://renrenor.example/data-cities.json). It is an HTTPS server of the static files in a
 * folder (stubs/www), on 127.0.0.1:443, with a self-signed certificate for both names made by
 * keytool when it starts and written, with a trust store holding it, to a folder of its own. The
 * JVM that runs the app reaches it through -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=<that folder>/trust.p12 (password "standin"), as the pom sets.
 */
package com.renrenor.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final String PASSWORD = "standin";

    private StandInServer() { }

    /** Makes the certificate and trust store in keysDir, then serves wwwDir; returns the server. */
    public static HttpsServer start(File keysDir, File wwwDir, int port) throws Exception {
        keysDir.mkdirs();
        File keys = new File(keysDir, "server.p12"), cert = new File(keysDir, "server.crt");
        File trust = new File(keysDir, "trust.p12");
        keys.delete(); cert.delete(); trust.delete();
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-validity", "30",
                "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example,dns:renrenor.example",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(),
                "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            File f = new File(wwwDir, ex.getRequestURI().getPath());
            boolean ok = f.isFile() && f.getCanonicalPath().startsWith(wwwDir.getCanonicalPath());
            byte[] body = ok ? Files.readAllBytes(f.toPath()) : "not found".getBytes();
            ex.getResponseHeaders().set("Content-Type", ok ? "application/json; charset=utf-8" : "text/plain");
            ex.sendResponseHeaders(ok ? 200 : 404, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        server.start();
        return server;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    /** Runs the stand-in in a process of its own: StandInServer KEYS_DIR WWW_DIR PORT; prints "ready". */
    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        System.out.println("ready");
    }
}
