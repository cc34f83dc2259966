package com.pelmebex.rank.model;

/**
 * A banner: its image, and either a page (url, title) or an app action it opens, maybe only after
 * login.
 */
public class BannerItem {
    public String title;
    public String url;
    public String imageUrl;
    public boolean needLogin;
    public String action;

    public BannerItem(String title, String url, String imageUrl) {
        this(title, url, imageUrl, false, null);
    }

    public BannerItem(String title, String url, String imageUrl, boolean needLogin) {
        this(title, url, imageUrl, needLogin, null);
    }

    public BannerItem(String title, String url, String imageUrl, boolean needLogin, String action) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.needLogin = needLogin;
        this.action = action;
    }
}
