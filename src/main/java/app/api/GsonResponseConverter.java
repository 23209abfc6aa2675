/*
 * Turns a response body into the requested type with Gson, after reading the top-level "code" and
 * dropping "data" from any response whose code isn't 1.
 */
package app.api;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

final class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type type;

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // 转换返回结果
        try {
            String string = value.string();

            JSONObject jsonObject = new JSONObject(string);
            // A body that isn't a JSON object, or that lacks an integer "code", throws here and
            // surfaces as a RuntimeException carrying only the message.
            int code = jsonObject.getInt("code");

            if (code != 1) {
                jsonObject.remove("data");
                string = jsonObject.toString();
            }

            return gson.fromJson(string, type);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // Runs on every path, so the body is always closed.
            value.close();
        }
    }
}
