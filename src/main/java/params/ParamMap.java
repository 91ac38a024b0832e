package params;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> {

    /** The value as text, null when absent. */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /** The value as a number, 0 when absent or not a number. */
    public double getDouble(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
