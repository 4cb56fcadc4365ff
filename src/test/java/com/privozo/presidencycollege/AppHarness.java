package com.privozo.presidencycollege;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import collegeserver.CollegeServer;

/** Starts the app and the server stand-in as a user meets them, and reads what the screens show. */
final class AppHarness {

    /** Where the server stand-in serves its placeholder images. */
    static final String IMG = "http://localhost:8088/img/";

    private AppHarness() {
    }

    /** The server stand-in with the given data lines, or its own data file when none are given. */
    static CollegeServer startServer(String... lines) throws IOException {
        Path folder = Files.createTempDirectory("college");
        Path data = CollegeServer.DATA;
        if (lines.length > 0) {
            data = Files.write(folder.resolve("data.tsv"), String.join("\n", lines).getBytes("UTF-8"));
        }
        return CollegeServer.start(data, folder.resolve("applications"));
    }

    /** ScrollingActivity, started by the launcher intent that the manifest declares. */
    static ScrollingActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.privozo.presidencycollege");
        return (ScrollingActivity) Robolectric.buildActivity(ScrollingActivity.class, launcher).setup().get();
    }

    /** Idles the main looper, so that Volley's answers arrive, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the image view shows the picture the server sent. */
    static void assertImageLoads(final ImageView image) throws InterruptedException {
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /** Shows tab i and returns its fragment. */
    static Fragment showTab(ScrollingActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    /** The rows a list shows, each as its texts joined by " | ". */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
