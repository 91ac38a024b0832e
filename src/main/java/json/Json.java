/*
 * Static wrappers over fastjson's JSON class that parse text into a given type or a JSONObject,
 * and turn any object into JSON text.
 */
package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class Json {

    private Json() {}

    public static <T> T parseAs(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    public static JSONObject parse(String text) {
        return JSON.parseObject(text);
    }

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }
}
