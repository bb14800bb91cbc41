// Stand-in for the upload server of finished colourings (https://upload.example/addComplete), which
// can't be had: a small HTTP server on this machine that takes the posted album, appends each record to
// a JSON-lines file and answers {"count":200}. Run it with: java example.upload.UploadServer <port> <file>
// and point the app at it with -Dupload.url=http://127.0.0.1:<port>/addComplete.
package example.upload;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UploadServer {

    /** Starts serving on the port (0 picks a free one); the records go to the file. */
    public static HttpServer start(int port, final File records) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/addComplete", exchange -> {
            JsonObject album = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (UploadServer.class) {
                try (Writer out = new java.io.OutputStreamWriter(new FileOutputStream(records, true), StandardCharsets.UTF_8)) {
                    for (JsonElement item : album.getAsJsonArray("items")) {
                        out.write(item.toString() + "\n");
                    }
                }
            }
            byte[] answer = "{\"count\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("upload server on http://127.0.0.1:" + server.getAddress().getPort() + "/addComplete");
    }
}
