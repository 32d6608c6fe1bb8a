// Stand-in for the two outside servers the app calls (POST /batch: IP info; GET /speed), see README.
package localservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServices {
    private static final String[][] RANGES = {{"192.0.2.", "Berlin"}, {"198.51.100.", "Chicago"}};
    private static HttpServer server;

    public static void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/batch", exchange -> {
            // Reads only the "query" values, found by regex rather than JSON parsing; each gets
            // success with a fixed city if it starts with a listed prefix, else fail.
            Matcher query = Pattern.compile("\"query\":\"([^\"]*)\"").matcher(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            StringJoiner answer = new StringJoiner(",", "[", "]");
            while (query.find()) {
                String ip = query.group(1), status = "\"fail\"";
                for (String[] range : RANGES)
                    if (ip.startsWith(range[0]))
                        status = "\"success\",\"city\":\"" + range[1] + "\"";
                answer.add("{\"query\":\"" + ip + "\",\"status\":" + status + "}");
            }
            send(exchange, answer.toString().getBytes("UTF-8"));
        });
        server.createContext("/speed", exchange -> send(exchange, new byte[1 << 20]));
        server.start();
    }

    public static void stop() {
        server.stop(0);
        server = null;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
