/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugins of one engine (at most one per class), and the activity they are attached to. All
 * callbacks run synchronously on the calling thread.
 */
public class PluginRegistry {

    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private ActivityPluginBinding activityBinding;
    private boolean detachedForConfigChanges;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    /**
     * Adds the plugin and calls its onAttachedToEngine; an ActivityAware plugin added while an
     * activity is attached then gets onAttachedToActivity. A second plugin of the same class is
     * ignored.
     */
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    /** Detaches the plugin of that class from the activity (if attached) and from the engine. */
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.remove(pluginClass);
        if (plugin == null) {
            return;
        }
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
    }

    public void removeAll() {
        for (Class<?> pluginClass : new ArrayList<>(plugins.keySet())) {
            remove(pluginClass.asSubclass(FlutterPlugin.class));
        }
    }

    /**
     * Attaches the activity: builds its binding and calls onAttachedToActivity on every
     * ActivityAware plugin (onReattachedToActivityForConfigChanges after
     * detachFromActivityForConfigChanges). A previously attached activity is detached first.
     */
    public ActivityPluginBinding attachToActivity(Activity activity) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        boolean reattach = detachedForConfigChanges;
        detachedForConfigChanges = false;
        activityBinding = new ActivityPluginBinding(activity);
        for (ActivityAware aware : activityAware()) {
            if (reattach) {
                aware.onReattachedToActivityForConfigChanges(activityBinding);
            } else {
                aware.onAttachedToActivity(activityBinding);
            }
        }
        return activityBinding;
    }

    /** Calls onDetachedFromActivityForConfigChanges; the next attach is a reattach. */
    public void detachFromActivityForConfigChanges() {
        if (activityBinding == null) {
            return;
        }
        for (ActivityAware aware : activityAware()) {
            aware.onDetachedFromActivityForConfigChanges();
        }
        activityBinding = null;
        detachedForConfigChanges = true;
    }

    /** Calls onDetachedFromActivity on every ActivityAware plugin; no-op when none is attached. */
    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (ActivityAware aware : activityAware()) {
            aware.onDetachedFromActivity();
        }
        activityBinding = null;
        detachedForConfigChanges = false;
    }

    /** Forwards a new intent of the attached activity to its listeners; true if one handled it. */
    public boolean onNewIntent(Intent intent) {
        return activityBinding != null && activityBinding.onNewIntent(intent);
    }

    /** The binding of the attached activity, or null. */
    public ActivityPluginBinding getActivityPluginBinding() {
        return activityBinding;
    }

    private List<ActivityAware> activityAware() {
        List<ActivityAware> result = new ArrayList<>();
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                result.add((ActivityAware) plugin);
            }
        }
        return result;
    }
}
