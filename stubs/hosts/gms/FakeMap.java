package gms;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the Google Maps renderer that Google Play services serves to the maps client library: the delegates
 * behind MapView, GoogleMap, Marker, Projection, UiSettings, CameraUpdateFactory and BitmapDescriptorFactory, which
 * the library gets from the maps module's creator (ShadowMapsCreator hands in this one). The library's own classes,
 * android-maps-utils and the app run on top. Each MapView gets one FakeMap: it keeps the camera, the markers (Pin) and
 * the listeners, projects the visible region over the view's size in Web Mercator, tells the camera listeners after
 * each move, and lets a test tap a marker or the open info window as a user would.
 */
public final class FakeMap {

    private static final List<FakeMap> maps = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final Object mapDelegate;
    private final Object mapViewDelegate;
    private final Map<String, Object[]> listeners = new HashMap<>();
    private final List<Pin> pins = new ArrayList<>();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private final Map<String, Object> settings = new HashMap<>();
    private CameraPosition camera;
    private Pin infoWindowPin;
    private View infoWindowView;
    private int nextPinId;

    private FakeMap(Context context, GoogleMapOptions options) {
        view = new View(context);
        view.setBackgroundColor(0xFFAAD3DF);
        CameraPosition start = options != null ? options.getCamera() : null;
        camera = clamp(start != null ? start : new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f));
        mapDelegate = proxy(IGoogleMapDelegate.class, this::onMap);
        mapViewDelegate = proxy(IMapViewDelegate.class, this::onMapView);
        maps.add(this);
    }

    /** The map of the last MapView created, or null. */
    public static FakeMap current() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }

    public static void reset() {
        maps.clear();
    }

    public CameraPosition camera() {
        return camera;
    }

    /** Every camera position the map moved to, in order. */
    public List<CameraPosition> cameraMoves() {
        return new ArrayList<>(cameraMoves);
    }

    /** The markers on the map, cluster markers included. */
    public List<Pin> pins() {
        return new ArrayList<>(pins);
    }

    /** A map or UiSettings property as the app set it ("MapType", "MyLocationEnabled", "CompassEnabled" ...). */
    public Object setting(String name) {
        return settings.get(name);
    }

    /** The marker whose info window is open, or null. */
    public Pin infoWindowPin() {
        return infoWindowPin;
    }

    /** The view the app's InfoWindowAdapter gave for the open window (null: the default title window). */
    public View infoWindowView() {
        return infoWindowView;
    }

    /** A tap on a marker: the click listener; unless it consumed the tap, the info window opens and the map centres. */
    public void tapMarker(Pin pin) {
        if (!Boolean.TRUE.equals(fire("setOnMarkerClickListener", null, pin.delegate))) {
            showInfoWindow(pin);
            moveCamera(c -> new CameraPosition(pin.position(), c.zoom, c.tilt, c.bearing));
        }
    }

    /** A tap on the open info window. */
    public void tapInfoWindow() {
        if (infoWindowPin == null) {
            throw new IllegalStateException("no info window is open");
        }
        fire("setOnInfoWindowClickListener", null, infoWindowPin.delegate);
    }

    /** The lookup of the maps module's creator (maps.internal.zzbz in play-services-maps 17.0.0). */
    @Implements(className = "com.google.android.gms.maps.internal.zzbz")
    public static class ShadowMapsCreator {

        @Implementation
        protected static zze zza(Context context) {
            return creator();
        }
    }

    static zze creator() {
        return proxy(zze.class, (p, m, a) -> {
            Class<?> type = m.getReturnType();
            if (type == IMapViewDelegate.class) {
                return new FakeMap((Context) ObjectWrapper.unwrap((IObjectWrapper) a[0]), (GoogleMapOptions) a[1])
                        .mapViewDelegate;
            } else if (type == ICameraUpdateFactoryDelegate.class) {
                return proxy(type, FakeMap::cameraUpdate);
            } else if (type == com.google.android.gms.internal.maps.zze.class) {
                // BitmapDescriptorFactory: a descriptor is the list of its arguments (resource id, bitmap, hue ...).
                return proxy(type, (q, n, b) -> ObjectWrapper.wrap(Arrays.asList(b)));
            }
            throw new UnsupportedOperationException("maps creator " + m.getName() + " is not stood in");
        });
    }

    private static Object cameraUpdate(Object proxy, Method method, Object[] args) {
        if (!method.getName().equals("newLatLngZoom")) {
            throw new UnsupportedOperationException("CameraUpdateFactory." + method.getName() + " is not stood in");
        }
        UnaryOperator<CameraPosition> update =
                c -> new CameraPosition((LatLng) args[0], (Float) args[1], c.tilt, c.bearing);
        return ObjectWrapper.wrap(update);
    }

    private Object onMapView(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("getView")) {
            return ObjectWrapper.wrap(view);
        } else if (method.getName().equals("getMapAsync")) {
            MAIN.post(() -> call(method.getParameterTypes()[0], args[0], null, mapDelegate));
        }
        return null; // lifecycle calls: nothing to start or stop
    }

    @SuppressWarnings("unchecked")
    private Object onMap(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
                moveCamera((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                return null;
            case "addMarker":
                return new Pin((MarkerOptions) args[0]).delegate;
            case "setMapType":
            case "setMyLocationEnabled":
                return bean(settings, method, args);
            case "getUiSettings":
                return proxy(IUiSettingsDelegate.class, (p, m, a) -> bean(settings, m, a));
            case "getProjection":
                return projection(camera);
            default:
                if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
                    listeners.put(name, new Object[]{method.getParameterTypes()[0], args[0]});
                    return null;
                }
                throw new UnsupportedOperationException("GoogleMap." + name + " is not stood in");
        }
    }

    private void moveCamera(UnaryOperator<CameraPosition> update) {
        CameraPosition moved = clamp(update.apply(camera));
        camera = moved;
        cameraMoves.add(moved);
        MAIN.post(() -> {
            fire("setOnCameraChangeListener", null, moved);
            fire("setOnCameraIdleListener", null);
        });
    }

    private static CameraPosition clamp(CameraPosition c) {
        return new CameraPosition(c.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, c.zoom)), c.tilt, c.bearing);
    }

    private void showInfoWindow(Pin pin) {
        View window = adapterView("zzh", pin); // InfoWindowAdapter.getInfoWindow
        if (window == null) {
            window = adapterView("zzi", pin); // InfoWindowAdapter.getInfoContents
        }
        if (window == null && pin.title() == null) {
            return; // the default window shows the title: without one nothing opens
        }
        infoWindowPin = pin;
        infoWindowView = window;
    }

    private View adapterView(String method, Pin pin) {
        Object wrapped = fire("setInfoWindowAdapter", method, pin.delegate);
        return wrapped == null ? null : (View) ObjectWrapper.unwrap((IObjectWrapper) wrapped);
    }

    /** The visible region around the camera target over the view's size (or the screen's before layout). */
    private Object projection(CameraPosition at) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        double w = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        double h = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        double world = 256 * metrics.density * Math.pow(2, at.zoom);
        double cx = (at.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, at.target.latitude))));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return proxy(IProjectionDelegate.class, (p, m, a) -> {
            if (!m.getName().equals("getVisibleRegion")) {
                throw new UnsupportedOperationException("Projection." + m.getName() + " is not stood in");
            }
            LatLng[] corners = new LatLng[4]; // near left, near right, far left, far right
            for (int i = 0; i < 4; i++) {
                double x = cx + (i % 2 == 0 ? -w : w) / 2;
                double y = cy + (i < 2 ? h : -h) / 2;
                corners[i] = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))),
                        x / world * 360 - 180);
            }
            return new VisibleRegion(corners[0], corners[1], corners[2], corners[3],
                    new LatLngBounds(corners[0], corners[3]));
        });
    }

    private Object fire(String setter, String method, Object... args) {
        Object[] entry = listeners.get(setter);
        return entry == null || entry[1] == null ? null : call((Class<?>) entry[0], entry[1], method, args);
    }

    /** Calls a listener the library passed in: the named method of its interface, or its only one. */
    private static Object call(Class<?> type, Object target, String method, Object... args) {
        for (Method m : type.getDeclaredMethods()) {
            if (method == null || m.getName().equals(method)) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    } else if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(type.getName() + " has no " + method);
    }

    /** setX stores property X, getX and isX read it back. */
    private static Object bean(Map<String, Object> props, Method method, Object[] args) {
        String name = method.getName();
        if (name.startsWith("set")) {
            props.put(name.substring(3), args.length == 1 ? args[0] : args.clone());
            return null;
        } else if (!name.startsWith("get") && !name.startsWith("is")) {
            throw new UnsupportedOperationException(method.getDeclaringClass().getSimpleName() + "." + name
                    + " is not stood in");
        }
        Object value = props.get(name.substring(name.startsWith("is") ? 2 : 3));
        Class<?> type = method.getReturnType();
        return value != null || !type.isPrimitive() ? value : type == boolean.class ? (Object) false : (Object) 0f;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object[] args = a == null ? new Object[0] : a;
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? (Object) (p == args[0])
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : type.getSimpleName();
            }
            return m.getName().equals("asBinder") ? null : handler.invoke(p, m, args);
        });
    }

    /** A marker as the renderer holds it. */
    public final class Pin {

        private final Map<String, Object> props = new HashMap<>();
        private final String id = "m" + nextPinId++;
        final Object delegate;

        Pin(MarkerOptions options) {
            props.put("Position", options.getPosition());
            props.put("Title", options.getTitle());
            props.put("Snippet", options.getSnippet());
            props.put("Icon", options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zzb()));
            props.put("Visible", options.isVisible());
            props.put("Alpha", options.getAlpha());
            props.put("ZIndex", options.getZIndex());
            delegate = proxy(zzt.class, this::onMarker);
            pins.add(this);
        }

        public LatLng position() {
            return (LatLng) props.get("Position");
        }

        public String title() {
            return (String) props.get("Title");
        }

        /** The arguments the icon was made from, e.g. [resource id] for BitmapDescriptorFactory.fromResource. */
        public Object icon() {
            return props.get("Icon");
        }

        /** Any other marker property by name ("Visible", "Snippet", "Alpha", "ZIndex" ...). */
        public Object get(String property) {
            return props.get(property);
        }

        private void closeInfoWindow() {
            if (infoWindowPin == this) {
                infoWindowPin = null;
                infoWindowView = null;
            }
        }

        private Object onMarker(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "remove":
                    pins.remove(this);
                    closeInfoWindow();
                    return null;
                case "getId":
                    return id;
                case "zzj": // equalsRemote(other), hashCodeRemote()
                    return args.length == 1 ? (Object) (args[0] == proxy) : (Object) id.hashCode();
                case "showInfoWindow":
                    showInfoWindow(this);
                    return null;
                case "hideInfoWindow":
                    closeInfoWindow();
                    return null;
                case "isInfoWindowShown":
                    return infoWindowPin == this;
                case "zzg": // setIcon
                    props.put("Icon", ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                default:
                    return bean(props, method, args);
            }
        }
    }
}
