package com.renvanex.roomserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvanex.netlib.url.UrlManager;
import com.renvanex.utilslib.SignMd5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;

/**
 * Stand-in for the game-room server (a game's server, not part of this project), on the address
 * of UrlManager.url_host_gameroom. POST /gameroom answers code 0 with the room in
 * stubs/gameroom.json when cp is not empty and sign is the md5 sign of the other params; GET
 * /icon.png serves stubs/icon.png. Run from the project root.
 */
public class GameRoomServer {
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("game-room server on " + UrlManager.url_host_gameroom[0]);
    }

    public static synchronized void start() throws IOException {
        URI host = URI.create(UrlManager.url_host_gameroom[0]);
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext("/gameroom", GameRoomServer::room);
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/icon.png"))));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void room(HttpExchange exchange) throws IOException {
        TreeMap<String, String> params = new TreeMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String sign = params.remove("sign");
        JsonObject answer = new JsonObject();
        if (params.get("cp") == null || params.get("cp").isEmpty()) {
            answer.addProperty("code", 1001);
            answer.addProperty("message", "cp is empty");
        } else if (!SignMd5Utils.getInstance().getMd5(params).equals(sign)) {
            answer.addProperty("code", 1002);
            answer.addProperty("message", "sign does not match");
        } else {
            String room = new String(Files.readAllBytes(Paths.get("stubs/gameroom.json")), StandardCharsets.UTF_8);
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
            answer.add("data", JsonParser.parseString(room.replace("{host}", UrlManager.url_host_gameroom[0])));
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
