/*
 * Gives every Robolectric test a score service on a free port, reached because the proxy system
 * properties route the app's plain HTTP requests to it. The service is stopped after each test.
 * The static helpers start activities fully, follow the intent an activity fired, read texts,
 * click views and wait for background work to land.
 */
package ralrira.auxweg.com.ralrira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import scoreservice.ScoreService;

/**
 * The host's part for the start and every test: media the host knows, a fresh score service
 * stand-in reached through the proxy setting, and the cheats off.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private ScoreService service;

    @Before
    public void startHost() throws Exception {
        // Every media source reports a 1000 ms duration, so players the app creates can prepare
        // without real media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = ScoreService.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        // Static fields outlive a test, so a cheat turned on in one test would otherwise carry
        // into the next.
        RalriraGameView.volliBrokeCheat = false;
        RalriraGameView.schubidubCheat = false;
    }

    @After
    public void stopHost() {
        service.stop();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CIRCECIALOCAL", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This requires that the activity started something; with no intent it throws.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Lets the background requests answer and their results reach the main thread. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The loop tries at most 250 rounds of 20 ms, about five seconds. Idling the main looper
        // each round runs the results that background tasks posted to it.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
