/*
 * Shows the world high-score list in landscape and offers buttons to go back or to open the user's
 * own leaderboards. onCreate wires up the buttons and starts one background download. The
 * download's callback parses the response into ranked rows and sets them on the ListView. The
 * stopMediaplayer flag ties this screen's lifecycle to the shared music manager, which is paused
 * in onPause and restarted in onResume.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import ralrira.auxweg.com.ralrira.Adapters.WorldLeaderBoardListAdapter;
import ralrira.auxweg.com.ralrira.Items.WorldLeaderBoardListItem;
import ralrira.auxweg.com.ralrira.Tasks.IAsyncTaskResponse;
import ralrira.auxweg.com.ralrira.Tasks.SimpleHtmlLoadTask;
import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

import java.util.ArrayList;

public class WorldLeaderBoardListActivity extends Activity implements View.OnClickListener
{
    //Controls
    private Button backBtn, myLeaderBoardsBtn;
    private ListView highScoreListView;

    //Context
    private Context context;

    //Mediaplayer
    private boolean stopMediaplayer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_world_leader_board_list);

        context = this;

        // True means leaving this screen pauses the music; the buttons clear it until the screen
        // shows again, so that only going to the background pauses playback.
        stopMediaplayer = true;

        backBtn = (Button) findViewById(R.id.backbtn);
        backBtn.setOnClickListener(this);

        myLeaderBoardsBtn = (Button) findViewById(R.id.myLeaderboardsbtn);
        myLeaderBoardsBtn.setOnClickListener(this);

        highScoreListView = (ListView) findViewById(R.id.highScoreListView);

        LoadList();
    }

    private void LoadList()
    {
        SimpleHtmlLoadTask simpleHtmlLoadTask = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
            @Override
            public void processFinish(Object output) {
                // A null result leaves the list as it was, and no error is shown.
                if (output != null)
                {
                    String html = output.toString();
                    // Records are split on the literal marker "<auxnewline>", and each record's
                    // fields are split on semicolons in the order name, country, score.
                    String[] seperated = html.split("<auxnewline>");

                    ArrayList<WorldLeaderBoardListItem> items = new ArrayList<WorldLeaderBoardListItem>();

                    // Rank comes only from position in the response, so the server's order decides
                    // the ranking; nothing is sorted here.
                    int rank = 1;
                    for (String item: seperated)
                    {
                        String[] fields = item.split(";");

                        // Records with fewer than three fields are skipped without using up a
                        // rank, and fields past the third are ignored. Example:
                        // "a;DE;50<auxnewline>bad<auxnewline>b;US;40" gives a at rank 1 and b at
                        // rank 2.
                        if(fields.length >= 3)
                        {
                            WorldLeaderBoardListItem worldLeaderBoardListItem = new WorldLeaderBoardListItem();
                            worldLeaderBoardListItem.setRank(String.valueOf(rank));
                            worldLeaderBoardListItem.setName(fields[0]);
                            worldLeaderBoardListItem.setCountry(fields[1]);
                            worldLeaderBoardListItem.setScore(fields[2]);

                            items.add(worldLeaderBoardListItem);

                            rank++;
                        }
                    }

                    // Each call sets a new adapter, which replaces any list already shown.
                    WorldLeaderBoardListAdapter worldLeaderBoardListAdapter = new WorldLeaderBoardListAdapter(context, items);
                    highScoreListView.setAdapter(worldLeaderBoardListAdapter);
                }
            }
        }, "http://www.games-service.example/games/service/beautifulballsservice.php?action=getWorldBoard");

        // The download starts here and runs only once per onCreate, so the list is not refreshed
        // on resume.
        simpleHtmlLoadTask.execute();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing keeps the shared player, so the intro can be restarted later instead of rebuilt.
        if(stopMediaplayer)
        {
            MusicSoundManager.getInstance().Pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(stopMediaplayer)
        {
            // Called with the flag set, such as on the first show or after coming back from the
            // background; StartIntroMusic rewinds the intro if it is not playing.
            MusicSoundManager.getInstance().StartIntroMusic(this);
        }
        // Resetting after every resume means the next pause pauses the music unless a button
        // clears the flag again.
        stopMediaplayer = true;
    }

    @Override
    public void onClick(View v)
    {
        if (v == backBtn)
        {
            stopMediaplayer = false;
            // With the flag cleared, the onPause caused by finish leaves the music playing for the
            // screen below.
            finish();
        }
        else if(v == myLeaderBoardsBtn)
        {
            stopMediaplayer = false;
            // When the user comes back from that screen, onResume skips the restart because the
            // flag is still cleared, and it only sets the flag again.
            Intent i = new Intent(this, MyLeaderBoardsListActivity.class);
            startActivity(i);
        }
    }
}
