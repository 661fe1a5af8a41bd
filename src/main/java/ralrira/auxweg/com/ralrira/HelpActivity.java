/*
 * Shows fixed help and credits text in the custom font, scrollable, with a back button that closes
 * the screen. Music follows the same flag as the other menu screens: onResume starts the intro
 * music and onPause pauses it. The back button sets the flag false first, so leaving that way
 * leaves the music running.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

public class HelpActivity extends Activity implements View.OnClickListener {

    TextView helpTextView;
    Button backBtn;
    /**
     * True from onCreate until the back button is pressed. After that, onPause no longer pauses
     * the music.
     */
    private boolean stopMediaplayer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        stopMediaplayer = true;

        backBtn = (Button)findViewById(R.id.backbtn);
        backBtn.setOnClickListener(this);

        // The font is loaded from the application's assets each time the activity is created, and
        // it is applied only to the help text.
        Typeface tf = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "joystixmonospace.ttf");
        helpTextView = (TextView) findViewById(R.id.helpTextView);
        helpTextView.setTypeface(tf);
        // The whole text is one string literal built with "+". "\n" breaks lines, and empty "\n"
        // lines separate paragraphs. It is display text only and nothing else in this class reads
        // it, so it stays the same whatever the device language.
        helpTextView.setText("In \u201cBeautiful Balls,\u201d you take on the character of Zobovski and the goal is to as catch the variously-coloured (beautiful!) balls that descend from the top of the screen.\n" +
                "\n" +
                "The balls will fall continually at different speeds, in different quantities and from different positions!\n" +
                "Each successful catch will earn you 1 point and 1 life.\n" +
                "\n" +
                "A failed attempt to catch a ball will deduct 1 life from Zobovski although your score will remain the same. This includes haphazardly tapping the screen! Each inaccurate tap will result in the deduction of 1 life.\n" +
                "\n" +
                "If a ball drops out of the screen, 2 lives will be deducted.\n" +
                "\n" +
                "Look out for the occasional Unicorn and earn a total of 5 additional lives and 1 point if you catch it!\n" +
                "The game ends when Zobovski runs out of lives.\n" +
                "\n" +
                "Hit a high score and earn your place on the world leaderboard of \u201cBeautiful Balls,\u201d that ranks all high scorers. Or, get competitive with your friends by creating your own exclusive leaderboard and invite them with a passcode! Just share your board name and password with your friends, after creating one.\n" +
                "\n" +
                "\n" +
                "Who is this Zobovski?\n" +
                "\n" +
                "Christmas... Singapore...\n" +
                "Zobovski, who arrived, wide-eyed and hopeful to make a new life in Singapore trudges along Orchard Road, crumpled, tired and uninspired (like so many of us?). On his usual commute to work, he notices the Christmas ornaments that deck the buildings and street lamps. These beautiful, rainbow balls are not merely decorations for Zobovski, they are something far more magical and seem to be completely spontaneous. Glistening in the distance, the beautiful balls beckon to Zobovski implicit in their shine the promise of reprieve in the happiest, most perfect place imaginable. He reaches out to grab one and is immediately entranced and transported into a wonderland where beautiful balls, rainbow balls and unicorns abound! Finding himself in a place unlike no other before, Zobovski woes leave him and he decides to devote himself to the full-time catching of these beautiful things. Help Zobovski sustain his wonderland by catching as many balls as you can!\n" +
                "\n" +
                "\n" +
                "Credits:\n" +
                "\n" +
                "Programming, Graphics, and SFX\n" +
                "Gamestudio.example\n" +
                "\n" +
                "Music\n" +
                "$.K.-Beats\n" +
                "\n" +
                "Character Voice\n" +
                "Zobovski himself!\n" +
                "\n" +
                "The Unicorn\n" +
                "Mia\n" +
                "\n" +
                "Copywriter\n" +
                "Clara\n" +
                "\n" +
                "Thx 2\n" +
                "Lena & Bruno\n" +
                "\n" +
                "Balls by\n" +
                "ballart.example\n" +
                "\n" +
                "<3 > \u00A7!!");

        // A TextView does not scroll its own content without a movement method. Without this line
        // the long text would be cut off at the view's height.
        helpTextView.setMovementMethod(new ScrollingMovementMethod());
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        // Skipped only after the back button, because that path clears the flag before finish.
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

        // Also runs right after onCreate, so the intro music starts when the screen opens and
        // again whenever the activity returns to the foreground.
        if (stopMediaplayer) {
            MusicSoundManager.getInstance().StartIntroMusic(this);
        }
    }

    @Override
    public void onClick(View v) {

        // backBtn is the only view registered with this listener.
        if (v == backBtn) {
            stopMediaplayer = false;
            finish();
        }
    }
}
