/*
 * Shows the scores on one custom leaderboard. Its id, name, password and owner value arrive as
 * intent extras from MyLeaderBoardsListActivity. onCreate fills the header, hides the password for
 * guests, and requests the board's rows from the score service using the stored player id. The
 * reply is parsed into ranked items for WorldLeaderBoardListAdapter. The leave button asks the
 * service to remove the player and closes the screen once the service answers "true".
 * stopMediaplayer keeps the intro music playing when the back button returns to the previous menu.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ralrira.auxweg.com.ralrira.Adapters.WorldLeaderBoardListAdapter;
import ralrira.auxweg.com.ralrira.Items.WorldLeaderBoardListItem;
import ralrira.auxweg.com.ralrira.Tasks.IAsyncTaskResponse;
import ralrira.auxweg.com.ralrira.Tasks.SimpleHtmlLoadTask;
import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

import java.util.ArrayList;

public class MyLeaderBoardListActivity extends Activity implements View.OnClickListener{

    private ListView highScoreListView;

    private Button backBtn, leaveBoardBtn;

    private TextView headlineTextView, passwordTextView;

    /**
     * False only after back is pressed, so the closing onPause leaves the music playing for the
     * screen underneath.
     */
    private boolean stopMediaplayer = true;

    private Context context;

    /**
     * The board id from the "bid" extra, sent with both the list request and the leave request.
     */
    private String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //ShowFullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title

        setContentView(R.layout.activity_my_leader_board_list);

        stopMediaplayer = true;

        context = this;

        Bundle b = getIntent().getExtras();
        bid = b.getString("bid");

        backBtn = (Button) findViewById(R.id.backbtn);
        backBtn.setOnClickListener(this);

        leaveBoardBtn = (Button) findViewById(R.id.leaveBoardbtn);
        leaveBoardBtn.setOnClickListener(this);

        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "joystixmonospace.ttf");
        headlineTextView = (TextView) findViewById(R.id.headlineTextView);
        headlineTextView.setTypeface(tf);
        headlineTextView.setText(b.getString("name"));

        passwordTextView = (TextView) findViewById(R.id.passwordTextView);
        passwordTextView.setTypeface(tf);
        passwordTextView.setText("Password: " + b.getString("password"));
        // The password line stays visible for every "isowner" value except "Guest".
        if(b.getString("isowner").equals("Guest")){
            passwordTextView.setVisibility(View.INVISIBLE);
        }

        highScoreListView = (ListView) findViewById(R.id.highScoreListView);

        LoadList();
    }

    private void LoadList(){
        // The player id comes from local preferences and is 0 when none has been stored.
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);

        int id = pref.getInt("id", 0);

        SimpleHtmlLoadTask task = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
            @Override
            public void processFinish(Object result) {
                if(result != null) {
                    // parse the result
                    String[] seperated = result.toString().split("<auxnewline>");

                    ArrayList<WorldLeaderBoardListItem> worldLeaderBoardscoreItems = new ArrayList<WorldLeaderBoardListItem>();

                    // Rank follows the order of the rows in the reply, starting at 1 for the first
                    // accepted row.
                    int rank = 1;

                    // Rows are split on the "<auxnewline>" marker and fields on ";". A row with
                    // fewer than three fields is skipped and does not use up a rank. Example:
                    // "p1;DE;500<auxnewline><auxnewline>p2;FR;300" gives p1 rank 1 and p2 rank 2,
                    // and the empty middle row is dropped.
                    for(String item : seperated){
                        String[] data = item.split(";");

                        if (data.length >= 3) {
                            WorldLeaderBoardListItem highscorelistItem = new WorldLeaderBoardListItem();
                            highscorelistItem.setRank(String.valueOf(rank));
                            highscorelistItem.setName(data[0]);
                            highscorelistItem.setCountry(data[1]);
                            highscorelistItem.setScore(data[2]);

                            worldLeaderBoardscoreItems.add(highscorelistItem);

                            rank++;
                        }
                    }

                    // create the gride object and pass it to the custom adapter
                    highScoreListView.setAdapter(new WorldLeaderBoardListAdapter(context, worldLeaderBoardscoreItems));
                }
            }
        }
                , "http://scores.example/games/service/scoreservice.php?action=getPlayerCustomBoard&id="+id + "&bid=" + bid);
        task.execute();
    }

    private void LeaveBoard()
    {
        // Same stored player id as LoadList, so the service removes the same player whose board is
        // shown.
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);

        int id = pref.getInt("id", 0);

        SimpleHtmlLoadTask task = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
            @Override
            public void processFinish(Object result) {
                if(result != null) {
                    // Any other reply, or a null one, leaves the screen open with no message.
                    if(result.equals("true")){
                        Toast.makeText(getBaseContext(), "You left the leaderboard", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
                , "http://scores.example/games/service/scoreservice.php?action=leavePlayerBoard&id="+id + "&bid=" + bid);
        task.execute();
    }

    @Override
    public void onPause() {
        // Always call the superclass method first
        super.onPause();

        if(stopMediaplayer) {
            MusicSoundManager.getInstance().Pause();
        }
    }

    @Override
    public void onResume(){
        // Always call the superclass method first
        super.onResume();

        if(stopMediaplayer) {
            MusicSoundManager.getInstance().StartIntroMusic(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == this.backBtn){
            // Clearing the flag before finish means the onPause that follows leaves the music
            // running.
            stopMediaplayer = false;
            finish();
        }
        else if(v == leaveBoardBtn){
            LeaveBoard();
        }
    }
}
