// Stands in for the newsroom backend: the paged list answer of the backend replacement (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The paged list shape the app's list entities parse (KitchenTaskEntity, TopicListEntity,
 * NoticeListEntity, ...): {"current_page", "last_page", "per_page", "total", "data": [...]}, read
 * from the request's "page" (from 1) and "per_page" parameters.
 */
public final class Paging {

    private Paging() {
    }

    /** One page of rows, each shown as it is stored. */
    public static JSONObject page(Call call, List<JSONObject> rows) {
        return page(call, rows, r -> r);
    }

    /** One page of rows, each turned into its answer by view (e.g. to add the creator's name). */
    public static JSONObject page(Call call, List<JSONObject> rows, Function<JSONObject, Object> view) {
        int perPage = Math.max(1, call.intParam("per_page", 20));
        int page = Math.max(1, call.intParam("page", 1));
        int total = rows.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) {
            data.add(view.apply(rows.get(i)));
        }
        JSONObject out = new JSONObject(true);
        out.put("current_page", page);
        out.put("last_page", lastPage);
        out.put("per_page", perPage);
        out.put("total", total);
        out.put("data", data);
        return out;
    }
}
