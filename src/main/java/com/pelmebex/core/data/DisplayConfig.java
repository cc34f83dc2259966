package com.pelmebex.core.data;

/**
 * Titles the user center shows for the coin account and the reward rows.
 */
public class DisplayConfig {

    private static final DisplayConfig instance = new DisplayConfig();

    public String beanTitle = "我的旺彩币";
    public String rewardTitle = "打赏开发者";

    public static DisplayConfig getInstance() {
        return instance;
    }
}
