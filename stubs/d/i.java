// Stand-in for the HTTP client's Gson converter: request bodies to JSON, response bodies from JSON.
package d;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class i {
    private final Gson gson;

    private i(Gson gson) {
        this.gson = gson;
    }

    public static i a() {
        return new i(new Gson());
    }

    String toJson(Object value) {
        return gson.toJson(value);
    }

    Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
