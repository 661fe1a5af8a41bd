/*
 * Lists the custom leaderboards the player belongs to and leads to viewing, creating or joining
 * one. LoadList fetches the player's boards from the score service using the id stored in local
 * preferences, turns each reply row into a MyLeaderBoardsListItem and shows them through
 * MyLeaderBoardsListAdapter. It runs in onCreate and again in onRestart, so boards created, joined
 * or left in another screen appear on return. Tapping a row opens MyLeaderBoardListActivity with
 * that board's details as extras. As in the other menus, stopMediaplayer is cleared before moving
 * to another screen so the intro music keeps playing, and onResume sets it back to true.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import ralrira.auxweg.com.ralrira.Adapters.MyLeaderBoardsListAdapter;
import ralrira.auxweg.com.ralrira.Items.MyLeaderBoardsListItem;
import ralrira.auxweg.com.ralrira.Tasks.IAsyncTaskResponse;
import ralrira.auxweg.com.ralrira.Tasks.SimpleHtmlLoadTask;
import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyLeaderBoardsListActivity extends Activity implements View.OnClickListener{

    private ListView highScoreListView;

    private Button backBtn, homeBtn, createLeaderBoardBtn, joinLeaderBoardBtn;

    private boolean stopMediaplayer = true;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //ShowFullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title

        setContentView(R.layout.activity_my_leader_boards_list);

        context = this;

        stopMediaplayer = true;

        backBtn = (Button)findViewById(R.id.backbtn);
        backBtn.setOnClickListener(this);

        homeBtn = (Button)findViewById(R.id.homeBtn);
        homeBtn.setOnClickListener(this);

        createLeaderBoardBtn = (Button)findViewById(R.id.createBoardBtn);
        createLeaderBoardBtn.setOnClickListener(this);

        joinLeaderBoardBtn = (Button)findViewById(R.id.joinBoardBtn);
        joinLeaderBoardBtn.setOnClickListener(this);

        highScoreListView = (ListView)findViewById(R.id.highScoreListView);

        highScoreListView.setClickable(true);
        // The extras carry the board id, name, entry code and owner value. The board screen shows
        // the code as its password and hides it when the owner value is "Guest".
        highScoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,  int position, long id) {

                MyLeaderBoardsListItem item = (MyLeaderBoardsListItem) highScoreListView.getItemAtPosition(position);

                Intent myIntent = new Intent(getApplicationContext(), MyLeaderBoardListActivity.class);
                myIntent.putExtra("bid", item.getBoardId());
                myIntent.putExtra("name", item.getBoardname());
                myIntent.putExtra("password", item.getEntercode());
                myIntent.putExtra("isowner", item.getOwner());
                startActivity(myIntent);

            }
        });

        LoadList();
    }

    /**
     * onRestart runs only when the activity returns from being stopped, never on first creation,
     * so together with onCreate the list loads once per visit.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        LoadList();
    }

    private void LoadList(){
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);

        int id = pref.getInt("id", 0);

        SimpleHtmlLoadTask task = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
            @Override
            public void processFinish(Object result) {
                if(result != null) {
                    // parse the result
                    String[] seperated = result.toString().split("<auxnewline>");

                    ArrayList<MyLeaderBoardsListItem> highScoreListItems = new ArrayList<MyLeaderBoardsListItem>();

                    // Rows are split as on the board screen, but here a row needs at least seven
                    // ";"-separated fields. Indexes 2 to 6 are used: 2 is the board id, 3 the join
                    // date, 4 the owner value, 5 the board name and 6 the entry code. Shorter rows
                    // are dropped.
                    for(String item : seperated){
                        String[] data = item.split(";");

                        if(data.length >= 7){

                            try {
                                // Rewrites the join date from the "yyyy-MM-dd hh:mm:ss" pattern to
                                // day.month.year. If parsing fails, the stack trace is printed and
                                // the raw text is kept.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                Date newDate = format.parse(data[3]);
                                data[3] = new SimpleDateFormat("dd.MM.yyyy").format(newDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            MyLeaderBoardsListItem highscorelistItem = new MyLeaderBoardsListItem();
                            highscorelistItem.setBoardId(data[2]);
                            highscorelistItem.setBoardname(data[5]);
                            highscorelistItem.setJoinDate(data[3]);
                            highscorelistItem.setOwner(data[4]);
                            highscorelistItem.setEntercode(data[6]);

                            highScoreListItems.add(highscorelistItem);
                        }
                    }

                    // create the gride object and pass it to the custom adapter
                    highScoreListView.setAdapter(new MyLeaderBoardsListAdapter(context, highScoreListItems));
                }
            }
        }
                , "http://scores.example/games/service/scoreservice.php?action=getPlayerAllBoards&id="+id);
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
        // Reset so the next pause handles the music again unless a click clears the flag first.
        stopMediaplayer = true;
    }

    @Override
    public void onClick(View v) {
        if(v == this.backBtn){
            stopMediaplayer = false;
            finish();
        }
        else if(v == this.homeBtn){
            stopMediaplayer = false;
            Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP returns to the existing main menu when it is on the back
            // stack and closes the activities above it, this one included.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        else if(v == this.createLeaderBoardBtn){
            SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);

            int id = pref.getInt("id", 0);

            // An id of 0 is the preference default, meaning no player id has been stored yet.
            // Creating a board is refused with a toast until one exists.
            if(id == 0){
                Toast.makeText(getBaseContext(), "Cannot create Leaderboard. Please play one highscore first", Toast.LENGTH_SHORT).show();
            }
            else {
                // The flag is cleared only on the path that actually opens another screen, so a
                // refused request still pauses the music normally.
                stopMediaplayer = false;

                Intent i = new Intent(getApplicationContext(), CreateLeaderBoardActivity.class);
                startActivity(i);
            }
        }
        else if(v == this.joinLeaderBoardBtn){
            SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);

            int id = pref.getInt("id", 0);

            // Same id check as for creating, applied before the join screen opens.
            if(id == 0){
                Toast.makeText(getBaseContext(), "Cannot join Leaderboard. Please play one highscore first", Toast.LENGTH_SHORT).show();
            }
            else {
                stopMediaplayer = false;

                Intent i = new Intent(getApplicationContext(), JoinLeaderBoardActivity.class);
                startActivity(i);
            }
        }
    }
}
