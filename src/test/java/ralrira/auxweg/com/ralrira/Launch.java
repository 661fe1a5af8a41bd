/*
 * Follows the launcher intent through each started activity until one starts nothing, idling ten
 * seconds of looper time per screen so timed steps fire. It then renders the last window into a
 * PNG.
 */
package ralrira.auxweg.com.ralrira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, with Robolectric as the Android host: mvn -q test -Dtest=Launch
 * With the host's part of AppTestBase (the app's media, the score service stand-in behind the
 * proxy setting), it opens the launcher activity, follows the splash to the menu,
 * prints the screens it went through and writes target/launch.png of the last one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launch extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the activity the manifest marks as the
        // launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // Each screen is started from the intent the previous one fired, extras included, as
            // startNext in AppTestBase does.
            activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            // past the splash, then the menu's fade-ins
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The real pause lets background requests to the score service answer before the last idle
        // delivers their results.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // The picture takes the decor view's size, set by the landscape 800x480 dp mdpi
        // qualifiers; native graphics mode makes the draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the last screen: target/launch.png");
    }
}
