/*
 * Shows a landscape, title-less splash screen that fades in an image, starts the mobile ads SDK,
 * and after a fixed delay hands over to the main menu. onCreate does all of this in order: it sets
 * window features, then the content view, then starts the SDK and the animation, and finally posts
 * a delayed runnable on the handler of the thread running onCreate.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;

public class SplashScreenActivity extends Activity
{

    //Context
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to come before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash_screen);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        context = this;

        // animated fade in
        ImageView myImageView = (ImageView) findViewById(R.id.imageView);
        // The fade is loaded from an animation resource and starts right away, so it runs during
        // the 3000 ms wait.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.animfadein);
        myImageView.startAnimation(myFadeInAnimation);

        // delay
        new Handler().postDelayed(new Runnable()
        {
            // Posted once from onCreate; after 3000 ms it opens the menu unless the user has
            // closed this screen with Back.
            @Override
            public void run()
            {
                if (isFinishing())
                    return;

                //Open Main Screen
                Intent i = new Intent(SplashScreenActivity.this, MainMenuActivity.class);
                // The splash finishes right after launching the menu, so it does not stay on the
                // back stack and Back from the menu does not return to it.
                startActivity(i);

                // close this activity
                finish();
            }
        }, 3000);
    }

}
