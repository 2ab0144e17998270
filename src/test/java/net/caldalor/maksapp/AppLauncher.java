package net.caldalor.maksapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import model.ItemWrapper;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.net.ApiManager;
import backend.BackendServer;
import com.quatenia.tdsdk.AppDatabase;
import com.quatenia.tdsdk.Config;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.AppMenuRecyclerAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app the way a user does, under Robolectric: the backend stand-in runs in-process, the app's
 * Application has started, and ContainerActivity is launched from the launcher or with a deep link. An activity a tap
 * starts opens on top; when it finishes, its result goes back to the screen below.
 */
public final class AppLauncher {

    private final BackendServer backend;
    private ActivityController<ContainerActivity> controller;
    /** The activities open on top of ContainerActivity, topmost first, each with the request code it answers. */
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private ShadowActivity.IntentSenderRequest lastSenderRequest;

    public AppLauncher() throws IOException {
        backend = new BackendServer(0).start();
        ApiManager.getReadyInstance().getGenericMap().put("host", "127.0.0.1:" + backend.getPort());
        // The data SDK's sender posts to this backend too, as the API host is pointed at it.
        AppDatabase db = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        Config config = Config.Companion.load(db);
        config.setServer_api_url(config.getServer_api_url().replace(new URL(config.getServer_api_url()).getAuthority(),
                "127.0.0.1:" + backend.getPort()));
        Config.Companion.save(config, db);
        // The app's process has its name, as on a device, so WorkManager runs work in it.
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getApplicationInfo().processName);
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.superfb.lifecycle-process");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.superfb.androidx-startup");
    }

    /** The backend's answer to an api name with its query ("" for none), read the way the app reads it. */
    public static Object answer(String apiName, String query) throws IOException {
        URL url = new URL("http://" + ApiManager.getReadyInstance().getGenericMap().get("host") + "/api/" + apiName + "?" + query);
        try (InputStream in = url.openStream()) {
            return ItemWrapper.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public BackendServer backend() {
        return backend;
    }

    /**
     * Launches ContainerActivity, with the deep link when one is given, and lets its requests come back; a content
     * page the link opens opens on top.
     */
    public ContainerActivity launch(String deeplink) {
        // What the Application's start posted (the installation id's answer) runs first, as it does on a device.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (deeplink != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        }
        return launchWith(intent);
    }

    /** Launches ContainerActivity with this intent (a notification's, say), as launch(String) does. */
    public ContainerActivity launchWith(Intent intent) {
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        settle();
        follow(null);
        return controller.get();
    }

    /** The device receives a push message with this title and link, sent at this time, as FCM delivers it. */
    public void push(String title, String deeplink, long sentTime) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("title", title).putExtra("deeplink", deeplink).putExtra("google.sent_time", sentTime));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the answers of the requests in flight have arrived. */
    public void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity on top. */
    public Activity current() {
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return opened.isEmpty() ? controller : opened.peek();
    }

    /** Taps the view with this id name in the activity on top or its open dialogs, opening the drawer it is in. */
    public boolean tap(String idName) {
        View view = find(idName);
        Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (view != null) {
            view.performClick();
        } else if (!selectMenuItem(idName)) {
            return false;
        }
        settle();
        follow(before);
        return true;
    }

    /** Taps the row at the position of the list the way a finger does, waiting out the double-tap time. */
    public void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tapIn(list, list.getLayoutManager().findViewByPosition(position));
    }

    /** Taps the middle of a view shown in the list (a row, or a slider or strip inside one) the way a finger does. */
    public void tapIn(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] listAt = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        settle();
        follow(before);
    }

    /** Opens the drawer, as its menu button does, and taps its menu row with this tag; the row's screen opens once the drawer has closed. */
    public void tapMenu(String tag) {
        ContainerActivity activity = controller.get();
        activity.openDrawer(GravityCompat.START);
        showFrames();
        if (!activity.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            throw new IllegalStateException("the drawer did not open");
        }
        RecyclerView menu = activity.findViewById(R.id.mainListRecyclerView);
        tapRow(menu, ((AppMenuRecyclerAdapter) menu.getAdapter()).getPositionWithTag(tag));
        showFrames();
        settle();
    }

    /** Draws the main screen frame by frame for a second, as the display does, so the animations drawing drives (the drawer's slide) run. */
    private void showFrames() {
        View root = controller.get().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Starts the activity of the intent from the activity on top, as the app's own code does, and opens it. */
    public Activity start(Intent intent) {
        Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        current().startActivity(intent);
        follow(before);
        return current();
    }

    /** Goes back from the screen on top, as the back key does. */
    public void back() {
        Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        current().onBackPressed();
        settle();
        follow(before);
    }

    /** Types the text into the field with this id name, as tap finds it. */
    public boolean type(String idName, String text) {
        View view = find(idName);
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
            return true;
        }
        return false;
    }

    /** Selects the item with this id name of the top screen's toolbar menu, as a tap on it (or its overflow entry) does. */
    private boolean selectMenuItem(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View toolbar = activity.findViewById(R.id.contentToolbar);
        return id != 0 && toolbar instanceof androidx.appcompat.widget.Toolbar
                && ((androidx.appcompat.widget.Toolbar) toolbar).getMenu().performIdentifierAction(id, 0);
    }

    private View find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View root : roots()) {
            View view = id == 0 ? null : root.findViewById(id);
            for (View drawer = view; view != null && !view.isShown() && drawer != null; drawer = (View) drawer.getParent()) {
                if (drawer.getParent() instanceof DrawerLayout) {
                    ((DrawerLayout) drawer.getParent()).openDrawer(drawer, false);
                    settle();
                    break;
                }
            }
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Opens the activity the tap started, if any, then closes finished ones, handing their results back. */
    private void follow(Intent before) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (started != null && started != before && started.getComponent() != null) {
            ShadowActivity top = shadowOf(current());
            int requestCode = top.getNextStartedActivityForResult().requestCode;
            top.getNextStartedActivity();
            ShadowActivity.IntentSenderRequest sender = top.getLastIntentSenderRequest();
            if (requestCode < 0 && sender != null && sender != lastSenderRequest) {
                requestCode = sender.requestCode;
                lastSenderRequest = sender;
            }
            // The screen below is paused while another is on top, as on a device.
            top().pause();
            try {
                opened.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            requestCodes.push(requestCode);
            settle();
        }
        while (!opened.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = opened.pop();
            int requestCode = requestCodes.pop();
            ShadowActivity result = shadowOf(done.get());
            done.pause().stop().destroy();
            if (requestCode >= 0) {
                ReflectionHelpers.callInstanceMethod(Activity.class, current(), "onActivityResult",
                        ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, result.getResultCode()),
                        ClassParameter.from(Intent.class, result.getResultIntent()));
            }
            top().resume();
            settle();
        }
    }

    /** The texts the user sees, screen first, then each open dialog. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    public File screenshot(String name) throws IOException {
        // A second passes first, so animations started by the last tap (a pager's page change) have ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Open dialogs are drawn over the screen, centred, as their windows show.
        for (View dialog : roots().subList(1, roots().size())) {
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    public void close() {
        if (controller != null) {
            // Only the screen on top is resumed.
            top().pause();
            while (!opened.isEmpty()) {
                opened.pop().stop().destroy();
            }
            controller.stop().destroy();
        }
        backend.stop();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
