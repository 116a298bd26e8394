/*
 * Developer runner that drives the app outside the test suite. main picks Robolectric's graphics
 * mode from the CPU architecture and runs the single test. The test resolves an activity, starts
 * the backend, sets the activity up and replays the steps. One variable holds the current
 * activity; after each step any activity it started takes its place, so later steps search the new
 * screen. Every step and every new screen is followed by a fixed idle so asynchronous work can
 * settle.
 */
package com.evbelia.duowu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part outside the test suite: starts the app under Robolectric, opens the manifest's
 * LAUNCHER activity (or the one named by -Dactivity=...) against the backend and IM stand-ins, runs
 * the -Dsteps=... given ("id=text" types into a view, "id" clicks it; a screen it starts is
 * followed), prints the screen's view tree and writes target/screen.png where native graphics loads.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Native graphics is chosen only for x86-64 hosts; any other architecture falls back to
        // legacy rendering.
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        System.setProperty("robolectric.graphicsMode", x86 ? "NATIVE" : "LEGACY");
        Result result = JUnitCore.runClasses(Start.class);
        // Each failure is printed with its stack trace, and the process exits with 0 only when
        // every test passed.
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Class<? extends Activity> cls;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // With no activity named, the first LAUNCHER match in the app's package is used; an
            // empty result makes get(0) throw.
            name = found.get(0).activityInfo.name;
        } else if (!name.startsWith("com.")) {
            // A bare class name is looked up in the ui.activity package, while a name starting
            // with "com." is used as it stands.
            name = "com.evbelia.duowu.ui.activity." + name;
        }
        cls = Class.forName(name).asSubclass(Activity.class);
        // Starting the backend before setup points HttpClient at it, so requests made while the
        // activity is created already reach it.
        TestBackend.server();
        Activity shown = Robolectric.buildActivity(cls).setup().get();
        idle();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            // The limit of 2 keeps any further '=' inside the typed text, so "et=a=b" types "a=b"
            // into view et.
            String[] idText = step.split("=", 2);
            // The id is resolved from its name at run time in the current activity's package.
            View view = find(shown.getWindow().getDecorView(), shown.getResources().getIdentifier(idText[0].trim(), "id", shown.getPackageName()));
            if (view == null) throw new IllegalArgumentException("no view #" + idText[0] + " on " + shown.getClass().getName());
            // A step with text casts the view to TextView, so giving text to any other kind of
            // view throws ClassCastException.
            if (idText.length == 2) ((TextView) view).setText(idText[1]);
            else view.performClick();
            idle();
            // getNextStartedActivity removes the recorded intent, so each started screen is
            // followed once; an intent without a component is not followed.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The new activity is built with the very intent that started it, so its extras
                // reach it.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                idle();
            }
        }
        System.out.println("== " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        print(root, "");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
            // height when the decor view was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== wrote target/screen.png");
        }
    }

    /** The view with that id that shows on screen (pages of a pager repeat ids), else the first. */
    private static View find(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        for (View view : found) {
            // getGlobalVisibleRect returns false when no part of the view is on screen, so views
            // on off-screen pager pages are passed over.
            if (view.getGlobalVisibleRect(new Rect())) return view;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static void idle() throws InterruptedException {
        // Each call takes about 3 s: 60 rounds of draining the looper with 50 ms sleeps, which
        // gives background threads time to post their results.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // getResourceEntryName throws for an id that is not a resource, such as a generated
            // one; such a view prints without an id.
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception ignored) {
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
