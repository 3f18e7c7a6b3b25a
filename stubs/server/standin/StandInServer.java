// Stand-in for the app's portal server and its radio catalogue host (stations.example): a small
// HTTP server on the JDK's com.sun.net.httpserver that answers, by path, every request the app
// makes, from the data file beside it (portal-data.txt). The app reaches it through the JVM's proxy
// setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Portal GET replies are one gzip
// stream sent as a plain body (no Content-Encoding) in the layouts the app's readers read;
// PostMsg.aspx and OAtt.ashx replies are not gzipped. Votes and posted messages are kept while it
// runs. The CK signature is not checked.
// Alone: java stubs/server/standin/StandInServer.java stubs/server/standin/portal-data.txt 8080
// In-process: StandInServer.start(Path.of("stubs/server/standin/portal-data.txt"), 0), then port(), stop().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Loading splits each non-blank line not starting with # on " | ", trims the fields, turns each
 * backslash-n into a newline and keys the rows by their first field; items are sorted descending
 * by date string, then id, and polls start with zeroed counts. One synchronized handler takes
 * every request, so vote counts, messages, user-id counter and attachment cache change one request
 * at a time. Gzipped replies are DataOutputStream writes of big-endian numbers and writeUTF
 * strings. Logos, streams and attachments are generated one-colour PNGs or a WAV tone; a failure
 * is logged and answered 500 unless headers were sent.
 */
public final class StandInServer {

    private record Item(long id, int channel, String date, String title, String text, String attachName, String attachType) {}

