// Stands in for the newsroom backend: the recycle-bin endpoints shared by its resources (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.function.BiPredicate;

/**
 * Registers prefix/delete (into the bin), prefix/restore (back out) and prefix/clean (out of the
 * bin for good) on one table, each needing the permission key permPrefix + "/delete" ("/restore",
 * "/clean") and, when mayChange is given, that it accepts the user and the row (else 405). The row
 * is named by "id" (several by a comma-separated "id" or "ids"). Lists show the bin through
 * Table.findBinned.
 */
public final class RecycleBin {

    private RecycleBin() {
    }

    public static void register(BackendServer s, String prefix, String table, String permPrefix,
                                BiPredicate<Call, JSONObject> mayChange) {
        s.route(prefix + "/delete", call -> each(call, table, permPrefix + "/delete", mayChange, false, id -> call.store.table(table).delete(id)));
        s.route(prefix + "/restore", call -> each(call, table, permPrefix + "/restore", mayChange, true, id -> call.store.table(table).restore(id)));
        s.route(prefix + "/clean", call -> each(call, table, permPrefix + "/clean", mayChange, true, id -> call.store.table(table).clean(id)));
    }

    private interface Step {
        void apply(int id);
    }

    private static Object each(Call call, String table, String key, BiPredicate<Call, JSONObject> mayChange,
                               boolean inBin, Step step) {
        call.requirePermission(key);
        String raw = call.param("ids", call.param("id", ""));
        if (raw.isEmpty()) throw new ApiError(400, "missing parameter id");
        String[] ids = raw.replaceAll("[\\[\\]\" ]", "").split(",");
        Table t = call.store.table(table);
        // Every row is checked before any is changed, so a refused batch changes nothing.
        for (String id : ids) {
            int n = parse(id);
            JSONObject row = inBin ? (t.inBin(n) ? t.getEvenBinned(n) : null) : t.get(n);
            if (row == null) throw new ApiError(404, inBin ? "not in the recycle bin: " + n : "not found: " + n);
            if (mayChange != null && !mayChange.test(call, row)) throw new ApiError(405, "no permission");
        }
        for (String id : ids) step.apply(parse(id));
        return "ok";
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "not an id: " + id);
        }
    }
}
