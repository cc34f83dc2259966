package com.pelmebex.core.api;

import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;

/**
 * The lottery config: fills LotteryConfig and keeps the answer for the next start. Returns the
 * lotteries by key. caibi is not read.
 */
class LotteryConfigCallback extends RequestListener {

    LotteryConfigCallback(ApiClient client, boolean caibi) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        Object lotteries = LotteryConfig.apply(body);
        PreferenceHelper.getInstance().putString(LotteryConfig.SAVED_KEY, body);
        return lotteries;
    }
}
