/*
 * Stand-in for the district's web service, which can't be had here: a small HTTP server on this
 * machine's loopback address that answers the app's calls from a JSON data file.
 *   GET /api/<list>       the array or object stored under <list> (district, schools, navigation,
 *                         closings, departments, contentpages, staff)
 *   GET /api/<list>/<id>  the element of that array whose "Id" is <id>; 404 when there is none
 * Anything else is 404. Start it with: mvn -q test-compile exec:java (see README.md).
 */
package webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WebServiceStub {
    public static final int PORT = 8737;
    public static final Path DATA = Paths.get("stubs", "webservice", "district.json");

    private final JsonObject mData;
    private final HttpServer mServer;

    public WebServiceStub(int port, Path data) throws IOException {
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts the stand-in on its port with the sample data. */
    public static WebServiceStub start() throws IOException {
        WebServiceStub stub = new WebServiceStub(PORT, DATA);
        stub.mServer.start();
        return stub;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement answer = "GET".equals(exchange.getRequestMethod()) ? find(exchange.getRequestURI().getPath()) : null;
        byte[] body = (answer == null ? "{\"Message\":\"Not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement find(String path) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (parts.length < 2 || parts.length > 3 || !parts[0].equals("api")) return null;

        JsonElement list = mData.get(parts[1]);
        if (list == null || parts.length == 2) return list;
        if (!list.isJsonArray()) return null;
        for (JsonElement element : list.getAsJsonArray()) {
            JsonElement id = element.getAsJsonObject().get("Id");
            if (id != null && id.getAsString().equals(parts[2])) return element;
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : DATA;
        new WebServiceStub(port, data).mServer.start();
        System.out.println("Stand-in web service on http://localhost:" + port + "/api/ with " + data);
    }
}
