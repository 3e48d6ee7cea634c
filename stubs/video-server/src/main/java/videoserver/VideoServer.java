/*
 * Stand-in for the video SDK's server, which cannot be had here. It serves the channels and videos
 * of data.tsv (in this module's resources) and keeps what clients post (comments, likes, votes,
 * stats) in memory while it runs. Every answer is JSON {"errno":0, ...}; errno 1 for a bad request.
 *
 * Routes (GET unless marked POST; POST bodies are form-encoded):
 *   /channels                         {"channel_list":[{"name","id","status","red_dot","seq"}]}
 *   /list?channel=C&page=N&count=K    {"data":[template]} channel C, newest first, page from 1;
 *         &after=ID                   only the videos newer than video ID
 *   /detail?id=ID                     {"data":detail}
 *   /play?id=ID                       {"data":{"url":media address}}
 *   /related?id=ID&count=K            {"data":[template]} same channel first, then the others
 *   /comments?url=U&page=N&count=K[&parent=CID]   {"data":{"total","comments":[comment]}} newest first
 *   POST /comments/post url,content[,parent][,name]  {"data":comment}
 *   POST /comments/like id            {"data":{"zanCount"}}
 *   /comments/count?url=U             {"data":{"count"}}
 *   POST /vote id,type (1 zan, 2 cai) {"data":{"zan","cai"}}
 *   POST /stats any fields            {"data":{}};  GET /stats  {"data":[posted fields]}
 *
 * template (its url is the detail address; HttpUtil sends ".example" hosts to this server) =
 *            {"id","type":"video","channel","title","url":"http://video.feed.example/detail?id=ID",
 *             "videoId","image","source","publishTime"(ms),"commentCount",
 *             "info":{"totalTimeStr":"mm:ss","playCnt":"N"}}
 * detail   = {"url":"<this server>/play?id=ID","title","playCount","publishTime","tags":[..],
 *             "author":{"name","avatarUrl"},"voteId","relatedId","imageUrl","summary","shareUrl",
 *             "commentParam","duration"(s)}
 * comment  = {"id","content"(URL-encoded UTF-8),"createTime":"yyyy-MM-dd HH:mm:ss","zanCount",
 *             "replyCount","user":{"name","avatarUrl"},"replyToUser","parent"}
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoServer implements HttpHandler {

    static class Video {
        String id, channel, title, author, summary;
        long publishTime, playCount;
        int duration, zan, cai;
        List<String> tags;
    }

    static class Comment {
        long id;
        String url, content, name, parent, replyToUser;
        long createTime;
        int zanCount, replyCount;
    }

    private final HttpServer http;
    private final List<Map<String, Object>> channels = new ArrayList<Map<String, Object>>();
    private final List<Video> videos = new ArrayList<Video>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();
    private long nextCommentId = 1;

    private VideoServer(int port) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                VideoServer.class.getResourceAsStream("data.tsv"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\t");
            if (f[0].equals("C")) {
                channels.add(map("name", f[2], "id", f[1], "status", "1", "red_dot", f[3], "seq", String.valueOf(channels.size() + 1)));
            } else if (f[0].equals("V")) {
                Video v = new Video();
                v.id = f[1];
                v.channel = f[2];
                v.publishTime = Long.parseLong(f[3]);
                v.duration = Integer.parseInt(f[4]);
                v.playCount = Long.parseLong(f[5]);
                v.zan = Integer.parseInt(f[6]);
                v.cai = Integer.parseInt(f[7]);
                v.title = f[8];
                v.author = f[9];
                v.tags = Arrays.asList(f[10].split(","));
                v.summary = f[11];
                videos.add(v);
            }
        }
        in.close();
        Collections.sort(videos, (a, b) -> Long.compare(b.publishTime, a.publishTime));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static VideoServer start(int port) throws IOException {
        return new VideoServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("video server on port " + (args.length > 0 ? args[0] : "18080"));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            InputStream body = ex.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = body.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            q.putAll(parse(bytes.toString("UTF-8")));
        }
        if ("".equals(q.get("parent"))) {
            q.remove("parent");
        }
        Object data;
        synchronized (this) {
            data = answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), q, "http://" + ex.getRequestHeaders().getFirst("Host"));
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("errno", data == null ? 1 : 0);
        if (data instanceof Map && ((Map<?, ?>) data).containsKey("channel_list")) {
            out.putAll((Map<String, Object>) data);
        } else if (data != null) {
            out.put("data", data);
        }
        byte[] bytes = json(out).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private Object answer(String method, String path, Map<String, String> q, String self) {
        switch (path) {
            case "/channels":
                return map("channel_list", channels);
            case "/list": {
                long after = Long.MIN_VALUE;
                if (q.containsKey("after")) {
                    Video v = find(q.get("after"));
                    after = v == null ? Long.MIN_VALUE : v.publishTime;
                }
                List<Object> list = new ArrayList<Object>();
                for (Video v : videos) {
                    if (v.channel.equals(q.get("channel")) && v.publishTime > after) {
                        list.add(template(v));
                    }
                }
                return page(list, q);
            }
            case "/detail": {
                Video v = find(q.get("id"));
                return v == null ? null : detail(v, self);
            }
            case "/play": {
                Video v = find(q.get("id"));
                return v == null ? null : map("url", "http://media.video.example/" + v.id + ".mp4");
            }
            case "/related": {
                Video v = find(q.get("id"));
                if (v == null) {
                    return null;
                }
                List<Object> same = new ArrayList<Object>(), other = new ArrayList<Object>();
                for (Video r : videos) {
                    if (r != v) {
                        (r.channel.equals(v.channel) ? same : other).add(template(r));
                    }
                }
                same.addAll(other);
                return same.subList(0, Math.min(same.size(), intArg(q, "count", 10)));
            }
            case "/comments": {
                List<Object> list = new ArrayList<Object>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    Comment c = comments.get(i);
                    if (c.url.equals(q.get("url")) && String.valueOf(c.parent).equals(String.valueOf(q.get("parent")))) {
                        list.add(comment(c));
                    }
                }
                return map("total", list.size(), "comments", page(list, q));
            }
            case "/comments/post": {
                if (q.get("url") == null || q.get("content") == null || q.get("content").isEmpty()) {
                    return null;
                }
                Comment c = new Comment();
                c.id = nextCommentId++;
                c.url = q.get("url");
                c.content = q.get("content");
                c.name = q.containsKey("name") ? q.get("name") : "网友" + c.id;
                c.parent = q.get("parent");
                c.createTime = System.currentTimeMillis();
                Comment parent = c.parent == null ? null : findComment(c.parent);
                if (parent != null) {
                    c.replyToUser = parent.name;
                    if (parent.parent != null) { // a reply to a reply stays in the top comment's thread
                        c.parent = parent.parent;
                        parent = findComment(parent.parent);
                    }
                    parent.replyCount++;
                }
                comments.add(c);
                return comment(c);
            }
            case "/comments/like": {
                Comment c = findComment(q.get("id"));
                return c == null ? null : map("zanCount", ++c.zanCount);
            }
            case "/comments/count": {
                int n = 0;
                for (Comment c : comments) {
                    n += c.url.equals(q.get("url")) ? 1 : 0;
                }
                return map("count", n);
            }
            case "/vote": {
                Video v = find(q.get("id"));
                if (v == null || !("1".equals(q.get("type")) || "2".equals(q.get("type")))) {
                    return null;
                }
                if ("1".equals(q.get("type"))) {
                    v.zan++;
                } else {
                    v.cai++;
                }
                return map("zan", v.zan, "cai", v.cai);
            }
            case "/stats":
                if (!"POST".equals(method)) {
                    return new ArrayList<Object>(stats);
                }
                stats.add(q);
                return map();
            default:
                return null;
        }
    }

    private Video find(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    private Comment findComment(String id) {
        for (Comment c : comments) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<Object> page(List<Object> list, Map<String, String> q) {
        int count = intArg(q, "count", 10);
        int from = Math.max(0, (intArg(q, "page", 1) - 1) * count);
        return new ArrayList<Object>(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
    }

    private static int intArg(Map<String, String> q, String key, int def) {
        try {
            return q.containsKey(key) ? Integer.parseInt(q.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Map<String, Object> template(Video v) {
        int n = 0;
        for (Comment c : comments) {
            n += c.url.endsWith("/play?id=" + v.id) ? 1 : 0;
        }
        return map("id", v.id, "type", "video", "channel", v.channel, "title", v.title,
                "url", "http://video.feed.example/detail?id=" + v.id, "videoId", v.id,
                "image", "http://video.feed.example/img/" + v.id + ".png", "source", v.author,
                "publishTime", v.publishTime, "commentCount", n,
                "info", map("totalTimeStr", String.format("%02d:%02d", v.duration / 60, v.duration % 60),
                        "playCnt", String.valueOf(v.playCount)));
    }

    private Map<String, Object> detail(Video v, String self) {
        return map("url", self + "/play?id=" + v.id, "title", v.title, "playCount", v.playCount,
                "publishTime", v.publishTime, "tags", v.tags,
                "author", map("name", v.author, "avatarUrl", "http://video.feed.example/avatar/" + v.id + ".png"),
                "voteId", v.id, "relatedId", v.id, "imageUrl", "http://video.feed.example/img/" + v.id + ".png",
                "summary", v.summary, "shareUrl", "http://video.feed.example/v/" + v.id, "commentParam", "",
                "duration", v.duration);
    }

    private Map<String, Object> comment(Comment c) {
        try {
            return map("id", String.valueOf(c.id), "content", URLEncoder.encode(c.content, "UTF-8"),
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.createTime)),
                    "zanCount", c.zanCount, "replyCount", c.replyCount, "user", map("name", c.name, "avatarUrl", ""),
                    "replyToUser", c.replyToUser == null ? "" : c.replyToUser, "parent", c.parent == null ? "" : c.parent);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        } else if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (List<?>) o) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e));
            }
            return sb.append(']').toString();
        } else if (o instanceof String) {
            StringBuilder sb = new StringBuilder("\"");
            for (char ch : ((String) o).toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            return sb.append('"').toString();
        }
        return String.valueOf(o);
    }
}
