// Stands in for the newsroom backend: one in-memory table of the backend replacement (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Rows (fastjson objects) by id, in insertion order, with a recycle bin: delete moves a row to the
 * bin, restore brings it back, clean removes it from the bin for good. Rows in the bin are not
 * found by get/find, only by getBinned/findBinned. Thread-safe.
 */
public final class Table {

    private final Map<Integer, JSONObject> rows = new LinkedHashMap<>();
    private final Set<Integer> bin = new LinkedHashSet<>();
    private int nextId = 1;

    /** Stores the row; a row without an id gets the next free id. Returns the row. */
    public synchronized JSONObject insert(JSONObject row) {
        if (!row.containsKey("created_at")) row.put("created_at", Store.now());
        if (!row.containsKey("updated_at")) row.put("updated_at", row.get("created_at"));
        Integer id = row.getInteger("id");
        if (id == null || id <= 0) {
            id = nextId;
            row.put("id", id);
        }
        nextId = Math.max(nextId, id + 1);
        rows.put(id, row);
        return row;
    }

    /** The live row (not in the bin), or null. */
    public synchronized JSONObject get(int id) {
        return bin.contains(id) ? null : rows.get(id);
    }

    /** The live row, or a 404 answer. */
    public JSONObject require(int id) {
        JSONObject row = get(id);
        if (row == null) throw new ApiError(404, "not found: " + id);
        return row;
    }

    /** The row whether live or in the recycle bin, or null. */
    public synchronized JSONObject getEvenBinned(int id) {
        return rows.get(id);
    }

    public synchronized boolean inBin(int id) {
        return bin.contains(id);
    }

    /** Live rows matching the filter (null = all), newest first. */
    public synchronized List<JSONObject> find(Predicate<JSONObject> filter) {
        return select(false, filter);
    }

    /** Rows in the recycle bin matching the filter (null = all), newest first. */
    public synchronized List<JSONObject> findBinned(Predicate<JSONObject> filter) {
        return select(true, filter);
    }

    private List<JSONObject> select(boolean binned, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> e : rows.entrySet()) {
            if (bin.contains(e.getKey()) == binned && (filter == null || filter.test(e.getValue()))) {
                out.add(e.getValue());
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Moves a live row to the recycle bin (404 when there is none); marks it is_del=1 with deleted_at. */
    public synchronized JSONObject delete(int id) {
        JSONObject row = require(id);
        bin.add(id);
        row.put("is_del", 1);
        row.put("deleted_at", Store.now());
        return row;
    }

    /** Brings a row back from the recycle bin (404 when it is not there). */
    public synchronized JSONObject restore(int id) {
        if (!bin.remove(id)) throw new ApiError(404, "not in the recycle bin: " + id);
        JSONObject row = rows.get(id);
        row.put("is_del", 0);
        row.put("deleted_at", null);
        return row;
    }

    /** Removes a row from the recycle bin for good (404 when it is not there). */
    public synchronized void clean(int id) {
        if (!bin.remove(id)) throw new ApiError(404, "not in the recycle bin: " + id);
        rows.remove(id);
    }

    /** Removes a live row for good, without the bin. */
    public synchronized void remove(int id) {
        require(id);
        rows.remove(id);
    }
}
