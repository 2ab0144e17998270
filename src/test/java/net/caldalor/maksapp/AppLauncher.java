package net.caldalor.maksapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiManager;
import backend.BackendServer;
import net.caldalor.maksapp.activity.ContainerActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way a user does, under Robolectric: the backend stand-in runs in-process, the app's
 * Application has started, and ContainerActivity is launched from the launcher or with a deep link.
 */
public final class AppLauncher {

    private final BackendServer backend;
    private ActivityController<ContainerActivity> controller;

    public AppLauncher() throws IOException {
        backend = new BackendServer(0).start();
        ApiManager.getReadyInstance().getGenericMap().put("host", "127.0.0.1:" + backend.getPort());
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.superfb.lifecycle-process");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.superfb.androidx-startup");
    }

    /** Launches ContainerActivity, with the deep link when one is given, and lets its requests come back. */
    public ContainerActivity launch(String deeplink) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (deeplink != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        }
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        settle();
        return controller.get();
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

    /** Taps the view with this id name in the activity or its open dialogs. */
    public boolean tap(String idName) {
        Activity activity = controller.get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View root : roots()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                settle();
                return true;
            }
        }
        return false;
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
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(controller.get().getWindow().getDecorView());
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
