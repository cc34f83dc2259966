package com.pelmebex.share;

/**
 * What is shared: an image, the platform it goes to ("weixin", "wxtimeline", "qq", "qqzone"; null
 * lets the user choose), a title, a text and a link.
 */
public class ShareContent {

    public final String image;
    public final String platform;
    public final String title;
    public final String content;
    public final String url;

    public ShareContent(String image, String platform, String title, String content, String url) {
        this.image = image;
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public ShareContent(String image, String title, String content, String url) {
        this(image, null, title, content, url);
    }
}
