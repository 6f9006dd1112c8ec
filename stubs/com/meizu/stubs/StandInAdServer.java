// Stand-in: a local stand-in for the ad server, for runs and tests. It serves the config JSON of a
// given file and accepts event reports, printing each one. It does not invent configs.
package com.meizu.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP server on 127.0.0.1 (ephemeral port). POST .../advertsystem/flow/config answers with the
 * file's content, read anew for each request; POST .../advertsystem/data/report prints and keeps
 * the body.
 */
public class StandInAdServer {
    private final HttpServer server;
    private final File configJson;
    private final List<String> reports = new ArrayList<>();

    private StandInAdServer(HttpServer server, File configJson) {
        this.server = server;
        this.configJson = configJson;
    }

    public static StandInAdServer start(File configJson) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            final StandInAdServer standIn = new StandInAdServer(httpServer, configJson);
            httpServer.createContext("/advertsystem/flow/config", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    standIn.serveConfig(exchange);
                }
            });
            httpServer.createContext("/advertsystem/data/report", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    standIn.acceptReport(exchange);
                }
            });
            httpServer.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in ad server did not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The report bodies received so far, oldest first. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serveConfig(HttpExchange exchange) throws IOException {
        readBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "text/plain; charset=utf-8", "POST only".getBytes("UTF-8"));
            return;
        }
        byte[] config;
        try {
            config = Files.readAllBytes(configJson.toPath());
        } catch (IOException e) {
            answer(exchange, 500, "text/plain; charset=utf-8", ("cannot read " + configJson).getBytes("UTF-8"));
            return;
        }
        answer(exchange, 200, "application/json; charset=utf-8", config);
    }

    private void acceptReport(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "text/plain; charset=utf-8", "POST only".getBytes("UTF-8"));
            return;
        }
        System.out.println("report: " + body);
        synchronized (reports) {
            reports.add(body);
        }
        answer(exchange, 200, "application/json; charset=utf-8", new byte[0]);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Serves the given config file until the process is stopped: StandInAdServer CONFIG.json */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInAdServer CONFIG.json");
            System.exit(2);
        }
        StandInAdServer standIn = start(new File(args[0]));
        System.out.println("stand-in ad server: " + standIn.baseUrl() + " serving " + args[0]);
        Thread.currentThread().join();
    }
}
