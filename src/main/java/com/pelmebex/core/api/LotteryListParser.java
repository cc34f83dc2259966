/*
 * Builds a PredictionCatalog in two passes: first the categories from "type", keyed by id, then
 * the strategies from "category". The order matters because each strategy finds its category by
 * looking up its "type" value among the categories already read. Every field uses a strict getter,
 * so a missing one throws and no catalog is returned.
 */
package com.pelmebex.core.api;

import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.model.RankItem;
import com.pelmebex.rank.model.Strategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one game's prediction catalog: "type" lists the categories, "category" the strategies,
 * each naming its category by "type".
 */
public class LotteryListParser {

    public static PredictionCatalog parse(JSONObject json) throws JSONException {
        PredictionCatalog catalog = new PredictionCatalog();
        JSONArray types = json.getJSONArray("type");
        for (int i = 0; i < types.length(); i++) {
            JSONObject o = types.getJSONObject(i);
            RankItem item = new RankItem();
            item.id = o.getString("id");
            item.name = o.getString("name");
            catalog.categories.put(item.id, item);
        }
        JSONArray strategies = json.getJSONArray("category");
        for (int i = 0; i < strategies.length(); i++) {
            JSONObject o = strategies.getJSONObject(i);
            Strategy strategy = new Strategy();
            strategy.id = o.getString("id");
            // Each strategy carries its id as its key too, so both name the same entry in
            // catalog.strategies.
            strategy.key = strategy.id;
            strategy.name = o.getString("name");
            strategy.category = (RankItem) catalog.categories.get(o.getString("type"));
            catalog.strategies.put(strategy.id, strategy);
        }
        return catalog;
    }
}
