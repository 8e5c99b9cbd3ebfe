package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** One record of the backend stand-in's in-memory data; its keys are the JSON keys the app reads. */
public class Rec extends LinkedHashMap<String, Object> {

    public Rec(Object... kv) {
        with(kv);
    }

    public Rec with(Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
        return this;
    }

    public int i(String k) {
        Object v = get(k);
        return v instanceof Number ? ((Number) v).intValue() : v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString());
    }

    public String s(String k) {
        Object v = get(k);
        return v == null ? null : v.toString();
    }

    public BigDecimal d(String k) {
        Object v = get(k);
        return v == null ? BigDecimal.ZERO : new BigDecimal(v.toString());
    }

    @SuppressWarnings("unchecked")
    public List<Rec> l(String k) {
        return (List<Rec>) computeIfAbsent(k, x -> new ArrayList<Rec>());
    }

    /** A copy with only the given keys (missing ones as null), in that order. */
    public Rec pick(String... keys) {
        Rec r = new Rec();
        for (String k : keys) r.put(k, get(k));
        return r;
    }
}
