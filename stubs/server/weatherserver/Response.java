/*
 * Local replacement of the outside weather servers (stubs/): an answer.
 */
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

public final class Response {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int code;
    public final String contentType;
    public final String body;
    /** What goes over the wire: body in UTF-8, or the bytes of a binary answer. */
    public final byte[] bytes;

    public Response(int code, String contentType, String body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
        this.bytes = body.getBytes(StandardCharsets.UTF_8);
    }

    /** A binary answer (images); body is empty. */
    public Response(int code, String contentType, byte[] bytes) {
        this.code = code;
        this.contentType = contentType;
        this.body = "";
        this.bytes = bytes;
    }

    /** Maps, lists, strings and numbers as JSON. */
    public static Response json(Object value) {
        return new Response(200, "application/json; charset=utf-8", GSON.toJson(value));
    }

    public static Response xml(String body) {
        return new Response(200, "text/xml; charset=utf-8", body);
    }

    public static Response notFound(String why) {
        return new Response(404, "text/plain; charset=utf-8", why);
    }
}
