/*
 * Intercepts the context's two bindService overloads. When an intent names a component in the
 * app's own package that is not yet running, it builds and creates that service with Robolectric.
 * It registers the service's onBind result with the application shadow, then lets the normal bind
 * run. Created services stay in a static map keyed by component, so later binds skip creation.
 * running looks a service up by class, and destroyAll destroys every service and empties the map.
 */
package com.zalbevio.wooproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The phone's part of binding: binding to one of the app's own services creates it (once) and hands its binder to
 * the connection, which Robolectric alone doesn't do. The services live until the process ends.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowBoundServices extends ShadowContextImpl {

    /**
     * Insertion order is kept, so running returns the earliest-created match and destroyAll
     * destroys in creation order.
     */
    private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new LinkedHashMap<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        // create must run before super, so the binder is already registered when the base bind
        // hands it to the connection.
        create(intent);
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        create(intent);
        return super.bindService(intent, flags, executor, connection);
    }

    private static void create(Intent intent) {
        ComponentName component = intent.getComponent();
        // Intents with no explicit component, services already created, and components of other
        // packages skip creation and go straight to the base bind.
        if (component == null || RUNNING.containsKey(component)
                || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            RUNNING.put(component, controller);
            // onBind is called only here, once per component, with the intent of the first bind.
            shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindService(component, controller.get().onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bound service of this class, if the app has bound it. */
    public static <T extends Service> T running(Class<T> type) {
        for (ServiceController<? extends Service> controller : RUNNING.values()) {
            if (type.isInstance(controller.get())) {
                return type.cast(controller.get());
            }
        }
        return null;
    }

    /** The process ends: its services are destroyed. */
    static void destroyAll() {
        for (ServiceController<? extends Service> controller : RUNNING.values()) {
            controller.destroy();
        }
        RUNNING.clear();
    }
}
