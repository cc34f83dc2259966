package com.pelmebex.core.database;

import android.net.Uri;

/**
 * Address of the older 双色球 app's draw records, which LotteryDatabase imports when present.
 */
public class LotteryProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelmebex.app.shuangseqiu.provider/lottery");
}
