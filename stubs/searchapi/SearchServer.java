// Stand-in for the torrent search API server, which can't be had here. On 127.0.0.1, port from its
// argument (0: a free one), GET /search/<query>&k=<api key> answers the rows of torrents.tsv whose
// title holds every word of the query, as the API's JSON, AES-encrypted and Base64-encoded with the
// app's key R.string.k, read from src/main/res/values/strings.xml. Any other path: 404.
package searchapi;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SearchServer {
    private static final String[] FIELDS = {"title", "date", "seed", "leech", "size", "uploader", "magnet", "description"};

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws Exception {
        Matcher key = Pattern.compile("name=\"k\">([^<]*)<").matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        key.find();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.group(1).getBytes(StandardCharsets.UTF_8), "AES"));
        List<String> rows = Files.readAllLines(Path.of("stubs/searchapi/torrents.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int end = path.indexOf("&k=");
            if (!path.startsWith("/search/") || end < 0) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String[] words = path.substring(8, end).toLowerCase(Locale.ROOT).trim().split(" +");
            StringBuilder payload = new StringBuilder();
            int count = 0;
            for (String line : rows) {
                String[] row = line.split("\t");
                boolean all = true;
                for (String word : words) all &= row[0].toLowerCase(Locale.ROOT).contains(word);
                if (!all) continue;
                payload.append(count++ == 0 ? "{" : ",{");
                for (int i = 0; i < FIELDS.length; i++)
                    payload.append(i == 0 ? "\"" : ",\"").append(FIELDS[i]).append("\":\"")
                            .append(row[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                payload.append('}');
            }
            String json = "{\"count\":\"" + count + "\",\"payload\":[" + payload + "]}";
            byte[] body;
            try {
                body = Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
