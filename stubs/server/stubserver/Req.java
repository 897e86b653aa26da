/*
 * Reads the whole request once, in the constructor, into query, form, files and json, choosing the
 * body parser from Content-Type; accessors then look a name up in form first, then query, then
 * path, and resolve the caller from a Bearer token through Store.db.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request, read whole: path values, query, form fields (url-encoded or multipart), uploaded
 * files, a JSON body, and the caller behind the Authorization header.
 */
final class Req {
    static final class Upload {
        final String fileName;
        final String type;
        final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    final HttpExchange exchange;
    final String method;
    final List<String> segments = new ArrayList<>();
    final Map<String, String> path = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    JsonObject json;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        for (String segment : exchange.getRequestURI().getRawPath().split("/"))
            if (!segment.isEmpty())
                segments.add(decode(segment.replace("+", "%2B")));
        parsePairs(exchange.getRequestURI().getRawQuery(), query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String type = contentType.toLowerCase(Locale.ROOT);
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (type.startsWith("multipart/form-data") && boundary.find())
            parseMultipart(body, boundary.group(1));
        else if (type.contains("json") && body.length > 0)
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        else
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                into.put(decode(pair), "");
            else
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next)
                break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            String partName = name.find() ? name.group(1) : "";
            if (fileName.find()) {
                String partType = headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                files.put(partName, new Upload(fileName.group(1), partType.equals(headers) ? "" : partType.trim(), content));
            } else {
                form.put(partName, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++)
                if (data[i + j] != target[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    //region Values
    /** A form field, else a query value, else a path value; null when none is sent. */
    String str(String name) {
        if (form.containsKey(name))
            return form.get(name);
        if (query.containsKey(name))
            return query.get(name);
        return path.get(name);
    }

    String text(String name) {
        String value = str(name);
        return value == null ? "" : value.trim();
    }

    boolean has(String name) {
        return str(name) != null;
    }

    int num(String name, int otherwise) {
        try {
            return (int) Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    double dbl(String name, double otherwise) {
        try {
            return Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A JSON array sent as text ("[1,3]"), or a comma list; null when the value is absent. */
    JsonArray array(String name) {
        String value = text(name);
        if (value.isEmpty())
            return null;
        try {
            JsonElement parsed = JsonParser.parseString(value);
            if (parsed.isJsonArray())
                return parsed.getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        JsonArray list = new JsonArray();
        for (String item : value.replaceAll("[\\[\\]\"]", "").split(","))
            if (!item.trim().isEmpty())
                list.add(item.trim());
        return list;
    }

    List<Integer> ints(String name) {
        List<Integer> list = new ArrayList<>();
        JsonArray array = array(name);
        if (array != null)
            for (JsonElement item : array)
                try {
                    list.add((int) Double.parseDouble(item.getAsString()));
                } catch (RuntimeException ignored) {
                }
        return list;
    }

    /** The first uploaded file, whatever its part is called. */
    Upload file() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }
    //endregion

    //region Caller, language and currency
    /** The signed-in caller, or null when no valid "Bearer" token is sent. */
    Store.User viewer() {
        String authorization = header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        return Store.db.userOfToken(authorization.substring(7).trim());
    }

    /** The signed-in caller; 401 without a valid token. */
    Store.User user() {
        Store.User user = viewer();
        if (user == null)
            throw Res.fail(401, "unauthenticated", "Unauthenticated.");
        return user;
    }

    /** The {lang} path segment, else the caller's chosen locale, else English. */
    String lang() {
        String lang = path.get("lang");
        if (lang != null)
            return lang;
        Store.User user = viewer();
        return user != null && "ar".equals(user.locale) ? "ar" : "en";
    }

    boolean ar() {
        return "ar".equals(lang());
    }

    /** English or Arabic, by lang(). */
    String say(String en, String arabic) {
        return ar() ? arabic : en;
    }

    String currency() {
        String currency = String.valueOf(header("Currency")).trim().toUpperCase(Locale.ROOT);
        return Keys.RATES.containsKey(currency) ? currency : "USD";
    }

    /** Units of the request's currency for one US dollar. */
    double rate() {
        return Keys.RATES.get(currency());
    }
    //endregion
}
