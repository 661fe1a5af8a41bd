package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ralrira.auxweg.com.ralrira.Tasks.IAsyncTaskResponse;
import ralrira.auxweg.com.ralrira.Tasks.SimpleHtmlLoadTask;
import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

public class MainMenuActivity extends Activity implements View.OnClickListener{

    Button quitButton, playButton, helpButton, leaderboardButton, practiceBtn;

    ImageView headerView, logoImageView, copyRightImageView, subHeaderView, highScoreWorldRankImageView;

    TextView yourWorldRankTextView, yourhighScoreTextView;

    /**
     * True means the next pause pauses the music and the next resume replays the intro. onClick
     * clears it only for the leaderboard and help screens, whose music should carry on.
     */
    private boolean stopMediaplayer = true;

    /**
     * Taps counted toward the two cheats. Each counter goes back to 0 when it reaches 10, so
     * another ten taps are needed before the toast shows again.
     */
    private int volliBrokeCheatCount = 0;
    private int schubidubCheatCount = 0;

    /**
     * Kept for the delayed runnables, which load animations long after onCreate has returned.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //ShowFullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title

        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_main_menu);

        this.playButton = (Button)findViewById(R.id.playbtn);
        this.playButton.setOnClickListener(this);

        this.practiceBtn = (Button)findViewById(R.id.practicebtn);
        this.practiceBtn.setOnClickListener(this);

        this.leaderboardButton = (Button)findViewById(R.id.leadershipbtn);
        this.leaderboardButton.setOnClickListener(this);

        this.quitButton = (Button)findViewById(R.id.exitbtn);
        this.quitButton.setOnClickListener(this);

        this.helpButton = (Button)findViewById(R.id.helpbtn);
        this.helpButton.setOnClickListener(this);

        this.logoImageView = (ImageView)findViewById(R.id.logoImageView);
        this.logoImageView.setOnClickListener(this);

        this.copyRightImageView = (ImageView)findViewById(R.id.copyrightImageView);
        this.copyRightImageView.setOnClickListener(this);

        this.headerView = (ImageView)findViewById(R.id.gameNameImageView);

        this.subHeaderView = (ImageView)findViewById(R.id.gameNameSubImageView);

        this.highScoreWorldRankImageView =(ImageView)findViewById(R.id.highScoreWorldRankImageView);

        this.yourhighScoreTextView  = (TextView)findViewById(R.id.yourHighscoreTextView);

        this.yourWorldRankTextView  = (TextView)findViewById(R.id.yourWorldRankTextView);

        // The font is loaded from the app's assets and applied only to the two score text views.
        Typeface tf = Typeface.createFromAsset(getAssets(), "joystixmonospace.ttf");
        yourWorldRankTextView.setTypeface(tf);
        yourhighScoreTextView.setTypeface(tf);

        stopMediaplayer = true;

        context = this;
    }

    @Override
    public void onClick(View v) {
        // Starting the game stops the menu music outright. stopMediaplayer stays true, so onPause
        // also calls Pause, and on return the intro music and the fade-in run again.
        if(v == this.playButton){
            MusicSoundManager.getInstance().Stop();
            Intent i = new Intent(MainMenuActivity.this, MainActivity.class);
            startActivity(i);
        }
        if(v == this.practiceBtn){
            MusicSoundManager.getInstance().Stop();
            Intent i = new Intent(MainMenuActivity.this, MainActivity.class);
            // MainActivity copies this extra into its view's practiceMode.
            i.putExtra("practice", true);
            startActivity(i);
        }
        else if(v == this.leaderboardButton){
            // The flag is cleared before startActivity, so the onPause that follows skips Pause
            // and the later onResume skips the intro replay.
            stopMediaplayer = false;
            Intent i = new Intent(MainMenuActivity.this, WorldLeaderBoardListActivity.class);
            startActivity(i);
        }
        else if(v == this.helpButton){
            stopMediaplayer = false;
            Intent i = new Intent(MainMenuActivity.this, HelpActivity.class);
            startActivity(i);
        }
        else if(v == this.logoImageView){
            // Example: the tenth tap brings the count to 10, sets RalriraGameView.volliBrokeCheat,
            // shows a toast and resets the count to 0. The flag is static, so it stays set for
            // game views created later in the same process.
            volliBrokeCheatCount++;
            if(volliBrokeCheatCount >= 10){
                volliBrokeCheatCount = 0;
                RalriraGameView.volliBrokeCheat = true;
                Toast.makeText(MainMenuActivity.this, "Volli Broke Cheat activated :-)", Toast.LENGTH_SHORT).show();
            }
        }
        else if(v == this.copyRightImageView){
            // Same ten-tap scheme as the logo, but it sets schubidubCheat.
            schubidubCheatCount++;
            if(schubidubCheatCount >= 10){
                schubidubCheatCount = 0;
                RalriraGameView.schubidubCheat = true;
                Toast.makeText(MainMenuActivity.this, "Schubidub Cheat activated :-)", Toast.LENGTH_SHORT).show();
            }
        }
        else if(v == this.quitButton){
            // Ends the whole process at once rather than just finishing this activity.
            System.exit(0);
        }
    }

    @Override
    public void onPause() {
        // Always call the superclass method first
        super.onPause();

        // Skipped when a sub-menu was opened, so the music carries on across the switch.
        if(stopMediaplayer) {
            MusicSoundManager.getInstance().Pause();
        }
    }

    @Override
    public void onResume(){
        // Always call the superclass method first
        super.onResume();

        // The scores are refreshed on every resume, so a new high score saved by a finished game
        // shows up when the menu returns.
        LoadHighScores();

        // replay the intro with fade-ins only when not coming back from a sub menu
        if(stopMediaplayer) {
            MusicSoundManager.getInstance().StartIntroMusic(this);

            // Every animated widget is hidden first so that it can appear through its fade-in. The
            // three delayed runnables then reveal the header at 2065 ms, the subheader at 6935 ms,
            // and all buttons and score views together at 8435 ms.
            headerView.setVisibility(View.INVISIBLE);
            subHeaderView.setVisibility(View.INVISIBLE);
            leaderboardButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            helpButton.setVisibility(View.INVISIBLE);
            quitButton.setVisibility(View.INVISIBLE);
            highScoreWorldRankImageView.setVisibility(View.INVISIBLE);
            yourWorldRankTextView.setVisibility(View.INVISIBLE);
            yourhighScoreTextView.setVisibility(View.INVISIBLE);
            practiceBtn.setVisibility(View.INVISIBLE);

            // The Handler is created on the UI thread, so its runnables run there and may change
            // the views directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerView.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    // Each fade is set to 1000 ms here, which overrides whatever duration the
                    // animfadein resource holds.
                    myFadeInAnimation.setDuration(1000);
                    headerView.startAnimation(myFadeInAnimation);
                }
            }, 2065);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    subHeaderView.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation.setDuration(1000);
                    subHeaderView.startAnimation(myFadeInAnimation);
                }
            }, 6935);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    leaderboardButton.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation.setDuration(1000);
                    leaderboardButton.startAnimation(myFadeInAnimation);

                    playButton.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation2 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation2.setDuration(1000);
                    playButton.startAnimation(myFadeInAnimation2);

                    helpButton.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation3 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation3.setDuration(1000);
                    helpButton.startAnimation(myFadeInAnimation3);

                    quitButton.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation4 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation4.setDuration(1000);
                    quitButton.startAnimation(myFadeInAnimation4);

                    highScoreWorldRankImageView.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation5 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation5.setDuration(1000);
                    highScoreWorldRankImageView.startAnimation(myFadeInAnimation5);

                    yourhighScoreTextView.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation6 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation6.setDuration(1000);
                    yourhighScoreTextView.startAnimation(myFadeInAnimation6);

                    yourWorldRankTextView.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation7 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation7.setDuration(1000);
                    yourWorldRankTextView.startAnimation(myFadeInAnimation7);

                    practiceBtn.setVisibility(View.VISIBLE);

                    // change the fading of the uiimage
                    Animation myFadeInAnimation9 = AnimationUtils.loadAnimation(context, R.anim.animfadein);
                    myFadeInAnimation9.setDuration(1000);
                    practiceBtn.startAnimation(myFadeInAnimation9);
                }
            }, 8435);
        }

        // Reset after use, so any later pause or resume handles the music again unless a click
        // clears the flag first.
        stopMediaplayer = true;
    }

    private void LoadHighScores(){
        // A local store shared with the other screens. "highscore" and "id" fall back to 0 when no
        // game has been saved yet.
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);

        int highscore = pref.getInt("highscore", 0);
        int id = pref.getInt("id", 0);

        // The local high score appears at once, while the rank request is still pending.
        this.yourhighScoreTextView.setText(String.valueOf(highscore));

        // The rank request runs in a SimpleHtmlLoadTask and reports back through processFinish. A
        // null result leaves the rank text unchanged, the reply "false" is shown as "No Rank", and
        // any other reply is shown as it is.
        SimpleHtmlLoadTask task = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
            @Override
            public void processFinish(Object result) {
                if(result != null) {
                    if(result.toString().equals("false")){
                        yourWorldRankTextView.setText("No Rank");
                    }
                    else {
                        yourWorldRankTextView.setText(result.toString());
                    }
                }
            }
        }
                , "http://scores.example/games/service/scoreservice.php?action=getPlayerWorldRank&id=" + id);
        task.execute();

    }

}
