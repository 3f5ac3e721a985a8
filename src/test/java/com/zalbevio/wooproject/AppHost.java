package com.zalbevio.wooproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone's part under Robolectric: starts the launcher activity, runs the main looper in step with real time
 * (the app mixes main-looper work with RxJava threads), starts the activities the app asks for, delivers their
 * results, and tells what the screen shows.
 */
public final class AppHost {

    private static final long STEP_MS = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app sent outside itself (browser, share sheet, e-mail ...). */
    public final List<Intent> externalIntents = new ArrayList<>();

    /** Static state that on a phone lives as long as the app's process: a test starts a new process. */
    private static final String[][] PROCESS_STATE = {
            {"com.zalbevio.wooproject.utils.PreferenceHelper", "mPreferenceHelper", "mContext", "mEditor", "mGson"},
            {"com.zalbevio.wooproject.rest.RestClient", "mInstance"},
            {"com.zalbevio.wooproject.utils.AppSession", "mInstance"},
            {"com.zalbevio.wooproject.utils.WooBus", "+instance"},
            {"com.zalbevio.wooproject.analytics.TrackingManager", "trackingManagerHelper"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            {"com.zalbevio.wooproject.dialog.WooRatingManager", "the_instance"},
            {"com.robj.ratingmanager.RatingManager", "sShownDialog"},
    };

    private static AppHost sLast;

    /** Ends the last test's app, as when its process dies: its screens close and its static state is gone. */
    public static void endProcess() {
        if (sLast != null) {
            while (!sLast.stack.isEmpty()) {
                sLast.destroy(sLast.stack.size() - 1);
            }
            sLast = null;
        }
        ShadowBoundServices.destroyAll();
        for (String[] entry : PROCESS_STATE) {
            try {
                Class<?> type = Class.forName(entry[0]);
                for (int i = 1; i < entry.length; i++) {
                    // "+name": the class makes this one when it loads, so a new process has a new one
                    boolean eager = entry[i].startsWith("+");
                    java.lang.reflect.Field field = type.getDeclaredField(entry[i].replace("+", ""));
                    field.setAccessible(true);
                    field.set(null, eager ? type.getDeclaredConstructor().newInstance() : null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The world outside the phone as a new test finds it: no WOOs around, Play services there, no watch ... */
    public static void resetWorld() {
        woo.FakeBleWorld.reset();
        gms.FakeGoogleApiClient.reset();
        gms.FakeLocation.reset();
        gms.FakeMap.reset();
        gms.FakeWatch.reset();
        gms.FakeFirebase.reset();
        // FileProvider keeps its folders for the whole process, and each test has folders of its own
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AppHost launch() {
        AppHost host = new AppHost();
        sLast = host;
        MediaProvider.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(host.app.getPackageName());
        ResolveInfo info = host.app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        host.start(launcher, -1);
        return host;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app for about ms milliseconds of real and looper time. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            step();
        }
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public void runUntil(long timeoutMs, BooleanSupplier condition) {
        for (long t = 0; t < timeoutMs; t += STEP_MS) {
            if (condition.getAsBoolean()) {
                return;
            }
            step();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out; " + describe());
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        followActivities();
        if (current() != null) {
            // Robolectric's Activity.getCurrentFocus answers a value of its own: the focused view, as on a phone
            shadowOf(current()).setCurrentFocus(current().getWindow().getDecorView().findFocus());
        }
    }

    private void followActivities() {
        for (int started = 0; ; started++) {
            if (started > 20) {
                throw new AssertionError("the app keeps starting activities (last " + stack.get(stack.size() - 1)
                        .getIntent() + "); " + describe());
            }
            Intent intent;
            int requestCode = -1;
            if (current() != null) {
                ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
                if (next == null) {
                    break;
                }
                intent = next.intent;
                requestCode = next.requestCode;
            } else if ((intent = shadowOf(app).getNextStartedActivity()) == null) {
                break;
            }
            // A finishing activity goes before the next one starts, as on a phone.
            destroyFinished();
            if (intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    externalIntents.add(intent);
                    continue;
                }
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
            if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
                externalIntents.add(intent);
                continue;
            }
            start(intent, requestCode);
        }
        destroyFinished();
    }

    private void destroyFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                finish(i);
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.size() - 1);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i) {
                        destroy(stack.size() - 1);
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The top activity's window has the focus, as on a phone.
            stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finish(int index) {
        Activity finished = stack.get(index).get();
        int requestCode = requestCodes.get(index);
        destroy(index);
        if (index > 0 && index == stack.size()) {
            ActivityController<? extends Activity> below = stack.get(index - 1);
            if (requestCode >= 0) {
                Intent request = new Intent().setComponent(new ComponentName(app, finished.getClass()));
                shadowOf(below.get()).receiveResult(request, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            if (!below.get().isDestroyed()) {
                below.restart().resume().windowFocusChanged(true);
            }
        }
    }

    private void destroy(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        requestCodes.remove(index);
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The shown view with this id: in an open dialog first, then in the top activity. */
    public <T extends View> T view(int id) {
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                @SuppressWarnings("unchecked")
                T view = (T) found;
                return view;
            }
        }
        throw new AssertionError("no shown view " + app.getResources().getResourceName(id) + "; " + describe());
    }

    /** The shown view whose text is this text (a button, a list row, a dialog button ...). */
    public View viewWithText(String text) {
        for (View root : roots()) {
            View found = withText(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no shown text '" + text + "'; " + describe());
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks as a person would (the view must be shown), then lets the app run a little. */
    public void click(int id) {
        click(view(id));
    }

    public void clickText(String text) {
        View view = viewWithText(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a row of a list (a choice in a dialog ...): the list handles the tap on it
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                run(200);
                return;
            }
            view = (View) view.getParent();
        }
        click(view);
    }

    public void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        run(200);
    }

    public void type(int id, String text) {
        TextView field = view(id);
        // the person taps into the field first: it has the focus (Robolectric's activity keeps its own record)
        field.requestFocus();
        if (current() != null && field.getRootView() == current().getWindow().getDecorView()) {
            shadowOf(current()).setCurrentFocus(field);
        }
        field.setText(text);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The texts a person sees: those of an open dialog, then the top activity's shown TextViews. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    /** The shown texts in this view's tree. */
    public static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return "activity=" + (current() == null ? "none" : current().getClass().getName())
                + " texts=" + visibleTexts();
    }

    /** Writes the top activity as target/<name>.png (needs @GraphicsMode(NATIVE)). */
    public File screenshot(String name) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The person answers the system's permission prompt that the top screen opened (allow grants what it asked
     * for); the answer comes back to the screen as from the system's prompt.
     */
    public void answerPermissions(boolean allow) {
        answerPermissions(permission -> allow);
    }

    /** As answerPermissions(true), but the person allows only the named ones (e.g. approximate location). */
    public void answerPermissions(String... allowed) {
        answerPermissions(java.util.Arrays.asList(allowed)::contains);
    }

    private void answerPermissions(java.util.function.Predicate<String> allow) {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        try {
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            if (request == null || !pending.getBoolean(activity)) {
                throw new AssertionError("no permission prompt; " + describe());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean granted = allow.test(request.requestedPermissions[i]);
            results[i] = granted ? android.content.pm.PackageManager.PERMISSION_GRANTED
                    : android.content.pm.PackageManager.PERMISSION_DENIED;
            if (granted) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            }
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        deliverResult(activity, "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    /** The person answers the system dialog that the top screen opened for a result (e.g. turn location on). */
    public void answerSystemDialog(int resultCode) {
        Activity activity = current();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request == null) {
            throw new AssertionError("no system dialog; " + describe());
        }
        deliverResult(activity, null, request.requestCode, resultCode, null);
    }

    /** Hands the screen a result as the system does (who names a permission prompt, or null), then runs a little. */
    private void deliverResult(Activity activity, String who, int requestCode, int resultCode, Intent data) {
        try {
            java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult",
                    String.class, int.class, int.class, Intent.class, String.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, who, requestCode, resultCode, data, "answered");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        run(200);
    }

    /** The person turns the phone: the top screen is made anew. */
    public void rotate() {
        stack.get(stack.size() - 1).recreate().visible().windowFocusChanged(true);
        run(200);
    }

    /** The screens open, bottom first. */
    public List<Class<?>> screens() {
        List<Class<?>> screens = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            screens.add(controller.get().getClass());
        }
        return screens;
    }

    /** Types into a field and presses the keyboard's action key (search, done ...). */
    public void typeAndSubmit(int id, String text) {
        type(id, text);
        TextView field = view(id);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        run(200);
    }

    /** The last intent the app sent outside itself that matches, e.g. the picture chooser. */
    public Intent lastExternal(java.util.function.Predicate<Intent> match) {
        for (int i = externalIntents.size() - 1; i >= 0; i--) {
            if (match.test(externalIntents.get(i))) {
                return externalIntents.get(i);
            }
        }
        throw new AssertionError("no such intent sent out: " + externalIntents);
    }

    /** Answers an intent the app sent for a result to another app, as that app would. */
    public void answer(Intent sent, int resultCode, Intent data) {
        shadowOf(current()).receiveResult(sent, resultCode, data);
        run(200);
    }

    /** Drags a finger down over the view (pull to refresh), then lets the app run a little. */
    public void pullDown(int id) {
        View view = view(id);
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 600, 0));
        // The spinner's view animation ends (and tells the list to refresh) when a frame is drawn, which
        // Robolectric does not do: end it as the frame would.
        try {
            java.lang.reflect.Field end = view.getClass().getDeclaredField("mRefreshListener");
            end.setAccessible(true);
            ((android.view.animation.Animation.AnimationListener) end.get(view)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        run(500);
    }

    /** A finger's quick tap on the middle of the view (for views that read touches, not clicks). */
    public void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        run(500);
    }

    /** Scrolls the shown lists down, as a person swipes, until this text is shown; fails if it never is. */
    public void scrollToText(String text) {
        for (int swipe = 0; swipe < 30; swipe++) {
            if (visibleTexts().contains(text)) {
                return;
            }
            for (View root : roots()) {
                scrollLists(root);
            }
            run(100);
        }
        viewWithText(text);
    }

    private static void scrollLists(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).scrollListBy(view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollLists(group.getChildAt(i));
            }
        }
    }

    /** A browser on the phone: it opens http and https links (the app checks resolveActivity first). */
    public static void addBrowser() {
        android.content.ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }
}
