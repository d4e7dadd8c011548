package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.room.RoomDatabase;

import com.galmelix.hzx.pesdk.bean.PEResultBean;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.db.BackgroundDatabase;
import com.galmelix.hzx.pesdk.db.PosterDatabase;
import com.galmelix.hzx.pesdk.navigator.PEImageEditComponent;
import com.galmelix.hzx.pesdk.navigator.PENavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the photo-editing tests share: pictures to edit, the SDK started as the app starts it, an
 * app screen that opens the editor through PENavigator, results handed back to the opening screen,
 * the SDK's services run as the system runs them, and colour checks.
 */
final class PeScreens {
    static final int RED = 0xffff0000;
    static final int GREEN = 0xff00ff00;
    static final int BLUE = 0xff0000ff;
    static final int YELLOW = 0xffffff00;
    /** The colours of picture(): four vertical stripes, left to right. */
    static final int[] STRIPES = {RED, GREEN, BLUE, YELLOW};

    /** The host that opened the editor; released after each test (the SDK keeps the first host). */
    static Object host;

    private PeScreens() {
    }

    /**
     * BitmapFactory.decodeFile closes its descriptor through Robolectric's FileDescriptor
     * interceptor, which needs java.io opened to it (Robolectric documents
     * --add-opens=java.base/java.io=ALL-UNNAMED; the test JVM is started without it).
     */
    static void openJavaIo() throws Throwable {
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field lookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        MethodHandles.Lookup lookup = (MethodHandles.Lookup)
                unsafe.getObject(unsafe.staticFieldBase(lookupField), unsafe.staticFieldOffset(lookupField));
        lookup.findVirtual(Module.class, "implAddOpens", MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }

    /**
     * Each test is a new run of the app: the SDK's process-wide state from an earlier test (its
     * open databases, its started flag) is dropped, as a new process would not have it.
     */
    static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{AppDatabase.class, BackgroundDatabase.class, PosterDatabase.class}) {
            Field database = type.getDeclaredField("instance");
            database.setAccessible(true);
            RoomDatabase open = (RoomDatabase) database.get(null);
            if (open != null) {
                open.close();
                database.set(null, null);
            }
        }
        Field started = PESdk.class.getDeclaredField("isInit");
        started.setAccessible(true);
        started.set(null, false);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** PESdk.init as SplashAct calls it, once the filter database is seeded. */
    static void startSdk() {
        startSdk("");
    }

    /** PESdk.init as a caller that gives the SDK its server (baseUrl) calls it. */
    static void startSdk(String baseUrl) {
        PESdk.init(app(), baseUrl, "");
        Host.waitFor(() -> AppDatabase.getInstance().filterDao().loadFilters().size() == 24);
    }

    /** Releases the host the last test bound, so the next one can bind its own. */
    static void releaseHost() {
        if (host != null) {
            PENavigator.safeRelase(host);
            host = null;
        }
    }

    /**
     * Four mid tones that sit on the 16-step grid of the LUT images (multiples of 17), so a filter
     * maps each to one LUT entry, and that filter 1 visibly changes.
     */
    static final int[] TONES = {0xffaa5533, 0xff888888, 0xff3366aa, 0xffccaa66};

    /** A PNG of w x h with the four STRIPES side by side (or stacked when horizontal). */
    static String picture(int w, int h, String name, boolean horizontal) throws Exception {
        return picture(w, h, name, horizontal, STRIPES);
    }

    /** A PNG of w x h with four stripes of the given colours. */
    static String picture(int w, int h, String name, boolean horizontal, int[] colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            if (horizontal) {
                canvas.drawRect(0, i * h / 4f, w, (i + 1) * h / 4f, paint);
            } else {
                canvas.drawRect(i * w / 4f, 0, (i + 1) * w / 4f, h, paint);
            }
        }
        return save(bitmap, name);
    }

    static String picture(int w, int h, String name) throws Exception {
        return picture(w, h, name, false);
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(app().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** An app screen that opens the editor on the paths through PENavigator. */
    static Editing edit(String... paths) {
        Activity screen = Host.launch(Activity.class, null);
        host = screen;
        Editing editing = new Editing();
        PENavigator.with(screen).edit()
                .listen((ok, beans) -> {
                    editing.ok = ok;
                    editing.results = beans;
                })
                .load(new ArrayList<>(Arrays.asList(paths))).navigate();
        editing.editor = Host.startNext(screen, PEImageEditComponent.class);
        return editing;
    }

    /** The open editor and what its result callback received. */
    static final class Editing {
        PEImageEditComponent editor;
        volatile Boolean ok;
        volatile PEResultBean[] results;

        /** Opens a tool of the editor (its button text) and returns the screen it starts. */
        <T extends Activity> T open(String tool, Class<T> screen) {
            Host.findByText(editor.getWindow().getDecorView(), tool).performClick();
            return Host.startNext(editor, screen);
        }

        /** "完成": renders every picture; returns the result pictures in order. */
        Bitmap[] finish() {
            Host.findByText(editor.getWindow().getDecorView(), "完成").performClick();
            Host.waitFor(() -> results != null);
            Bitmap[] out = new Bitmap[results.length];
            for (int i = 0; i < out.length; i++) {
                out[i] = BitmapFactory.decodeFile(results[i].getResultPath());
            }
            return out;
        }
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Runs the service the app last started, as the system would. */
    static void runStartedService(Class<? extends Service> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /**
     * The colour filter id's LUT image gives a colour on its grid (channels multiples of 17): the
     * image holds 16 tiles of 16 x 16, the tile is the blue step, x the red and y the green one.
     */
    static int lut(int filterId, int color) throws Exception {
        try (InputStream in = app().getAssets().open("filter" + filterId + ".png")) {
            Bitmap table = BitmapFactory.decodeStream(in);
            int n = 16;
            int r = (color >> 16 & 0xff) / 17;
            int g = (color >> 8 & 0xff) / 17;
            int b = (color & 0xff) / 17;
            int tiles = table.getWidth() / n;
            return table.getPixel((b % tiles) * n + r, (b / tiles) * n + g);
        }
    }

    /** weight of b mixed into a, per channel. */
    static int mix(int a, int b, float weight) {
        int out = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int ca = a >> shift & 0xff;
            int cb = b >> shift & 0xff;
            out |= Math.round(ca + (cb - ca) * weight) << shift;
        }
        return out;
    }

    /** Whether two colours differ by at most tolerance in every channel (JPEG files are inexact). */
    static boolean near(int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > tolerance) {
                return false;
            }
        }
        return true;
    }

    static void assertColor(int expected, int actual) {
        if (!near(expected, actual, 8)) {
            throw new AssertionError(String.format("expected #%08x but was #%08x", expected, actual));
        }
    }

    /** Taps the slider at share of its length, as a finger would. */
    static void slide(SeekBar bar, float share) {
        float usable = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + usable * share;
        drag(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    /** A finger drag on view from (x1, y1) to (x2, y2), view coordinates. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            float x = x1 + (x2 - x1) * i / 5;
            float y = y1 + (y2 - y1) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
