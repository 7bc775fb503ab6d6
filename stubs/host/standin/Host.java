/*
 * Android host stand-in: Robolectric runs the app as a device would. It launches the manifest's
 * launcher activity, brings up each activity and service that the app starts (an activity started
 * for a result hands it back when it finishes, and the one below comes back to the front), runs
 * the clock,
 * prints each activity that comes up and saves a PNG of each screen that it shows under
 * target/run/. The stand-in servers run beside it. Given a file of game commands (one a line: the
 * command id, then its JSON), the engine stand-in sends them once the game screen is up, with a
 * PNG after each. The file may also hold what the player does: "type FIELD = TEXT" types into a
 * field and "click VIEW" taps a view, each named by its id, hint, text or class, in the topmost
 * window that has it, or presses a web page's button by its text (WebPages loads the pages);
 * "back" presses the back key. The game's Alipay partner settings are given at start: a key pair
 * made here.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.securepay.SecurePayService;
import com.beldelin.platform.android.alipay.AlipayApi;
import com.melrolio.gameframework.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    static final String COMMANDS = "standin.commands";

    private final List<ActivityController<? extends Activity>> activities =
            new ArrayList<ActivityController<? extends Activity>>();
    /** The activities waiting for a result, by the one started for it. */
    private final Map<ActivityController<? extends Activity>, Activity> callers =
            new HashMap<ActivityController<? extends Activity>, Activity>();
    private final File out = new File("target/run");
    private int shots;
    private int[] lastScreen;
    private int[] pending;
    private int stable;
    private boolean autoShots = true;
    private int toastsShown;
    private final Map<Class<?>, ServiceController<? extends Service>> services =
            new HashMap<Class<?>, ServiceController<? extends Service>>();
    private int serviceStarts;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        for (File old : out.listFiles()) {
            old.delete();
        }
        Server.start();
        Application app = RuntimeEnvironment.getApplication();
        Stores.install(app);
        // the game's Alipay partner: its key pair, made here, and the secure-pay app's key
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        AlipayApi.alipayInit(app, "2088000000000001", "seller@" + app.getPackageName(),
                Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(),
                        Base64.NO_WRAP), SecurePayService.publicKey());
        // the permissions that the manifest asks for, granted as at install (the app checks none
        // that a device asks the user for)
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(50);
        if (System.getProperty("example") != null) {
            FacadeExample.run(com.games.west.online.CardActivity.instance);
            settle(30);
            System.out.println("example: order id " + com.beldelin.platform.android.Beldelin.ORDER_ID);
        }
        String commands = System.getProperty(COMMANDS);
        if (commands != null) {
            // from here on, one PNG after each command
            autoShots = false;
            for (String line : Files.readAllLines(Paths.get(commands))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 2);
                String shot = "command-" + parts[0];
                if (parts[0].equals("type")) {
                    String[] field = parts[1].split("\\s*=\\s*", 2);
                    type(field[0], field[1]);
                    shot = "type-" + field[0];
                } else if (parts[0].equals("back")) {
                    View top = windows().get(0);
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    shot = "back";
                } else if (parts[0].equals("click")) {
                    click(parts[1]);
                    shot = "click-" + parts[1];
                } else {
                    NativeEngine.send(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "{}");
                }
                settle(30);
                render();
                save(String.format("%02d-%s.png", ++shots, shot.replaceAll("\\W+", "_")));
            }
        }
    }

    /**
     * Runs until no activity has come up and the screen has not changed for so many steps.
     */
    private void settle(int steps) throws Exception {
        int quiet = 0;
        // a screen that never holds still (a spinner) ends the wait after a minute
        for (int all = 0; quiet < steps && all < 600; all++) {
            quiet = step() ? 0 : quiet + 1;
        }
    }

    /**
     * 100 ms of the app's time; true when an activity came up or the screen changed.
     */
    boolean step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        if (shadowOf(app).getShownToasts().size() > toastsShown) {
            toastsShown = shadowOf(app).getShownToasts().size();
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // the same start, with its request code (-1: no result wanted)
            Activity caller = top();
            ShadowActivity.IntentForResult start = caller == null ? null
                    : shadowOf(caller).getNextStartedActivityForResult();
            if (intent.getComponent() == null) {
                System.out.println("activity: none on this device for " + intent);
                continue;
            }
            startActivity(intent);
            if (start != null && start.requestCode >= 0) {
                callers.put(activities.get(activities.size() - 1), caller);
            }
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // a binding also lands here; Stores binds the store apps' services
            if (intent.getComponent() != null) {
                startService(intent);
            }
        }
        ActivityController<? extends Activity> last = activities.isEmpty() ? null
                : activities.get(activities.size() - 1);
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
                Activity caller = callers.remove(controller);
                if (caller != null && !caller.isFinishing()) {
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf(caller).receiveResult(controller.getIntent(),
                            finished.getResultCode(), finished.getResultIntent());
                }
            }
        }
        // the top one finished: the one below comes back to the front
        if (last != null && !activities.contains(last) && top() != null) {
            activities.get(activities.size() - 1).restart().resume().windowFocusChanged(true);
            changed = true;
        }
        for (View window : windows()) {
            WebPages.loadAll(window);
        }
        topTask();
        return screen() || changed;
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        System.out.println("activity: " + type.getName());
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isFinishing()) {
                controller.windowFocusChanged(false).pause();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        controller.setup().windowFocusChanged(true);
        for (ActivityController<? extends Activity> below : activities) {
            if (below != controller && !below.get().isFinishing()) {
                below.stop();
            }
        }
    }

    /** Tells the activity manager which activity is on top, as a device does. */
    private void topTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        for (int i = activities.size() - 1; i >= 0 && task.topActivity == null; i--) {
            if (!activities.get(i).get().isFinishing()) {
                task.topActivity = activities.get(i).get().getComponentName();
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(task.topActivity == null ? Collections.emptyList() : Collections.singletonList(task));
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(
                intent.getComponent().getClassName());
        // a service that runs already hears the start; it is made once
        ServiceController<? extends Service> service = services.get(type);
        if (service == null) {
            System.out.println("service: " + type.getName());
            service = Robolectric.buildService(type, intent).create();
            services.put(type, service);
        } else {
            service.withIntent(intent);
        }
        service.startCommand(0, ++serviceStarts);
    }

    /**
     * Saves the screen once it has held still for half a second and differs from the last PNG.
     */
    private boolean screen() throws Exception {
        int[] pixels = render();
        if (pixels == null) {
            return false;
        }
        if (pending == null || !Arrays.equals(pixels, pending)) {
            pending = pixels;
            stable = 0;
            return true;
        }
        if (++stable == 5 && autoShots && !Arrays.equals(pixels, lastScreen)) {
            lastScreen = pixels;
            save(String.format("%02d-%s.png", ++shots,
                    top() == null ? "screen" : top().getClass().getSimpleName()));
        }
        return false;
    }

    private Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    private Bitmap bitmap;

    /**
     * Draws every window the app shows, in order, as the window manager places them.
     */
    private int[] render() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object manager = global.getMethod("getInstance").invoke(null);
        List<?> views = (List<?>) field(global, "mViews").get(manager);
        List<?> params = (List<?>) field(global, "mParams").get(manager);
        if (views.isEmpty()) {
            return null;
        }
        android.util.DisplayMetrics metrics =
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Rect display = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        bitmap = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params.get(i);
            Rect place = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity,
                    view.getWidth(), view.getHeight(), display, lp.x, lp.y, place);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(((int) (lp.dimAmount * 255) << 24));
            }
            // animations read the time of the frame being drawn
            Object attachInfo = field(View.class, "mAttachInfo").get(view);
            if (attachInfo != null) {
                field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo,
                        android.os.SystemClock.uptimeMillis());
            }
            canvas.save();
            canvas.translate(place.left, place.top);
            view.draw(canvas);
            canvas.restore();
        }
        int[] pixels = new int[display.width() * display.height()];
        bitmap.getPixels(pixels, 0, display.width(), 0, 0, display.width(), display.height());
        return pixels;
    }

    private void save(String name) throws IOException {
        File file = new File(out, name);
        FileOutputStream stream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
        System.out.println("screen: " + file.getPath());
    }

    /** The windows' views, the topmost first. */
    private static List<View> windows() throws Exception {
        List<View> views = new ArrayList<View>();
        for (Object view : (List<?>) field(Class.forName("android.view.WindowManagerGlobal"), "mViews")
                .get(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance")
                        .invoke(null))) {
            views.add(0, (View) view);
        }
        return views;
    }

    /**
     * A finger's tap on the middle of the view, given to its window as the screen would.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now,
                android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50,
                android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types text into the field, or the web page's field, named name in the topmost window. */
    private void type(String name, String text) throws Exception {
        for (View window : windows()) {
            View found = find(window, name);
            if (found != null) {
                ((TextView) found).setText(text);
                return;
            }
            if (WebPages.type(window, name, text)) {
                return;
            }
        }
        throw new IllegalArgumentException("no field named " + name);
    }

    /** Taps the view, or presses the web page's button, named name in the topmost window. */
    private void click(String name) throws Exception {
        for (View window : windows()) {
            View found = find(window, name);
            if (found != null) {
                tap(found);
                return;
            }
            if (WebPages.press(window, name)) {
                return;
            }
        }
        throw new IllegalArgumentException("no view named " + name);
    }

    /**
     * The visible view under view whose id name, class name, hint or text is name.
     */
    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() > 0) {
            try {
                if (name.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (android.content.res.Resources.NotFoundException e) {
                // a view with a generated id
            }
        }
        if (name.equals(view.getClass().getSimpleName())) {
            return view;
        }
        if (view instanceof TextView && (name.equals(String.valueOf(((TextView) view).getHint()))
                || name.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
