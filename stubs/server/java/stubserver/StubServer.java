/*
 * Stand-in for the app's backend server, which can't be had: one small HTTP server on loopback that
 * does the work on its own data (seed.json, subject-schema.sql and images/ beside this folder).
 * Accounts and tokens, the catalog, subscriptions, subject databases (SQLite files) and question
 * paper PDFs. Every call but the token, register, forgot password, version and file download ones
 * needs a live access token, else it answers HTTP 401. Errors are GenericResponse bodies.
 *
 * On its own: java stubserver.StubServer [port, 0 = any free one] [data folder, default stubs/server]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    private static final String DATA_DIR_PROPERTY = "stub.server.dir";

    private final Gson gson = new Gson();
    private final Seed seed;
    private final SubjectDatabases databases;
    private final HttpServer http;
    private final Map<String, Session> sessions = new HashMap<>();
    private long tokenLifetimeMillis = 24 * 60 * 60 * 1000L;

    private static class Session {
        final Seed.User user;
        final long issuedAt;

        Session(Seed.User user, long issuedAt) {
            this.user = user;
            this.issuedAt = issuedAt;
        }
    }

    /**
     * An answer with its HTTP status and JSON body.
     */
    private static class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public StubServer(int port) throws IOException {
        this(new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/server")), port);
    }

    public StubServer(File dataDir, int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        databases = new SubjectDatabases(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? new StubServer(new File(args[1]), port) : new StubServer(port);
        server.start();
        System.out.println("Stand-in server listening at " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /**
     * Tokens live this long after they were issued.
     */
    public synchronized void setTokenLifetime(long millis) {
        tokenLifetimeMillis = millis;
    }

    /**
     * Publishes a new version of the subject's database.
     */
    public synchronized void setDatabaseVersion(int subjectId, String version) {
        subject(subjectId).databaseVersion = version;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Exception e) {
            reply = error(500, "The server could not handle the request: " + e);
        }
        if (reply.body instanceof byte[]) {
            send(exchange, reply.status, "application/octet-stream", (byte[]) reply.body);
        } else {
            send(exchange, reply.status, "application/json; charset=utf-8", gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/api/AppAPI/Version")) return version();
        if (path.equals("/token")) return token(form(body));
        if (path.startsWith("/files/subject/")) return subjectFile(path.substring("/files/subject/".length()));
        if (!exchange.getRequestMethod().equals("POST")) return error(404, "Unknown call " + path);
        JsonObject data = data(body);
        if (path.equals("/api/AccountAPI/Register")) return register(data);
        if (path.equals("/api/AccountAPI/ForgotPassword")) return forgotPassword(data);

        Seed.User user = authorizedUser(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) return error(401, "Authorization has been denied for this request.");
        switch (path) {
            case "/api/AccountAPI/Login":
                return ok(logIn(user));
            case "/api/AccountAPI/GetUserDetail":
                return ok(userDetail(user));
            case "/api/AccountAPI/UpdateUserDetail":
                return updateUserDetail(user, data);
            case "/api/AccountAPI/ChangePassword":
                return changePassword(user, data);
            case "/api/AccountAPI/ChangeDeviceRequest":
                user.requestedDeviceId = string(data, "requestedDeviceId");
                return ok("Your request to use device " + user.requestedDeviceId + " has been sent.");
            case "/api/MasterAPI/GetStandards":
                return ok(seed.standards);
            case "/api/MasterAPI/GetBoards":
                return ok(seed.boards);
            case "/api/MasterAPI/GetMediums":
                return ok(seed.mediums);
            case "/api/SubjectAPI/GetSubjects":
                return subjects(user, data);
            case "/api/SubjectAPI/GetSubjectDetail":
                return subjectDetail(user, data);
            case "/api/SubjectAPI/RequestSubscription":
                return requestSubscription(user, data);
            case "/api/SubjectAPI/GetSubscribedSubjects":
                return subscribedSubjects(user);
            case "/api/SubjectAPI/CheckDatabaseVersion":
                return checkDatabaseVersion(data);
            case "/api/SubjectAPI/DownloadSubject":
                return downloadSubject(data, exchange.getRequestHeaders().getFirst("Host"));
            case "/api/PaperAPI/GeneratePaper":
                return generatePaper(data);
            default:
                return error(404, "Unknown call " + path);
        }
    }

    // ---- accounts ----

    private Reply version() {
        JsonObject android = new JsonObject();
        android.addProperty("version", seed.appVersion);
        JsonObject app = new JsonObject();
        app.add("android", android);
        JsonObject version = new JsonObject();
        version.add("app", app);
        return new Reply(200, version);
    }

    private Reply token(Map<String, String> form) {
        Seed.User user = userByEmail(form.get("username"));
        if (!"password".equals(form.get("grant_type")) || user == null || !user.password.equals(form.get("password"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "The user name or password is incorrect.");
            return new Reply(400, error);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(user, System.currentTimeMillis()));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", tokenLifetimeMillis / 1000);
        return new Reply(200, reply);
    }

    private Seed.User authorizedUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Session session = sessions.get(authorization.substring("Bearer ".length()));
        if (session == null || System.currentTimeMillis() >= session.issuedAt + tokenLifetimeMillis) return null;
        return session.user;
    }

    private Reply register(JsonObject data) {
        String email = string(data, "emailId");
        String name = string(data, "userName");
        String password = string(data, "password");
        if (isBlank(email) || isBlank(name) || isBlank(password)) return error(400, "Name, email and password are required.");
        if (userByEmail(email) != null) return error(409, "The email " + email + " is already registered.");
        Seed.User user = new Seed.User();
        user.id = seed.users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
        user.userName = name;
        user.emailId = email;
        user.password = password;
        user.contactNo = string(data, "contactNo");
        user.userType = 1;
        seed.users.add(user);
        return ok(userDetail(user));
    }

    private Reply forgotPassword(JsonObject data) {
        String email = string(data, "email");
        if (userByEmail(email) == null) return error(404, "No account is registered with " + email + ".");
        return ok("Instructions to reset your password have been sent to " + email + ".");
    }

    private JsonObject logIn(Seed.User user) {
        JsonObject reply = userDetail(user);
        reply.addProperty("deviceId", user.requestedDeviceId);
        reply.addProperty("userType", user.userType);
        return reply;
    }

    private static JsonObject userDetail(Seed.User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", user.id);
        reply.addProperty("userName", user.userName);
        reply.addProperty("emailId", user.emailId);
        reply.addProperty("contactNo", user.contactNo);
        return reply;
    }

    private Reply updateUserDetail(Seed.User user, JsonObject data) {
        String name = string(data, "userName");
        if (isBlank(name)) return error(400, "The name is required.");
        user.userName = name.trim();
        user.contactNo = string(data, "contactNo");
        JsonObject reply = userDetail(user);
        reply.addProperty("isActive", true);
        return ok(reply);
    }

    private Reply changePassword(Seed.User user, JsonObject data) {
        if (!user.password.equals(string(data, "password"))) return error(400, "The current password is incorrect.");
        String newPassword = string(data, "newPassword");
        if (isBlank(newPassword)) return error(400, "The new password is required.");
        user.password = newPassword;
        return ok(true);
    }

    // ---- catalog and subscriptions ----

    private Reply subjects(Seed.User user, JsonObject data) {
        JsonArray list = new JsonArray();
        for (Seed.Subject subject : seed.subjects) {
            if (String.valueOf(subject.boardId).equals(string(data, "boardId"))
                    && String.valueOf(subject.mediumId).equals(string(data, "mediumId"))
                    && String.valueOf(subject.standardId).equals(string(data, "standardId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("subjectId", subject.id);
                item.addProperty("subjectName", subject.subjectName);
                item.addProperty("isSubscribed", user.subscribed.contains(subject.id));
                item.addProperty("requestedForSubscription", user.requested.contains(subject.id));
                list.add(item);
            }
        }
        return ok(list);
    }

    private Reply subjectDetail(Seed.User user, JsonObject data) {
        Seed.Subject subject = subject(integer(data, "subjectId"));
        if (subject == null) return error(404, "No such subject.");
        JsonObject detail = subjectSummary(subject);
        detail.addProperty("id", subject.id);
        detail.addProperty("subjectId", String.valueOf(subject.id));
        detail.addProperty("isSubscribed", user.subscribed.contains(subject.id));
        detail.addProperty("requestedForSubscription", user.requested.contains(subject.id));
        JsonArray chapters = new JsonArray();
        for (Seed.Chapter chapter : subject.chapters) chapters.add(gson.toJsonTree(chapter));
        detail.add("chapterList", chapters);
        return ok(detail);
    }

    private JsonObject subjectSummary(Seed.Subject subject) {
        JsonObject summary = new JsonObject();
        summary.addProperty("subjectName", subject.subjectName);
        summary.addProperty("standardName", name(seed.standards, subject.standardId, "standardName"));
        summary.addProperty("boardName", name(seed.boards, subject.boardId, "boardName"));
        summary.addProperty("mediumName", name(seed.mediums, subject.mediumId, "mediumName"));
        return summary;
    }

    private Reply requestSubscription(Seed.User user, JsonObject data) {
        Seed.Subject subject = subject(integer(data, "subjectId"));
        if (subject == null) return error(404, "No such subject.");
        if (user.subscribed.contains(subject.id)) return error(409, "You are already subscribed to " + subject.subjectName + ".");
        if (!user.requested.add(subject.id)) return error(409, "Already requested for subscription of " + subject.subjectName + ".");
        return ok("Your subscription request for " + subject.subjectName + " has been sent.");
    }

    private Reply subscribedSubjects(Seed.User user) {
        JsonArray list = new JsonArray();
        for (Seed.Subject subject : seed.subjects) {
            boolean subscribed = user.subscribed.contains(subject.id);
            if (subscribed || user.requested.contains(subject.id)) {
                JsonObject item = subjectSummary(subject);
                item.addProperty("subjectId", subject.id);
                item.addProperty("isSubscribed", subscribed);
                item.addProperty("requestedForSubscription", !subscribed);
                list.add(item);
            }
        }
        return ok(list);
    }

    // ---- subject databases ----

    private Reply checkDatabaseVersion(JsonObject data) {
        Seed.Subject subject = subject(integer(data, "subjectId"));
        if (subject == null) return error(404, "No such subject.");
        return ok(compareVersions(subject.databaseVersion, string(data, "currentversion")) > 0);
    }

    /**
     * Compares dotted versions part by part as numbers: 1.0.10 is newer than 1.0.9.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (difference != 0) return difference;
        }
        return 0;
    }

    private Reply downloadSubject(JsonObject data, String host) {
        Seed.Subject subject = subject(integer(data, "subjectId"));
        if (subject == null || subject.questions.isEmpty()) {
            return error(404, "The question database of this subject is not available.");
        }
        return ok("http://" + host + "/files/subject/" + subject.id + ".db");
    }

    private Reply subjectFile(String name) throws Exception {
        Seed.Subject subject = name.endsWith(".db") ? subject(parseInt(name.substring(0, name.length() - 3))) : null;
        if (subject == null || subject.questions.isEmpty()) return error(404, "No such file.");
        return new Reply(200, Files.readAllBytes(databases.database(subject).toPath()));
    }

    // ---- question papers ----

    private Reply generatePaper(JsonObject data) throws IOException {
        Seed.Subject subject = subject(integer(data, "subjectId"));
        if (subject == null) return error(404, "No such subject.");
        JsonArray chosen = data.has("questions") ? data.getAsJsonArray("questions") : new JsonArray();
        if (chosen.size() == 0) return error(400, "Choose at least one question for the paper.");
        List<PaperBuilder.Entry> entries = new ArrayList<>();
        int total = 0;
        for (JsonElement element : chosen) {
            JsonObject item = element.getAsJsonObject();
            Seed.Question question = subject.question(string(item, "questionId"));
            if (question == null) return error(400, "Question " + string(item, "questionId") + " is not part of " + subject.subjectName + ".");
            int marks = item.get("marks").getAsInt();
            total += marks;
            entries.add(new PaperBuilder.Entry(entries.size() + 1, marks, databases.image("q" + question.id), databases.image("a" + question.id)));
        }
        List<String> header = new ArrayList<>();
        header.add(string(data, "institueName"));
        header.add(string(data, "paperName") + " - " + subject.subjectName);
        header.add("Date: " + string(data, "paperDate") + "    Time: " + string(data, "paperTime") + "    Total marks: " + total);
        boolean withAnswers = data.has("isWithAnswer") && data.get("isWithAnswer").getAsBoolean();
        byte[] pdf = new PaperBuilder().build(header, entries, withAnswers);
        return ok(Base64.getEncoder().encodeToString(pdf));
    }

    // ---- helpers ----

    private Reply ok(Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.add("result", gson.toJsonTree(result));
        return new Reply(200, reply);
    }

    private static Reply error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", status);
        reply.addProperty("errorMessage", message);
        return new Reply(status, reply);
    }

    /**
     * The "data" of a GenericRequest body.
     */
    private static JsonObject data(String body) {
        JsonElement request = body.isEmpty() ? null : JsonParser.parseString(body);
        if (request == null || !request.isJsonObject()) return new JsonObject();
        JsonElement data = request.getAsJsonObject().get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int integer(JsonObject object, String key) {
        return parseInt(string(object, key));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private Seed.User userByEmail(String email) {
        for (Seed.User user : seed.users) {
            if (user.emailId.equalsIgnoreCase(String.valueOf(email))) return user;
        }
        return null;
    }

    private Seed.Subject subject(int id) {
        for (Seed.Subject subject : seed.subjects) {
            if (subject.id == id) return subject;
        }
        return null;
    }

    private static String name(List<JsonObject> list, int id, String field) {
        for (JsonObject item : list) {
            if (item.get("id").getAsInt() == id) return item.get(field).getAsString();
        }
        return null;
    }
}
