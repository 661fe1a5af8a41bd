/*
 * Lets the player create a named leaderboard on the remote service. The request needs the player
 * id that AddHighscoreActivity stores after a successful upload, and without it the player is told
 * to play a highscore first. The create button stays disabled while a request is pending and is
 * enabled again on every failure. The screen closes only when the service replies "true". Music
 * follows the stopMediaplayer flag: it pauses on leaving unless cancel was pressed, and the intro
 * music starts on resume.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ralrira.auxweg.com.ralrira.Tasks.IAsyncTaskResponse;
import ralrira.auxweg.com.ralrira.Tasks.SimpleHtmlLoadTask;
import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CreateLeaderBoardActivity extends Activity implements View.OnClickListener {

    EditText leaderBoardNameTextView;
    TextView headlineTextView;
    Button cancelButton;
    Button createButton;
    /**
     * Stays true until cancel is pressed. Only then does onPause skip pausing the music.
     */
    private boolean stopMediaplayer = true;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_leader_board);
        stopMediaplayer = true;
        context = this;

        // Init Vars
        leaderBoardNameTextView = (EditText) findViewById(R.id.nameEditText);

        // Set OnclickListener for cancel button
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        createButton = (Button) findViewById(R.id.createButton);
        createButton.setOnClickListener(this);

        // set custom font
        Typeface tf = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "joystixmonospace.ttf");
        headlineTextView = (TextView) findViewById(R.id.headlineTextView);
        headlineTextView.setTypeface(tf);
    }

    /* (non-Javadoc)
         * @see android.app.Activity#onPause()
         */
    @Override
    public void onPause() {
        super.onPause();

        if (stopMediaplayer) {
            MusicSoundManager.getInstance().Pause();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume while the flag is true, including the first one right after
        // onCreate.
        if (stopMediaplayer) {
            MusicSoundManager.getInstance().StartIntroMusic(this);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == createButton) {
            // Disabled to block duplicate requests. Each failure path in CreateLeaderBoard enables
            // it again.
            createButton.setEnabled(false);
            CreateLeaderBoard();
        } else if (v == cancelButton) {
            stopMediaplayer = false;
            finish();
        }
    }

    private void CreateLeaderBoard()
    {
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);
        int id = pref.getInt("id",0);

        // An id of 0 is the default when none was ever stored, meaning no highscore upload has
        // succeeded on this device.
        if (id != 0)
        {
            String idURL = "&id="+String.valueOf(id);

            try {
                // The board name is UTF-8 percent-encoded for the query string. An empty name is
                // still sent, as an empty value.
                String name =  URLEncoder.encode(String.valueOf(leaderBoardNameTextView.getText()), "UTF-8");

                SimpleHtmlLoadTask task = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
                    @Override
                    public void processFinish(Object output) {
                        // The check uses equals against the string "null", so this branch catches
                        // both a missing reply and a literal "null" reply.
                        if (output == null || output.equals("null"))
                        {
                            Toast.makeText(getBaseContext(), "Oops... the Leaderboard could not be saved", Toast.LENGTH_SHORT).show();
                            createButton.setEnabled(true);
                        }
                        else if (output.toString().equals("true"))
                        {
                            Toast.makeText(getBaseContext(), "New Leaderboard created",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else {
                            Toast.makeText(getBaseContext(), "Oops... the Leaderboard could not be saved",Toast.LENGTH_SHORT).show();
                            createButton.setEnabled(true);
                        }
                    }
                }, "http://www.scores.example/games/service/beautifulballsservice.php?action=addNewPlayerBoard&boardName="+name + idURL);
                task.execute();
            } catch (UnsupportedEncodingException e) {
                Toast.makeText(getBaseContext(), "Oops... the Leaderboard could not be created",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        else
        {
            // Re-enabled because no request was sent, so no callback will enable it.
            Toast.makeText(getBaseContext(), "Cannot create Leaderboard. Please play one highscore first",Toast.LENGTH_SHORT).show();
            createButton.setEnabled(true);
        }
    }
}
