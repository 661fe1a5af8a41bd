/*
 * Hosts the game screen. It builds a full-screen landscape RalriraGameView, sets the view's
 * practiceMode from the launching intent, and gives the view a main-thread Handler through which
 * it can ask for an interstitial ad. An interstitial is loaded at startup and loaded again each
 * time one is closed, so a loaded ad is usually waiting. onPause and onResume switch the view's
 * paused flag and stop or start the game music, which ties drawing and sound to whether the
 * activity is in front.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    private RalriraGameView myView;

    private boolean stopMediaplayer;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // done for orientation change
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading again in onAdClosed is what keeps a fresh ad queued; without it, only the first
        // show request would find isLoaded true.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Handler for thread
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
        // The handler is bound to the main looper, so show() runs on the UI thread even when the
        // game view sends the message from another thread. A message with what 1 shows the ad only
        // if one has finished loading; every other code is ignored.
        switch (message.what) {
            case 1:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            default:
                break;
        }
            }
        };

        // Below Jelly Bean the window's fullscreen flag hides the status bar; from Jelly Bean on,
        // the decor view's system UI flag is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        myView = new RalriraGameView(this);
        // The main menu's practice button puts this extra; without it, practiceMode keeps the
        // view's own default.
        if (getIntent().hasExtra("practice")){
            myView.practiceMode = getIntent().getExtras().getBoolean("practice");
        }
        setContentView(myView);
        myView.setAdHandler(mHandler);

    }

    @Override
    public void onPause() {
        // Always call the superclass method first
        super.onPause();

        if(myView != null){
            myView.paused = true;

            MusicSoundManager.getInstance().Stop();
        }

    }


    /**
     * onResume always follows onCreate, so myView is already set when it is used here.
     */
    @Override
    public void onResume(){
        // Always call the superclass method first
        super.onResume();

        // tell the view that it can start drawing
        myView.paused = false;

        MusicSoundManager.getInstance().StartGameMusic(this);

    }
}
