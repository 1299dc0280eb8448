/*
 * Stand-in for the chart site's server, which no machine here reaches: it serves the artist page
 * that MainActivity.urlString names, on a loopback port, as the HTML that DataLoader parses. The
 * videos come from a tab-separated file (title, link, total views, day's views, published, rate;
 * a header line first), read at each request and sorted by total views, highest first.
 */
package chart;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ChartServer {
    public static final String ARTIST_PAGE = "/youtube/artist/50cent.html";

    private final HttpServer server;

    public ChartServer(final Path videos) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ARTIST_PAGE, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = render(videos).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static String render(Path videos) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(videos, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        rows.remove(0);
        rows.sort(Comparator.comparingLong((String[] row) -> Long.parseLong(row[2].replace(",", "")))
                .reversed());
        StringBuilder html = new StringBuilder("<html><body><table class=\"sortable\">\n"
                + "<tr><th>Video</th><th>Total</th><th>Daily</th><th>Published</th><th>Likes</th></tr>\n");
        for (String[] row : rows) {
            html.append("<tr><td><a href=\"").append(escape(row[1])).append("\">")
                    .append(escape(row[0])).append("</a></td>");
            for (int i = 2; i < 6; i++) {
                html.append("<td>").append(escape(row[i])).append("</td>");
            }
            html.append("</tr>\n");
        }
        return html.append("</table></body></html>\n").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
