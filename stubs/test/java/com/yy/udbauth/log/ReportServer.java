/*
 * Stand-in for the report server that UdbLogManager uploads log reports to, which the project
 * can't have. It listens on 127.0.0.1 at a free port, keeps each report POSTed to /report.do with
 * act=webudbauthsdk and a non-empty hex p, and answers {"isSuccess":true}; anything else gets
 * {"isSuccess":false}.
 */
package com.yy.udbauth.log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(parts[0], parts.length > 1 ? parts[1] : "");
        }

        String report = form.get("p");
        boolean taken = "POST".equals(exchange.getRequestMethod())
                && "/report.do".equals(exchange.getRequestURI().getPath())
                && "webudbauthsdk".equals(form.get("act"))
                && report != null && report.matches("[0-9A-Fa-f]+");
        if (taken) {
            reports.add(report);
        }

        byte[] answer = ("{\"isSuccess\":" + taken + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
