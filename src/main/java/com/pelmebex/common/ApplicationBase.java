/*
 * Sets up app-wide state when the process starts. onCreate first runs initSettings, which fills
 * the AppConfig and PreferenceHelper singletons, sets the Logger debug flag, loads the saved user
 * and sets up network and cookie handling. It then asks the server for fresh settings and lottery
 * config only when each interval, tracked in shared preferences, has passed, and starts the
 * TaskQueue. After that, onCreate configures the global ImageLoader and calls ThirdPartyInit, so
 * both run after all settings are in place.
 */
package com.pelmebex.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.Logger;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.config.TaskQueue;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.util.ThirdPartyInit;

import java.io.File;

public class ApplicationBase
extends Application
{

  /**
   * Order matters here: the debug flag and the preferences are set up before anything else runs,
   * the network check is set up before the server updates are triggered, and the request queue
   * is started last.
   */
  private final void initSettings()
  {
	    AppConfig settings = AppConfig.getInstance();
	    // The singleton is given a reference to this Application before load and updateFromServer
	    // are called on it further down.
	    settings.application = this;
	    
	    PreferenceHelper prefs = PreferenceHelper.getInstance();
	    // Reads the debuggable bit from the manifest flags; the result drives both Logger.debug
	    // and the printAppInfo call at the end.
	    boolean debug = (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	    Logger.debug = debug;
	    // init must come before getPreferences, because the SharedPreferences it returns are what
	    // both interval checks below read and write.
	    prefs.init(this);
	    SharedPreferences sp = prefs.getPreferences();
	    
	    // App settings
	    AppInfo.init(this, debug);
	    
	    settings.load();
	 
	    User.loadSaved(this);
	    
	    NetworkUtils.getInstance().init(this);
	    
	    // The CookieSyncManager singleton is created before CookieManager is configured;
	    // setAcceptCookie(true) lets web views keep cookies.
	    CookieSyncManager.createInstance(this);
	    CookieManager.getInstance().setAcceptCookie(true);

	    // Refresh online setting and lottery config once their update intervals have expired
	    if(AppUtils.isDue(sp, "__kosut_o0012__", settings.settingUpdateInterval))
	    {
	      Logger.log("setting", "Going to update online setting from server.");
	      // markDone is called right after the update call returns, without checking any result
	      // from it, so the next refresh waits a full interval.
	      settings.updateFromServer();
	      AppUtils.markDone(sp, "__kosut_o0012__");
	    } else
	    {
	      Logger.log("setting", "Not going to update online setting from server, time not expired since last update.");
	    }
	    
	    if(AppUtils.isDue(sp, "__klcut_o0013__", settings.lotteryConfigUpdateInterval))
	    {
	      Logger.log("setting", "Going to update lottery config from server.");
	      // Same pattern as the settings refresh, but with its own key and its own interval field.
	      ApiClient.getInstance().loadLotteryConfig(0, null, true);
	      AppUtils.markDone(sp, "__klcut_o0013__");
	    } else
	    {
	      Logger.log("setting", "Not going to update lottery config from server, time not expired since last update.");
	    }
	    
	    // Started only after both update checks have been issued.
	    TaskQueue.getInstance().start();
	    
	    if(debug)
	        printAppInfo();
  }

  /**
   * Public and static so it can be called with any Context. Disk cache files are named by MD5 and
   * stored in StorageUtils' cache directory.
   */
  public static void initImageLoader(Context context)
  {
    File file = StorageUtils.getCacheDirectory(context);
    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
    // Priority 3 is below Thread.NORM_PRIORITY (5), so image loading yields to the UI thread.
    builder.threadPriority(3);
    builder.denyCacheImageMultipleSizesInMemory();
    builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
    // 52428800 bytes = 50 × 1024 × 1024, a 50 MB disk cache limit.
    builder.diskCacheSize(52428800);
    // LIFO runs the newest requests first, which suits lists that scroll quickly.
    builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
    // 2097152 bytes = 2 × 1024 × 1024, so the in-memory LRU cache holds 2 MB.
    builder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2097152)).memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(file)).diskCacheFileCount(100);
    ImageLoader.getInstance().init(builder.build());
  }

  /**
   * Writes the static AppInfo fields and the AppConfig fields to the log. It is called
   * only in debuggable builds.
   */
  private final void printAppInfo()
  {
    Logger.print("setting", "\n\n######################## APPLICATION INFORMATION ############################");
    // dumpStatic is given the AppInfo class itself, while dump below is given the AppConfig
    // instance.
    String value = AppUtils.dumpStatic(AppInfo.class);
    Logger.print("setting", value);
    Logger.print("setting", "\n\n");
    // SETTINGS
    value = AppUtils.dump(AppConfig.getInstance());
    Logger.print("setting", value);
    Logger.print("setting", "###################### EDD APPLICATION INFORMATION ##########################\n\n");
    
  }
  
  @Override
  public void onCreate()
  {
	  super.onCreate();
	  
	  initSettings();
	  // Runs after initSettings, so Logger.debug and the preferences are already set up.
	  initImageLoader(getApplicationContext());
	  
	  ThirdPartyInit.init(getApplicationContext());
  }
  
}
