/*
 * Turns the "targetActivity" string extra of an intent into a new ActivityLifecycleListener by
 * looking the name up in targetMap and creating the registered class by reflection. targetMap is
 * public and static, so every registration is shared by all callers.
 */
package com.meizu.comm.core;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class ActivityRouter {

    public static final ActivityRouter INSTANCE = new ActivityRouter();

    public static ActivityRouter getInstance(){
        return INSTANCE;
    }

    public static final HashMap<String, Class<?>> targetMap = new HashMap<>();

    /**
     * Returns null when the extra is missing, the name is not registered, or reflection fails; the
     * class needs an accessible no-argument constructor and must implement the interface,
     * otherwise the cast throws ClassCastException.
     */
    public ActivityLifecycleListener createTarget(@NonNull Intent intent){
        String targetName = intent.getStringExtra("targetActivity");
        Class<?> target = targetMap.get(targetName);
        if (target!=null){
            try {
                return (ActivityLifecycleListener)(target.newInstance());
            }catch (InstantiationException e){
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
