/*
 * Process-wide holder for the application context, the Application and cached SharedPreferences,
 * reached through a static instance. One of the init methods must create that instance before the
 * other static getters are used. init(Context) creates it once. init(Application) also records the
 * Application and, on an existing instance, switches the stored context to the application
 * context.
 */
package com.talsaro.common.uibase;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.talsaro.common.image.Logger;

import java.util.HashMap;

public class AppEnvironment
{
    private static Context appContext = null;
    private Application application;
    private boolean debuggable;
    private static AppEnvironment instance;
    private HashMap<String, SharedPreferences> preferencesByName = new HashMap<>();
    private SharedPreferences preferences;

    private AppEnvironment(Context app)
    {
        // Stores the context exactly as given, not its application context.
        appContext = app;
        try
        {
            // Logging is enabled only for debuggable builds; if reading the flags throws,
            // debuggable stays false and Logger is left unchanged.
            debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Logger.setEnabled(debuggable);
        }
        catch (Exception ignored)
        {
        }
    }

    public static AppEnvironment getInstance()
    {
        return instance;
    }

    public static Application getApplication()
    {
        // Null until init(Application) has run.
        return instance.application;
    }
    public static Context getContext()
    {
        return appContext;
    }

    public static void init(Context context)
    {
        if (instance == null)
            instance = new AppEnvironment(context);
    }

    public boolean isDebuggable()
    {
        return debuggable;
    }

    public static void init(Application application)
    {
        if(instance != null)
        {
            instance.application = application;
            appContext = application.getApplicationContext();
        }
        else
        {
            instance = new AppEnvironment(application);
            instance.application = application;
        }
    }

    public static SharedPreferences getDefaultPreferences()
    {
        return instance.getAppPreferences();
    }

    public static SharedPreferences getPreferences(String name)
    {
        return instance.getNamedPreferences(name);
    }

    public SharedPreferences getNamedPreferences(String name)
    {
        SharedPreferences p;
        // Each name is opened once and then reused from the map.
        if (preferencesByName.containsKey(name))
        {
            p = preferencesByName.get(name);
        }
        else
        {
            p = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            preferencesByName.put(name, p);
        }

        return p;
    }

    public SharedPreferences getAppPreferences()
    {
        if (preferences == null)
            preferences = appContext.getSharedPreferences("app", Context.MODE_PRIVATE);

        return preferences;
    }
}
