package com.pelmebex.core.config;

import android.content.Context;

import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.LotteryListParser;
import com.pelmebex.rank.PredictionCatalog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's lottery config: the lotteries by key and the prediction catalog of each game.
 * The last answer is kept in prefs and read back when the class loads, so it is there at the next
 * start; until a first answer the catalogs are the built-in ones.
 */
public class LotteryConfig {

    public static final String SAVED_KEY = "key_lottery_config";

    /** Where the WeChat sign-in result goes. */
    public static com.pelmebex.core.api.ResponseCallback callback;

    public static HashMap lotteries = new HashMap();

    public static HashMap defaults = PredictionCatalog.loadCatalogs();

    static {
        String saved = PreferenceHelper.getInstance().getString(SAVED_KEY, null);
        if (saved != null) {
            try {
                apply(saved);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the config again. The answer replaces the current one when it arrives.
     */
    public static void loadLotteries(Context context) {
        ApiClient.getInstance().loadLotteryConfig(0, null, true);
    }

    /**
     * Replaces the lotteries and the catalogs the answer names; returns the lotteries.
     */
    public static HashMap apply(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        HashMap found = new HashMap();
        JSONArray list = json.getJSONArray("lotteries");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            LotteryHistory lottery = new LotteryHistory();
            lottery.key = o.getString("key");
            lottery.name = o.getString("name");
            found.put(lottery.key, lottery);
        }
        HashMap catalogs = new HashMap(defaults);
        JSONObject games = json.getJSONObject("catalogs");
        for (Iterator it = games.keys(); it.hasNext(); ) {
            String game = (String) it.next();
            catalogs.put(game, LotteryListParser.parse(games.getJSONObject(game)));
        }
        lotteries = found;
        defaults = catalogs;
        return found;
    }
}