    private record Poll(int id, String title, String question, List<String> answers, int[] counts) {}

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private final Map<String, List<String[]>> rows = new HashMap<>();
    private final List<Item> items = new ArrayList<>();
    private final Map<Integer, Poll> polls = new LinkedHashMap<>();
    private final List<String[]> messages = new ArrayList<>(); // uid, date, text, id
    private final Map<Long, byte[]> attachments = new HashMap<>();
    private long nextUserId = 1000;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in server on port " + server.port());
    }

    /** Starts the server on the given port (0 picks a free one); see port() and stop(). */
    public static StandInServer start(Path dataFile, int port) throws IOException {
        StandInServer server = new StandInServer();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(" \\| ");
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim().replace("\\n", "\n");
            server.rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        for (String[] f : server.rows("item")) {
            server.items.add(new Item(Long.parseLong(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5],
                    f.length > 6 ? f[6] : "", f.length > 7 ? f[7] : ""));
        }
        server.items.sort(Comparator.comparing(Item::date).thenComparing(Item::id).reversed());
        for (String[] f : server.rows("poll")) {
            List<String> answers = List.of(f).subList(4, f.length);
            server.polls.put(Integer.parseInt(f[1]), new Poll(Integer.parseInt(f[1]), f[2], f[3], answers, new int[answers.size()]));
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private List<String[]> rows(String kind) {
        return rows.getOrDefault(kind, List.of());
    }

    // Paths are unique across both hosts; a proxied request line carries an absolute URI, whose path is used.
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/GetAttz.aspx" -> gzip(ex, out -> appData(out, q));
                case "/GData.aspx" -> gzip(ex, out -> data(out, q));
                case "/PDir.aspx" -> gzip(ex, out -> dictionaries(out, q));
                case "/Vote.aspx" -> gzip(ex, out -> vote(out, q));
                case "/PostMsg.aspx" -> send(ex, "application/octet-stream", postMessage(ex));
                case "/OAtt.ashx" -> attachment(ex, Math.abs(number(q, "aid", 0)));
                case "/server.xml" -> send(ex, "text/xml; charset=utf-8",
                        ("<server><lastUpdate>" + rows("radio").get(0)[1] + "</lastUpdate></server>").getBytes(StandardCharsets.UTF_8));
                case "/categories.xml" -> send(ex, "text/xml; charset=utf-8", catalogue().getBytes(StandardCharsets.UTF_8));
                default -> {
                    if (path.startsWith("/logo/")) send(ex, "image/png", png(path.hashCode()));
                    else if (path.startsWith("/stream/")) send(ex, "audio/wav", wav());
                    else ex.sendResponseHeaders(404, -1);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            if (ex.getResponseCode() == -1) ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    // GetAttz.aspx: attributes (count*2), this user's posted messages (count*3), polls (count*2).
    private void appData(DataOutputStream out, Map<String, String> q) throws IOException {
        out.writeInt(rows("attr").size() * 2);
        for (String[] f : rows("attr")) {
            out.writeInt(Integer.parseInt(f[1]));
            out.writeUTF(f[2]);
        }
        String uid = String.valueOf(number(q, "UID", 0));
        List<String[]> mine = messages.stream().filter(m -> m[0].equals(uid)).toList();
        out.writeInt(mine.size() * 3);
        for (String[] m : mine) {
            out.writeUTF(m[1]);
            out.writeUTF(m[2]);
            out.writeUTF(m[3]);
        }
        out.writeInt(polls.size() * 2);
        for (Poll poll : polls.values()) {
            out.writeInt(poll.id());
            out.writeUTF(poll.title());
        }
    }

    // GData.aspx: 18 sections and channels, 17 latest news, 15 a channel's news, 19 search all, 6 search one channel.
    private void data(DataOutputStream out, Map<String, String> q) throws IOException {
        int op = (int) number(q, "op", 0);
        if (op != 18 && op != 17 && op != 15 && op != 19 && op != 6) {
            out.writeByte(1);
            return;
        }
        long uid = number(q, "UID", number(q, "tse", 0));
        if (uid == 0) uid = ++nextUserId;
        int start = op == 17 ? 0 : (int) number(q, "s", 0), count = (int) number(q, "c", 20);
        long cid = number(q, "cid", 0);
        String text = decode64(q.getOrDefault("srch", "")).toLowerCase(Locale.ROOT);
        List<Item> found = items.stream().filter(it -> switch (op) {
            case 15 -> it.channel() == cid;
            case 19 -> matches(it, text);
            case 6 -> it.channel() == cid && matches(it, text);
            default -> true;
        }).toList();
        out.writeByte(0);
        out.writeLong(uid);
        if (op == 18) {
            out.writeInt(rows("section").size());
            for (String[] s : rows("section")) {
                out.writeInt(Integer.parseInt(s[1]));
                out.writeByte(Integer.parseInt(s[2]));
                out.writeInt(Integer.parseInt(s[3]));
                out.writeUTF(s[4]);
                List<String[]> channels = rows("channel").stream().filter(c -> c[2].equals(s[1])).toList();
                out.writeInt(channels.size());
                for (String[] c : channels) {
                    out.writeInt(Integer.parseInt(c[1]));
                    out.writeByte(Integer.parseInt(c[3]));
                    out.writeUTF(c[5]);
                    out.writeInt(Integer.parseInt(c[4]));
                }
            }
            return;
        }
        List<Item> page = found.subList(Math.min(Math.max(start, 0), found.size()),
                Math.min(found.size(), Math.max(start, 0) + Math.max(count, 0)));
        out.writeInt(page.size());
        for (Item it : page) {
            out.writeLong(it.id());
            out.writeUTF(it.attachName());
            out.writeUTF(it.attachType());
            out.writeInt(it.attachName().isEmpty() ? 0 : attachmentBytes(it).length);
            out.writeUTF(it.title());
            out.writeUTF(it.text());
            out.writeUTF(it.date());
            if (op == 15) { // adId, adText, adName, adType, adSize, commentCount
                out.writeInt(0);
                out.writeUTF("");
                out.writeUTF("");
                out.writeUTF("");
                out.writeInt(0);
                out.writeInt(0);
            } else if (op != 6) {
                out.writeInt(it.channel());
                out.writeUTF(rows("channel").stream().filter(c -> c[1].equals(String.valueOf(it.channel())))
                        .map(c -> c[5]).findFirst().orElse(""));
            }
        }
    }

    private static boolean matches(Item it, String text) {
        return !text.isEmpty() && (it.title().toLowerCase(Locale.ROOT).contains(text) || it.text().toLowerCase(Locale.ROOT).contains(text));
    }

    // PDir.aspx: op 1 the dictionaries, op 2 the words of dictionary did that start with i (count*2).
    private void dictionaries(DataOutputStream out, Map<String, String> q) throws IOException {
        out.writeByte(0);
        if (number(q, "op", 0) == 1) {
            out.writeInt(rows("dict").size());
            for (String[] d : rows("dict")) {
                out.writeInt(Integer.parseInt(d[1]));
                out.writeUTF(d[3]);
                out.writeByte(Integer.parseInt(d[2]));
            }
            return;
        }
        String did = String.valueOf(number(q, "did", 0));
        String word = decode64(q.getOrDefault("i", "")).trim().toLowerCase(Locale.ROOT);
        List<String[]> words = rows("word").stream()
                .filter(w -> w[1].equals(did) && !word.isEmpty() && w[2].toLowerCase(Locale.ROOT).startsWith(word))
                .limit(Math.max(number(q, "c", 20), 0)).toList();
        out.writeInt(words.size() * 2);
        for (String[] w : words) {
            out.writeUTF(w[2]);
            out.writeUTF(w[3]);
        }
    }

    // Vote.aspx: op 1 question and answers (count of strings), op 2 counts answer a (1-based; 0 only asks) and gives results.
    private void vote(DataOutputStream out, Map<String, String> q) throws IOException {
        Poll poll = polls.get((int) number(q, "vid", 0));
        if (poll == null) {
            out.writeInt(0);
            return;
        }
        if (number(q, "op", 0) == 1) {
            out.writeInt(poll.answers().size() + 1);
            out.writeUTF(poll.question());
            for (String answer : poll.answers()) out.writeUTF(answer);
            return;
        }
        int answer = (int) number(q, "a", 0);
        if (answer > 0 && answer <= poll.counts().length) poll.counts()[answer - 1]++;
        out.writeInt(poll.answers().size() * 2 + 1);
        out.writeInt(poll.answers().size());
        out.writeUTF(poll.question());
        for (int i = 0; i < poll.answers().size(); i++) {
            out.writeInt(poll.counts()[i]);
            out.writeUTF(poll.answers().get(i));
        }
    }

    // PostMsg.aspx: form msg, op, uid, ck; the reply's first byte is 0 when the message was kept.
    private byte[] postMessage(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String msg = form.getOrDefault("msg", "").trim();
        if (msg.isEmpty()) return new byte[] {1};
        messages.add(new String[] {form.getOrDefault("uid", "0"),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()), msg, "m" + (messages.size() + 1)});
        System.out.println("Message from " + form.get("uid") + ": " + msg);
        return new byte[] {0};
    }

    // OAtt.ashx: the attachment of item aid.
    private void attachment(HttpExchange ex, long aid) throws IOException {
        Item item = items.stream().filter(it -> it.id() == aid && !it.attachName().isEmpty()).findFirst().orElse(null);
        if (item == null) ex.sendResponseHeaders(404, -1);
        else send(ex, item.attachType(), attachmentBytes(item));
    }

    private byte[] attachmentBytes(Item item) throws IOException {
        byte[] bytes = attachments.get(item.id());
        if (bytes == null) {
            bytes = item.attachType().startsWith("audio") ? wav() : png(item.id());
            attachments.put(item.id(), bytes);
        }
        return bytes;
    }

    // categories.xml: every element a reader looks up comes before the nested ones of the same name.
    private String catalogue() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<categories>\n");
        for (String[] c : rows("rcat")) {
            xml.append("<category><id>").append(c[1]).append("</id><name>").append(esc(c[2]))
                    .append("</name><image>http://stations.example/logo/c").append(c[1]).append(".png</image><description>")
                    .append(esc(c[3])).append("</description><stations>\n");
            for (String[] s : rows("station")) {
                if (!s[2].equals(c[1])) continue;
                xml.append("<station><id>").append(s[1]).append("</id><name>").append(esc(s[6]))
                        .append("</name><logo>http://stations.example/logo/").append(s[1]).append(".png</logo><image>http://stations.example/logo/")
                        .append(s[1]).append(".png</image><description>").append(esc(s[7])).append("</description><priority>")
                        .append(s[3]).append("</priority><favorite>").append(s[4]).append("</favorite><newsChannelId>")
                        .append(s[5]).append("</newsChannelId><streamList>");
                for (String[] st : rows("stream")) {
                    if (st[1].equals(s[1])) {
                        xml.append("<stream><name>").append(esc(st[2])).append("</name><address>http://stations.example")
                                .append(esc(st[3])).append("</address></stream>");
                    }
                }
                xml.append("</streamList></station>\n");
            }
            xml.append("</stations></category>\n");
        }
        return xml.append("</categories>\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void gzip(HttpExchange ex, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            body.write(out);
        }
        send(ex, "application/octet-stream", bytes.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    // The raw query, split by hand so that a '+' of a Base64 value stays a '+'.
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static long number(Map<String, String> q, String name, long fallback) {
        try {
            return Long.parseLong(q.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // Base64 of UTF-8 text, standard or URL-safe alphabet, with or without padding and line breaks.
    private static String decode64(String value) {
        String s = value.replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    // A 160x120 PNG of one colour taken from the seed.
    private static byte[] png(long seed) throws IOException {
        int w = 160, h = 120, rgb = (int) (seed * 0x9E3779B1L) & 0x7F7F7F | 0x404040;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + 3 * w) + 1 + 3 * x;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // Half a second of a 440 Hz tone: 8 kHz, 8-bit, mono.
    private static byte[] wav() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }
}
