package com.sytenex.mastdp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Screen.SplashScreen_;
import com.sytenex.mastdp.Services.TDPAudioPlayerFocusService;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.Utils.AudioNotificationUtils;
import com.sytenex.mastdp.Utils.FavoritesHelper;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * Runs the app against the content stand-in serving a data folder (a path from the project's root),
 * with Robolectric as its host, and lets its background work and main looper run until something
 * has happened.
 */
public class AppRun extends ExternalResource {

    /**
     * Read only in before(), which copies this folder; the server never serves it directly.
     */
    private final String mSource;
    /** A copy of the data folder that the server serves: a test may change it. */
    public File data;
    public ContentServer server;

    public AppRun(String dataFolder) {
        mSource = dataFolder;
    }

    /** Drops what the app keeps in memory, as when Android ends its process; what it stored stays. */
    public static void newProcess() throws ReflectiveOperationException {
        MemoryStorage.setEstructura(null);
        MemoryStorage.getItemsProgramas().clear();
        reset(FavoritesHelper.class, "mFavorites", null);
        reset(TDPAudioPlayer.class, "mAudioPlayer", null);
        // Set to true rather than cleared, so the player counts as destroyed until it is made
        // again.
        reset(TDPAudioPlayer.class, "isAudioDestroyed", true);
        reset(AudioNotificationUtils.class, "mNotificationManager", null);
        reset(AudioNotificationUtils.class, "mAudioNotification", null);
        reset(MediaScreen.class, "PLAY_SERVICE", null);
    }

    /**
     * Sets a static field of type, even a private one; a primitive field takes the boxed value,
     * for example true.
     */
    private static void reset(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field kept = type.getDeclaredField(field);
        kept.setAccessible(true);
        kept.set(null, value);
    }

    @Override
    protected void before() throws Exception {
        // the app's static state lives as long as the test JVM: each test starts without it
        newProcess();
        // Stored preferences are emptied too, so the app starts as on its first launch unless a
        // test sets them.
        PreferencesManager.getPrefs().edit().clear().commit();
        // Each test gets a new folder, so a change one test makes to data never reaches another.
        data = Files.createTempDirectory("data").toFile();
        Path source = Paths.get(mSource);
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk visits a folder before its contents, so each directory exists before its
            // files are copied; the root maps onto data itself, and REPLACE_EXISTING lets that
            // copy of the root pass.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = new ContentServer(data);
        server.useAsProxy();
        // the host binds the audio focus service as Android would, handing its binder to the screens
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<TDPAudioPlayerFocusService> focus = Robolectric.buildService(TDPAudioPlayerFocusService.class).create();
        // SERVICES is static: clearing it keeps a controller from an earlier test from being
        // reused.
        SERVICES.clear();
        SERVICES.put(TDPAudioPlayerFocusService.class.getName(), focus);
        // Any bindService call for this component gets this service's binder, without the service
        // being started.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TDPAudioPlayerFocusService.class), focus.get().onBind(null));
        // its media player plays what the address serves: an address that does not answer 200 fails at once
        ShadowMediaPlayer.setMediaInfoProvider(stream -> {
            // 60000 ms long and prepared with no delay; every stream gets this duration.
            MediaInfo media = new MediaInfo(60000, 0);
            int code;
            try {
                // The stream keeps its address in a private field named dataSource.
                Field address = stream.getClass().getDeclaredField("dataSource");
                address.setAccessible(true);
                // The address is really requested, so the answer depends on what the test's data
                // folder serves.
                code = ((HttpURLConnection) new URL((String) address.get(stream)).openConnection()).getResponseCode();
            } catch (IOException | ReflectiveOperationException e) {
                // -1 stands for no answer or an unreadable address; since it is not 200, the
                // stream fails too.
                code = -1;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                // The error comes 1 ms into playback, with the HTTP code, or -1, as its extra.
                media.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, code);
            }
            return media;
        });
    }

    /**
     * Keyed by class name and static, so it holds at most one running instance per service class.
     */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** The host runs the services the app started and ends those it stopped, as Android would. */
    static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() == null) {
                continue; // Android starts no service by an implicit intent
            }
            try {
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                if (IntentService.class.isAssignableFrom(type)) {
                    // An IntentService handles one intent and then ends, so each start gets its
                    // own controller and is never kept.
                    Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent().destroy();
                } else {
                    // Other services keep running: the first start creates one, later starts reach
                    // that same one, and the start id is always 1.
                    SERVICES.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type, null).create()).withIntent(started).startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                // A started class that cannot be loaded is a setup error in the test, not an app
                // failure.
                throw new IllegalStateException(e);
            }
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            // Stopping a service that is not running, such as an IntentService or one never
            // started, finds nothing and is passed over.
            ServiceController<? extends Service> service = SERVICES.remove(stopped.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper, its clock going on, until condition holds (at most 20 s of real time). */
    public static void until(BooleanSupplier condition) {
        // 20 s of wall-clock time, not looper time, which moves 100 ms every round.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Moving the looper clock lets delayed posts come due; services run afterwards, so
            // intents those posts start are handled in the same round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
            try {
                // The short real sleep gives threads other than main, such as network and server
                // threads, time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop goes on until the condition holds
                // or time runs out.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the app from its launcher activity as a configured phone, and follows it to the main screen. */
    public static ActivityController<MainScreen_> startToMain() {
        // Without this flag the splash screen goes to the configuration screen, as it does on a
        // first run.
        PreferencesManager.setBoolean("com.sytenex.mastdp.is_configure_app", true);
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Main is built from the intent the splash screen started, so it gets that intent's
        // extras.
        ActivityController<MainScreen_> main = Robolectric.buildActivity(MainScreen_.class, nextActivity(splash)).setup();
        // 500 ms of looper time lets the main screen's first posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /** Opens the drawer menu's item titled title. */
    /** Connects or disconnects the device's network, as the app's connection checks see it. */
    public static void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first of the host's networks changes state.
        shadowOf(manager.getNetworkInfo(manager.getAllNetworks()[0])).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * title must be the item's whole text; otherwise viewWithText returns null and the click
     * throws.
     */
    public static void openMenuItem(MainScreen_ main, String title) {
        viewWithText(main.findViewById(R.id.navigation_menu_view), title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The first view of type under view (or itself), or null. */
    public static <T extends View> T findByClass(View view, Class<T> type) {
        // The view itself is checked before its children, and children in order, so the first
        // match in that order is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findByClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list under view that shows text. */
    public static void tapRow(View view, String text) {
        View row = viewWithText(view, text);
        // Climbs from the text up to the row that a list holds directly, or to the nearest
        // clickable view.
        while (!(row.getParent() instanceof AdapterView) && !row.isClickable()) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            // The list's item listener runs as it would for a tap, which a plain click on the row
            // would not trigger.
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** The texts of the text views shown under view, one a line, empty ones left out. */
    public static String texts(View view) {
        // A GONE or INVISIBLE view gives nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView ends the walk; buttons and other TextView subclasses give their own text.
            return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The first view under view (or itself) whose texts are text and no more, clickable if one is. */
    public static View viewWithText(View view, String text) {
        // The whole text must match: "Motor" is not found in a view that shows "Motor\nTenis", and
        // a group that is not clickable is passed over in favour of its TextView.
        if (texts(view).equals(text + "\n") && (view.isClickable() || view instanceof TextView)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs until the latest dialog is a MaterialDialog that says the string message. */
    public static void untilDialogSays(Context context, int message) {
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && context.getString(message).equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
    }

    /** The next start of screen by activity, once it comes; other starts before it are passed over. */
    public static Intent nextActivity(Activity activity, Class<? extends Activity> screen) {
        until(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Starts with no component, or for another class, are taken off the queue, so they
            // never block the one awaited.
            if (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity that activity starts, once it does. */
    public static Intent nextActivity(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
