/*
 * Stand-in for the maker's web form service (screenshot upload, feedback form, demo request form),
 * for runs and tests on this machine. JDK and Gson, bound to 127.0.0.1.
 *
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/formserver/FormServer.java [port]
 *   (default port 8089)
 *
 * POST /upload   multipart with a file part FileUpload -> [{"FileUpload":"http://127.0.0.1:<port>/files/<n>.png"}]
 * POST /feedback JSON object with Radio, MultiLine, Email, SingleLine1, MultiLine1 -> JSON object
 * POST /demo     multipart text parts (Email, Phone of digits, Demo_Date, Demo_Time, Managed_Computers,
 *                Country_Name, Consent) -> {"message":"Data Added Successfully","data":"{\"ID\":\"<n>\"}"}
 * GET  /files/<n>.png  an uploaded file
 * A malformed request gets 400 (405 for a wrong method) with a plain-text body.
 * Every request is kept in memory (received()) and printed to stdout.
 */
package formserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormServer {

    /** One request as the service got it. fields holds text parts or JSON members. */
    public static class Submission {
        public final String method;
        public final String path;
        public final int status;
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] file;

        Submission(String method, String path, int status, Map<String, String> fields, String fileName, byte[] file) {
            this.method = method;
            this.path = path;
            this.status = status;
            this.fields = fields;
            this.fileName = fileName;
            this.file = file;
        }

        @Override
        public String toString() {
            return method + " " + path + " -> " + status + " " + fields
                    + (file != null ? " file " + fileName + " (" + file.length + " bytes)" : "");
        }
    }

    private static final String[] FEEDBACK_FIELDS = {"Radio", "MultiLine", "Email", "SingleLine1", "MultiLine1"};
    private static final String[] DEMO_FIELDS = {"Email", "Phone", "Demo_Date", "Demo_Time", "Managed_Computers", "Country_Name", "Consent"};

    private final HttpServer server;
    private final List<Submission> received = new ArrayList<>();

    private FormServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", this::upload);
        server.createContext("/feedback", this::feedback);
        server.createContext("/demo", this::demo);
        server.createContext("/files/", this::file);
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public static FormServer start(int port) throws IOException {
        FormServer formServer = new FormServer(port);
        formServer.server.start();
        return formServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Every request so far, oldest first. */
    public synchronized List<Submission> received() {
        return new ArrayList<>(received);
    }

    public static void main(String[] args) throws IOException {
        FormServer formServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("formserver: listening on http://127.0.0.1:" + formServer.getPort() + " (/upload, /feedback, /demo)");
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!isPost(exchange)) return;
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (!parseMultipart(exchange, fields, fileNames, files)) return;
        byte[] file = files.get("FileUpload");
        if (file == null || file.length == 0) {
            reject(exchange, fields, "missing file part FileUpload");
            return;
        }
        int n = keep(exchange, 200, fields, fileNames.get("FileUpload"), file);
        reply(exchange, 200, "application/json", "[{\"FileUpload\":\"http://127.0.0.1:" + getPort() + "/files/" + n + ".png\"}]");
    }

    private void feedback(HttpExchange exchange) throws IOException {
        if (!isPost(exchange)) return;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) throw new JsonParseException("not a JSON object");
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (JsonParseException e) {
            fields.put("body", body);
            reject(exchange, fields, "bad JSON: " + e.getMessage());
            return;
        }
        String missing = firstMissing(fields, FEEDBACK_FIELDS);
        if (missing != null) {
            reject(exchange, fields, "missing field " + missing);
            return;
        }
        added(exchange, keep(exchange, 200, fields, null, null));
    }

    private void demo(HttpExchange exchange) throws IOException {
        if (!isPost(exchange)) return;
        Map<String, String> fields = new LinkedHashMap<>();
        if (!parseMultipart(exchange, fields, new LinkedHashMap<>(), new LinkedHashMap<>())) return;
        String missing = firstMissing(fields, DEMO_FIELDS);
        if (missing != null) {
            reject(exchange, fields, "missing field " + missing);
            return;
        }
        if (!fields.get("Phone").matches("[0-9]+")) {
            reject(exchange, fields, "Phone must be digits");
            return;
        }
        added(exchange, keep(exchange, 200, fields, null, null));
    }

    private void file(HttpExchange exchange) throws IOException {
        Matcher matcher = Pattern.compile("/files/(\\d+)\\.png").matcher(exchange.getRequestURI().getPath());
        Submission submission = null;
        if (matcher.matches()) {
            List<Submission> all = received();
            int n = Integer.parseInt(matcher.group(1));
            if (n >= 1 && n <= all.size()) submission = all.get(n - 1);
        }
        if (submission == null || submission.file == null) {
            reply(exchange, 404, "text/plain", "no such file");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, submission.file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(submission.file);
        }
    }

    private boolean isPost(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) return true;
        keep(exchange, 405, new LinkedHashMap<>(), null, null);
        reply(exchange, 405, "text/plain", "method not allowed");
        return false;
    }

    /**
     * Splits a multipart/form-data body: text parts go to fields, parts with a filename to
     * fileNames and files. Rejects the request and returns false when it is not multipart.
     */
    private boolean parseMultipart(HttpExchange exchange, Map<String, String> fields, Map<String, String> fileNames, Map<String, byte[]> files) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        // ISO-8859-1 maps each byte to one char, so file bytes survive the string handling.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !boundary.find()) {
            reject(exchange, fields, "not multipart/form-data");
            return false;
        }
        String[] parts = body.split(Pattern.quote("--" + boundary.group(1)));
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            int headerEnd = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (fileName.find()) {
                fileNames.put(name.group(1), fileName.group(1));
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return true;
    }

    private static String firstMissing(Map<String, String> fields, String[] required) {
        for (String field : required) {
            String value = fields.get(field);
            if (value == null || value.isEmpty()) return field;
        }
        return null;
    }

    private synchronized int keep(HttpExchange exchange, int status, Map<String, String> fields, String fileName, byte[] file) {
        Submission submission = new Submission(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), status, fields, fileName, file);
        received.add(submission);
        System.out.println("formserver: #" + received.size() + " " + submission);
        return received.size();
    }

    private void reject(HttpExchange exchange, Map<String, String> fields, String reason) throws IOException {
        keep(exchange, 400, fields, null, null);
        System.out.println("formserver: rejected: " + reason);
        reply(exchange, 400, "text/plain", "Bad request: " + reason);
    }

    private void added(HttpExchange exchange, int n) throws IOException {
        reply(exchange, 200, "application/json", "{\"message\":\"Data Added Successfully\",\"data\":\"{\\\"ID\\\":\\\"" + n + "\\\"}\"}");
    }

    private static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
