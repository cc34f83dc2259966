package com.pelmebex.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.b.a.a.a.a.b_2;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.c.h;
import com.pelmebex.core.base.CoreInitializer;
import com.pelmebex.core.config.LotteryConfigManager;
import com.pelmebex.core.config.ServerConfig;
import com.pelmebex.core.config.SettingsManager;
import com.pelmebex.core.domain.DomainInitializer;
import com.pelmebex.core.domain.DomainSetup;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.manager.ModuleManager;
import com.pelmebex.core.manager.ServiceManager;
import com.pelmebex.core.util.AppSettings;
import com.pelmebex.core.util.Logger;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.util.PrefUtils;
import com.pelmebex.core.util.PrefsHelper;
import com.pelmebex.core.util.StartupHelper;
import com.pelmebex.core.util.ThirdPartyInit;

import java.io.File;

public class ApplicationBase
extends Application
{

  /**
   * Order matters here: the debug flag and the preferences are set up before anything else runs,
   * the managers are initialised before the server updates are triggered, and ServerConfig is
   * started last.
   */
  private final void initSettings()
  {
	    SettingsManager settings = SettingsManager.getInstance();
	    settings.application = this;
	    
	    PrefsHelper prefs = PrefsHelper.getInstance();
	    // Comes from the manifest's debuggable flag. It is set on Logger before the other steps so
	    // that their logging already follows it.
	    boolean debug = (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	    Logger.debug = debug;
	    prefs.init(this);
	    SharedPreferences sp = prefs.getPreferences();
	    
	    // App settings
	    AppSettings.init(this, debug);
	    
	    // Loaded before its update intervals are read by the expiry checks below.
	    settings.load();
	 
	    User.init(this);
	    
	    // ServerConfig settings
	    ServerConfig.getInstance().init(this);
	    
	    CoreInitializer.init(this);
	    
	    ServiceManager.getInstance().init(this);
	    
	    NetworkUtils.getInstance().init(this);
	    
	    ModuleManager.getInstance().init(this);
	    
	    // CookieSyncManager must exist before CookieManager is used on older Android versions.
	    CookieSyncManager.createInstance(this);
	    CookieManager.getInstance().setAcceptCookie(true);

	    StartupHelper.init(this);
	    
	    // Refresh online setting and lottery config once their update intervals have expired
	    if(PrefUtils.isExpired(sp, "__kosut_o0012__", settings.settingUpdateInterval))
	    {
	      Logger.log("setting", "Going to update online setting from server.");
	      settings.updateFromServer();
	      // The time is saved right after the call, whatever its outcome, so the next attempt
	      // waits a full interval.
	      PrefUtils.saveTime(sp, "__kosut_o0012__");
	    } else
	    {
	      Logger.log("setting", "Not going to update online setting from server, time not expired since last update.");
	    }
	    
	    if(PrefUtils.isExpired(sp, "__klcut_o0013__", settings.lotteryConfigUpdateInterval))
	    {
	      Logger.log("setting", "Going to update lottery config from server.");
	      LotteryConfigManager.getInstance().update(0, null, true);
	      PrefUtils.saveTime(sp, "__klcut_o0013__");
	    } else
	    {
	      Logger.log("setting", "Not going to update lottery config from server, time not expired since last update.");
	    }
	    
	    // Started only after its init and after both update checks have been issued.
	    ServerConfig.getInstance().start();
	    
	    if(debug)
	        printAppInfo();
  }

  public static void initImageLoader(Context context)
  {
    File file = h.a(context);
    j builder = new j(context);
    builder.a(3);
    builder.a();
    builder.a(new com.b.a.a.a.b.c_2());
    builder.d(52428800);
    builder.a(com.b.a.b.a.h.LIFO);
    builder.a(new com.b.a.a.b.a.b_2(2097152)).b(2097152).c(13).a(new b_2(file)).e(100);
    g_2.a().a(builder.b());
  }

  /**
   * Writes the static AppSettings fields and the SettingsManager fields to the log. It is called
   * only in debuggable builds.
   */
  private final void printAppInfo()
  {
    Logger.print("setting", "\n\n######################## APPLICATION INFORMATION ############################");
    String value = PrefUtils.dumpStatic(AppSettings.class);
    Logger.print("setting", value);
    Logger.print("setting", "\n\n");
    // SETTINGS
    value = PrefUtils.dump(SettingsManager.getInstance());
    Logger.print("setting", value);
    Logger.print("setting", "###################### EDD APPLICATION INFORMATION ##########################\n\n");
    
  }
  
  @Override
  public void onCreate()
  {
	  super.onCreate();
	  
	  // Runs first because the later steps rely on the settings and preferences it prepares.
	  initSettings();
	  initImageLoader(getApplicationContext());
	  
	  ThirdPartyInit.init(getApplicationContext());
	  
	  DomainSetup.init();
	  
	  DomainInitializer.init();
  }
  
}
