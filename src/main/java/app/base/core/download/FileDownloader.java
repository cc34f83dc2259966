/*
 * Builds a DownloadManager request from the URL, titles it with the URL's last path segment and
 * queues it with the system download service, which then shows progress in a notification.
 */
package app.base.core.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** Downloads a file a web page links to through Android's DownloadManager, with a notification. */
public class FileDownloader {
    private final Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public void download(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        // The notification stays after the download finishes, not just while it runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
