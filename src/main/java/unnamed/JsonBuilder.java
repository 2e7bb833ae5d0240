/*
 * Collects key/value pairs through chained put calls and serializes them into a JSON object
 * string. An entry with an empty key or a null value is dropped silently.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {

    /**
     * ConcurrentHashMap keeps no insertion order, so the key order in toJson's output is
     * unspecified.
     */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public JsonBuilder put(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            values.put(key, value);
        }
        return this;
    }

    public String toJson()
    {
        JSONObject json = new JSONObject();
        try{
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json.toString();
        }catch (JSONException e){
            // A JSONException, such as one from a non-finite Double, yields an empty string
            // instead of partial JSON.
            return "";
        }
    }
}
