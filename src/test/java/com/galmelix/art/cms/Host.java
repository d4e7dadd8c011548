package com.galmelix.art.cms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.task.force.commonacc.sdk.http.subscribers.CacheSubscriber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the host (the Android system) does for tests and the start example: runs the main looper
 * while background work finishes, starts the activity an intent names, finds views by text,
 * draws a screen to a PNG and reads its texts.
 */
public final class Host {
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();
    /** Requests of the app's HTTP engine sent and not yet answered on the main thread, nor cancelled. */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    static {
        // every request of the app's HTTP engine ends in a CacheSubscriber
        RxJavaPlugins.setOnObservableSubscribe((source, observer) ->
                observer instanceof CacheSubscriber ? new Answered(observer) : observer);
    }

    private Host() {
    }

    /** Hands the app's subscriber all it gets, and counts its request in REQUESTS until it has ended. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Answered implements Observer {
        private final Observer subscriber;
        private final AtomicBoolean ended = new AtomicBoolean();

        Answered(Observer subscriber) {
            this.subscriber = subscriber;
            REQUESTS.incrementAndGet();
        }

        private void end() {
            if (ended.compareAndSet(false, true)) {
                REQUESTS.decrementAndGet();
            }
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            subscriber.onSubscribe(new Disposable() {
                @Override
                public void dispose() {
                    end();
                    upstream.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return upstream.isDisposed();
                }
            });
        }

        @Override
        public void onNext(Object answer) {
            subscriber.onNext(answer);
        }

        @Override
        public void onError(Throwable e) {
            try {
                subscriber.onError(e);
            } finally {
                end();
            }
        }

        @Override
        public void onComplete() {
            try {
                subscriber.onComplete();
            } finally {
                end();
            }
        }
    }

    /** Waits until every request the app has sent is answered and the answer handled (or it is cancelled). */
    public static void waitForRequests() {
        waitFor(() -> REQUESTS.get() == 0);
    }

    /** Creates, starts and resumes the activity, as the system does when an intent names it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        LAUNCHED.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys every activity launched here, as the system does when the app ends, so that no
     * screen of one test keeps listening to the app's event bus in the next, then waits for the
     * answers to the requests still out, so that none reaches the next test (a late "not logged
     * in" answer would clear its login).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : LAUNCHED) {
            for (Runnable step : new Runnable[] {controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyThere) {
                    // paused, stopped or destroyed by the app itself
                }
            }
        }
        LAUNCHED.clear();
        for (ServiceController<?> controller : SERVICES) {
            controller.destroy();
        }
        SERVICES.clear();
        waitForRequests();
    }

    /** Waits until the app starts a service of the given type, then creates and starts it as the system would. */
    public static <T extends Service> T startService(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ServiceController<T> controller = Robolectric.buildService(type, intent);
        SERVICES.add(controller);
        return controller.create().startCommand(0, 1).get();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds
     * (background requests included), at most ~10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until each pull-to-refresh list on the screen is at rest, as a user sees it before pulling again. */
    public static void waitForRefreshDone(View root) {
        waitFor(() -> find(root, v -> v instanceof SmartRefreshLayout
                && ((SmartRefreshLayout) v).getState() != RefreshState.None) == null);
    }

    /** Lets delayed main-thread work run (e.g. the splash screen's 2 s delay). */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Waits until the given activity (or the application) starts another one, then creates and
     * resumes it as the system would.
     */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return launch(expected, intent);
    }

    /**
     * Waits until child has finished, then hands its result to parent's onActivityResult and
     * destroys the child, as the system does when the screen started for a result closes.
     */
    public static void finishInto(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        for (ActivityController<?> controller : new ArrayList<>(LAUNCHED)) {
            if (controller.get() == child) {
                controller.pause().stop().destroy();
                LAUNCHED.remove(controller);
            }
        }
        waitFor(() -> true);
    }

    /** Taps the view showing text under root (or its nearest clickable parent), as a finger would. */
    public static void tap(View root, String text) {
        View v = findByText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first view under root whose text equals text. */
    public static View findByText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the tree under root (root included, depth first) that matches. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Predicate<View> which) {
        if (which.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view tree into target/screens/name.png. */
    public static File screenshot(View root, String name) throws Exception {
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
