/*
 * Holds built-in category tables for three lottery games, plus query helpers over the per-game
 * catalogs kept in LotteryConfig.defaults. loadCatalogs parses the tables into a map keyed by game
 * type. The static getters look up a game's PredictionCatalog there, sort its categories or
 * strategies into a new list and filter strategies by category id. populateButtons turns that
 * sorted data into rows of strategy buttons whose tags carry the strategy ids.
 */
package com.pelmebex.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.LotteryListParser;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.rank.model.RankItem;
import com.pelmebex.rank.model.Strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictionCatalog {
    /**
     * Index-aligned with categoryJson: entry i is the table for gameTypes[i].
     */
    public static String[] gameTypes = {"shuangseqiu", "daletou", "fucai3d"};
    /**
     * Each table lists categories with a group type, an id and a name, plus the named groups
     * themselves. The second table uses unquoted keys, which the org.json parser accepts.
     */
    public static String[] categoryJson = {
            "{\"category\":[{\"type\":1,\"id\":1,\"name\":\"红球25码\"},"
                    + "{\"type\":1,\"id\":2,\"name\":\"红球20码\"},"
                    + "{\"type\":1,\"id\":3,\"name\":\"红球12码\"},"
                    + "{\"type\":2,\"id\":4,\"name\":\"红球独胆\"},"
                    + "{\"type\":2,\"id\":5,\"name\":\"红球双胆\"},"
                    + "{\"type\":2,\"id\":6,\"name\":\"红球三胆\"},"
                    + "{\"type\":3,\"id\":7,\"name\":\"红球杀三\"},"
                    + "{\"type\":3,\"id\":8,\"name\":\"红球杀六\"},"
                    + "{\"type\":4,\"id\":9,\"name\":\"蓝球定三\"},"
                    + "{\"type\":4,\"id\":10,\"name\":\"蓝球定五\"},"
                    + "{\"type\":4,\"id\":11,\"name\":\"蓝球杀五\"}],"
                    + "\"status\":0,\"type\":[{\"id\":1,\"name\":\"红球大底\"},"
                    + "{\"id\":2,\"name\":\"红球胆码\"},"
                    + "{\"id\":3,\"name\":\"红球杀码\"},"
                    + "{\"id\":4,\"name\":\"蓝球\"}]}",
            "{\n" +
                    "category: [\n" +
                    "{\n" +
                    "type: 1,\n" +
                    "id: 23,\n" +
                    "name: \"红球20码\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 1,\n" +
                    "id: 24,\n" +
                    "name: \"红球10码\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 2,\n" +
                    "id: 25,\n" +
                    "name: \"红球三胆\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 2,\n" +
                    "id: 26,\n" +
                    "name: \"红球双胆\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 2,\n" +
                    "id: 27,\n" +
                    "name: \"红球独胆\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 3,\n" +
                    "id: 28,\n" +
                    "name: \"红球杀六\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 3,\n" +
                    "id: 29,\n" +
                    "name: \"红球杀三\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 4,\n" +
                    "id: 30,\n" +
                    "name: \"蓝球定六\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 4,\n" +
                    "id: 31,\n" +
                    "name: \"蓝球定二\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 4,\n" +
                    "id: 32,\n" +
                    "name: \"蓝球定一\"\n" +
                    "},\n" +
                    "{\n" +
                    "type: 4,\n" +
                    "id: 33,\n" +
                    "name: \"蓝球杀三\"\n" +
                    "}\n" +
                    "],\n" +
                    "status: 0,\n" +
                    "type: [\n" +
                    "{\n" +
                    "id: 1,\n" +
                    "name: \"红球大底\"\n" +
                    "},\n" +
                    "{\n" +
                    "id: 2,\n" +
                    "name: \"红球胆码\"\n" +
                    "},\n" +
                    "{\n" +
                    "id: 3,\n" +
                    "name: \"红球杀码\"\n" +
                    "},\n" +
                    "{\n" +
                    "id: 4,\n" +
                    "name: \"蓝球\"\n" +
                    "}\n" +
                    "]\n" +
                    "}",
            "{\"category\":[{\"type\":5,\"id\":12,\"name\":\"独胆\"},"
                    + "{\"type\":5,\"id\":13,\"name\":\"双胆\"},"
                    + "{\"type\":5,\"id\":14,\"name\":\"三胆\"},"
                    + "{\"type\":6,\"id\":15,\"name\":\"杀一\"},"
                    + "{\"type\":6,\"id\":16,\"name\":\"杀二\"},"
                    + "{\"type\":7,\"id\":17,\"name\":\"五码组选\"},"
                    + "{\"type\":7,\"id\":18,\"name\":\"六码组选\"},"
                    + "{\"type\":7,\"id\":19,\"name\":\"七码组选\"},"
                    + "{\"type\":8,\"id\":20,\"name\":\"定位3*3*3\"},"
                    + "{\"type\":8,\"id\":21,\"name\":\"定位4*4*4\"},"
                    + "{\"type\":8,\"id\":22,\"name\":\"定位5*5*5\"}],"
                    + "\"status\":0,\"type\":[{\"id\":5,\"name\":\"胆码\"},"
                    + "{\"id\":6,\"name\":\"杀码\"},"
                    + "{\"id\":7,\"name\":\"组选\"},"
                    + "{\"id\":8,\"name\":\"定位\"}]}"
    };

    /**
     * Any parse error drops every game, including those already parsed, and returns an empty map.
     * Callers therefore get either all three catalogs or none.
     */
    public static HashMap loadCatalogs() {
        try {
            HashMap catalogs = new HashMap();
            for (int i = 0; i < gameTypes.length; i++) {

                JSONObject json = new JSONObject(categoryJson[i]);
                catalogs.put(gameTypes[i], LotteryListParser.parse(json));
            }
            return catalogs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap();
    }

    /**
     * Per-game maps read by the static getters; strategies is keyed by strategy id, as getStrategy
     * shows.
     */
    public HashMap categories = new HashMap();

    public HashMap strategies = new HashMap();

    /**
     * Requires LotteryConfig.defaults to hold a PredictionCatalog for gameType; a null map yields
     * a fresh empty one.
     */
    public static HashMap getCategories(String gameType) {
        if (((PredictionCatalog) LotteryConfig.defaults.get(gameType)).categories == null) return new HashMap();
        return ((PredictionCatalog) LotteryConfig.defaults.get(gameType)).categories;
    }

    /**
     * Sorts a new list built from the map's values by the items' natural order. Positions in this
     * list are the category indexes used by findCategoryIndex and joinStrategyIds.
     */
    public static ArrayList getSortedCategories(String gameType) {
        ArrayList list = new ArrayList(getCategories(gameType).values());
        Collections.sort(list);
        return list;
    }

    public static HashMap getStrategies(String gameType) {
        if (((PredictionCatalog) LotteryConfig.defaults.get(gameType)).strategies == null) return new HashMap();
        return ((PredictionCatalog) LotteryConfig.defaults.get(gameType)).strategies;
    }

    public static ArrayList getSortedStrategies(String gameType) {
        ArrayList list = new ArrayList(getStrategies(gameType).values());
        Collections.sort(list);
        return list;
    }

    /**
     * A null or empty sid returns null without touching the catalog; an unknown sid also yields
     * null.
     */
    public static Strategy getStrategy(String gameType, String sid) {
        if (TextUtils.isEmpty(sid)) return null;
        return (Strategy) ((PredictionCatalog) LotteryConfig.defaults.get(gameType)).strategies.get(sid);
    }

    /**
     * Sorted strategies of one category, selected by category id.
     */
    public static ArrayList getStrategiesOfCategory(String gameType, String cid) {
        return filterByCategory(getSortedStrategies(gameType), cid);
    }

    /**
     * Keeps the input order, and cid must be non-null. For strategies in categories "4", "5", "4"
     * and cid "4", the first and third are returned.
     */
    public static ArrayList filterByCategory(ArrayList list, String cid) {
        ArrayList results = new ArrayList();

        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Strategy s = (Strategy) it.next();
            if (cid.equals(s.category.id)) results.add(s);
        }

        return results;
    }

    /**
     * Returns the position of the strategy's category in the sorted list. It returns 0 when the
     * strategy is unknown or its category is absent, so those cases look the same as the first
     * category.
     */
    public static int findCategoryIndex(String gameType, String strategyId) {
        int result = 0;
        Strategy strategy = getStrategy(gameType, strategyId);
        if (strategy != null) {
            ArrayList cats = getSortedCategories(gameType);
            for (int i = 0; i < cats.size(); i++) {
                if (((RankItem) cats.get(i)).id.equals(strategy.category.id)) return i;
            }
        }
        return result;
    }

    /**
     * cid is a position in the sorted category list, not a category id. With strategies "12",
     * "13", "14" in that category the result is "12,13,14"; an out-of-range position gives "".
     */
    public static String joinStrategyIds(String gameType, int cid) {
        StringBuilder sb = new StringBuilder("");

        ArrayList categories = getSortedCategories(gameType);
        if (cid >= 0 && cid < categories.size()) {
            ArrayList item = getStrategiesOfCategory(gameType,
                    ((RankItem) categories.get(cid)).id);
            for (int j = 0; j < item.size(); j++) {
                sb.append(((Strategy) item.get(j)).id);
                if (j < item.size() - 1) sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing without a context or container. Each sorted category gets its own rows of at
     * most perline buttons, and perline must be above zero; seven strategies with perline 3 give
     * rows of 3, 3 and 1.
     */
    public static void populateButtons(Context context, String gameType, LinearLayout container,
            View.OnClickListener clickListener, boolean plusCategory, boolean single, int bgId, int perline) {
        if (context == null || container == null) return;

        ArrayList categories = getSortedCategories(gameType);
        LayoutInflater inflater = LayoutInflater.from(context);

        for (Iterator catIterator = categories.iterator(); catIterator.hasNext();) {
            RankItem category = (RankItem) catIterator.next();
            ArrayList items = getStrategiesOfCategory(gameType, category.id);

            // Reset per category, so a new category always starts a new row.
            ViewGroup capsuleLine = null;
            for (int j = 0; j < items.size(); j++) {
                if (j % perline == 0) {
                    // 每 perline 个一行
                    if (plusCategory) {
                        // 在每一行开头显示分类名称
                        TextView catText = new TextView(context);
                        catText.setText(" " + category.name);
                        container.addView(catText);
                    }
                    capsuleLine = (ViewGroup) inflater.inflate(R.layout.prediction_button_line, container, false);
                    container.addView(capsuleLine);
                }

                Strategy strategy = (Strategy) items.get(j);
                // Inflated against the current row so its layout params fit, but attached only at
                // the end of the loop body.
                TextView button = (TextView) inflater.inflate(R.layout.prediction_button, capsuleLine, false);
                button.setText(strategy.name);
                button.setBackgroundResource(bgId);
                button.setOnClickListener(clickListener);
                // 30 dp top and bottom padding, converted to pixels for the device.
                int pad = DisplayUtil.dpToPx(context, 30F);
                button.setPadding(0, pad, 0, pad);
                // Click handlers read the strategy id back from this tag, as DetailClickListener
                // does.
                button.setTag(strategy.id);
                // In single mode, selection is restored from a preference keyed "__kuspcp_" plus
                // the strategy id, defaulting to unselected.
                if (single) {
                    // 恢复已保存的选中状态
                    button.setSelected(PreferenceHelper.getInstance().getBoolean("__kuspcp_" + strategy.id, false));
                }
                capsuleLine.addView(button);
            }
        }
    }
}
