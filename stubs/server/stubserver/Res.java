package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply (JSON or bytes) and the tiny JSON helper the handlers build replies with.
 */
final class Res {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int code;
    final byte[] body;
    final String type;

    private Res(int code, byte[] body, String type) {
        this.code = code;
        this.body = body;
        this.type = type;
    }

    static Res json(int code, JsonElement json) {
        return new Res(code, GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Res ok(Object... keysAndValues) {
        return json(200, obj(keysAndValues));
    }

    static Res bytes(byte[] body, String type) {
        return new Res(200, body, type);
    }

    static Res html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        return new Res(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** {"k1": v1, "k2": v2, ...}; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            if (keysAndValues[i + 1] != null)
                o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items)
            a.add(tree(item));
        return a;
    }

    static JsonElement tree(Object value) {
        if (value instanceof JsonElement)
            return (JsonElement) value;
        if (value instanceof Collection)
            return arr((Collection<?>) value);
        return GSON.toJsonTree(value);
    }

    /** A reply that ends a handler early: thrown, caught by the dispatcher, sent as is. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final Res res;

        Fail(int code, JsonObject body) {
            super(body.toString(), null, false, false);
            res = json(code, body);
        }
    }

    /** {"status": false, "message": m, "error": error} with the given HTTP code. */
    static Fail fail(int code, String error, String message) {
        return new Fail(code, obj("status", false, "error", error, "message", message));
    }

    /** 422 {"status": false, "message": text, "errors": {field: [text]}}. */
    static Fail invalid(String field, String text) {
        return new Errors().check(true, field, text).fail();
    }

    /** Laravel's validation reply: 422 {"message": first text, "errors": {field: [text]}}. */
    static final class Errors {
        private final Map<String, String> errors = new LinkedHashMap<>();

        Errors check(boolean bad, String field, String text) {
            if (bad && !errors.containsKey(field))
                errors.put(field, text);
            return this;
        }

        /** Throws the 422 reply when any check failed. */
        void raise() {
            if (!errors.isEmpty())
                throw fail();
        }

        private Fail fail() {
            JsonObject fields = new JsonObject();
            errors.forEach((field, text) -> {
                JsonArray list = new JsonArray();
                list.add(text);
                fields.add(field, list);
            });
            return new Fail(422, obj("status", false, "message", errors.values().iterator().next(), "errors", fields));
        }
    }
}
