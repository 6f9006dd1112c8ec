/*
 * Keeps a list of lifecycle callbacks for each activity and forwards that activity's resume, pause
 * and destroy events to them. register, bindActivity and track all call attach, which hooks this
 * single instance into the activity's application. The framework then calls the onActivity*
 * methods, and the three handled ones pass their event to dispatch. A destroy event reaches the
 * callbacks one last time and then drops the activity's list.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Passes an activity's resume, pause and destroy on to the callbacks registered for it.
 */
public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleHelper INSTANCE = new LifecycleHelper();

    public enum LifecycleEvent {
        ON_RESUME, ON_PAUSE, ON_DESTROY
    }

    public interface LifecycleCallback {
        void onEvent(LifecycleEvent event);
    }

    public static class Registration {
        public final Set<LifecycleEvent> events;
        public final LifecycleCallback callback;

        public Registration(Set<LifecycleEvent> events, LifecycleCallback callback) {
            this.events = events;
            this.callback = callback;
        }
    }

    /**
     * Weak keys let an activity be garbage collected even if no destroy event removes its entry.
     * Reads and writes happen under this object's lock.
     */
    public final Map<Activity, List<Registration>> registrations = new WeakHashMap<>();
    /**
     * The application this helper last registered with; attach compares against it to avoid
     * registering again.
     */
    public Application application;

    public static LifecycleHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity, Set<LifecycleEvent> events, LifecycleCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // attach runs first so that the framework's events for this activity start reaching
        // dispatch.
        attach(activity);
        List<Registration> list = registrations.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            registrations.put(activity, list);
        }
        // A null events set in the Registration means the callback receives every event (see
        // dispatch).
        list.add(new Registration(events, callback));
    }

    /**
     * blockId is not used; the call only attaches.
     */
    public void bindActivity(Activity activity, String blockId) {
        attach(activity);
    }

    public void track(Activity activity) {
        attach(activity);
    }

    /**
     * Starts following the activities of the activity's application (once per application).
     */
    public synchronized void attach(Activity activity) {
        // Returning when the application matches the stored one stops this object from being
        // registered twice with the same application.
        if (activity == null || application == activity.getApplication()) {
            return;
        }
        application = activity.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void dispatch(Activity activity, LifecycleEvent event) {
        List<Registration> list;
        synchronized (this) {
            list = registrations.get(activity);
            if (list == null) {
                return;
            }
            // Callbacks run on a copy and outside the lock, so a callback can register or dispatch
            // again without deadlocking or hitting a ConcurrentModificationException.
            list = new ArrayList<>(list);
            if (event == LifecycleEvent.ON_DESTROY) {
                // On destroy the entry is removed before delivery. A second destroy for the same
                // activity then finds no list and returns, and a later register starts a fresh
                // list.
                registrations.remove(activity);
            }
        }
        for (Registration registration : list) {
            // Example: a registration with events {ON_PAUSE} ignores ON_RESUME, while one with
            // null events receives all three.
            if (registration.events == null || registration.events.contains(event)) {
                registration.callback.onEvent(event);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(activity, LifecycleEvent.ON_DESTROY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, LifecycleEvent.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
