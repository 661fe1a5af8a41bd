/*
 * Shows the stored highscore with the saved player name, lets the player pick a country, and sends
 * the score to a remote scores service. onCreate reads the shared preferences, clears the
 * "addnewhighscore" flag, fills a sorted country spinner without repeats and preselects a country
 * from the SIM or the network, or else the last saved one. A tap on the add button disables it and
 * calls AddHighscore. Its callback either stores the returned numeric id with the name and country
 * and closes the screen, or shows an error and enables the button again. The stopMediaplayer flag
 * decides whether onPause pauses the shared music.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralrira.auxweg.com.ralrira.Tasks.IAsyncTaskResponse;
import ralrira.auxweg.com.ralrira.Tasks.SimpleHtmlLoadTask;
import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class AddHighscoreActivity extends Activity implements View.OnClickListener {

    EditText nameTextView;
    Spinner countriesSpinner;
    TextView headlineTextView;
    TextView highScoreTextView;
    Button cancelButton;
    Button addHighScoreButton;
    /**
     * While true, onPause pauses the shared music. The cancel path sets it false so the music
     * keeps playing as the activity closes.
     */
    private boolean stopMediaplayer = true;
    /**
     * Kept so the anonymous response callback in AddHighscore can reach this activity's shared
     * preferences.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_highscore);
        stopMediaplayer = true;
        context = this;

        // Init Vars
        nameTextView = (EditText) findViewById(R.id.nameEditText);

        // Set OnclickListener for cancel button
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        addHighScoreButton = (Button) findViewById(R.id.addHighscoreButton);
        addHighScoreButton.setOnClickListener(this);

        // set custom font
        Typeface tf = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "joystixmonospace.ttf");
        headlineTextView = (TextView) findViewById(R.id.headlineTextView);
        headlineTextView.setTypeface(tf);

        highScoreTextView = (TextView) findViewById(R.id.highscoreTextView);
        highScoreTextView.setTypeface(tf);

        // Name and country default to empty strings and the highscore to 0 when nothing has been
        // stored yet.
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);
        String name = pref.getString("name", "");
        String prefCountry = pref.getString("country", "");
        int highscore = pref.getInt("highscore", 0);
        SharedPreferences.Editor edit = pref.edit();
        // The flag is cleared and committed as soon as the screen opens, so it is false even if
        // the player cancels. A successful upload clears it again.
        edit.putBoolean("addnewhighscore", false);
        edit.commit();

        highScoreTextView.setText(Integer.toString(highscore));
        nameTextView.setText(name);

        // Now Set Countries Spinner
        countriesSpinner = (Spinner) findViewById(R.id.countriesSpinner);

        // Many locales share a country and some have none. Blank display names are skipped and
        // repeats are dropped by contains before sorting, so two locales for the same country add
        // one entry.
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            if (country.trim().length() > 0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        Collections.sort(countries);

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countriesSpinner.setAdapter(countryAdapter);

        // generate and set userCountry
        String currentCountry = this.getUserCountry();
        // getUserCountry returns a lowercase two-letter code. A Locale with an empty language
        // turns it into the display name in the default locale, which is the same form the spinner
        // entries use, so getPosition can match it.
        if (currentCountry != null) {
            Locale loc = new Locale("", currentCountry);
            currentCountry = loc.getDisplayCountry();
        } else if (!prefCountry.equals("")) {
            currentCountry = prefCountry;
        }

        int spinnerPosition = countryAdapter.getPosition(currentCountry);
        countriesSpinner.setSelection(spinnerPosition);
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
    }

    @Override
    public void onClick(View v) {

        if (v == addHighScoreButton) {
            // Disabled so a second tap cannot send a duplicate request while the first is pending.
            // Every failure path enables it again.
            addHighScoreButton.setEnabled(false);
            AddHighscore();
        } else if (v == cancelButton) {
            stopMediaplayer = false;
            finish();
        }
    }

    /**
     * Tries the SIM country first, then the network country on non-CDMA phones, and accepts only
     * two-letter codes. Any exception is swallowed and yields null, as does a phone with neither
     * code.
     */
    private String getUserCountry() {
        try {
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void AddHighscore()
    {
        SharedPreferences pref = getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);
        int highscore = pref.getInt("highscore",0);
        // An id of 0 is the default when no upload has returned an id yet, and then the id
        // parameter is left out. After the first success the saved id is sent, so id 42 appends
        // "&id=42".
        int id = pref.getInt("id",0);

        String idURL = "";
        if (id != 0)
        {
            idURL = "&id="+String.valueOf(id);
        }

        try {
            // Both user values are UTF-8 percent-encoded so spaces and symbols survive in the
            // query string. UnsupportedEncodingException is thrown only if that charset is
            // unavailable.
            String name =  URLEncoder.encode(String.valueOf(nameTextView.getText()), "UTF-8");
            String country =  URLEncoder.encode(countriesSpinner.getSelectedItem().toString(), "UTF-8");
            String appversion = "1_0_3";

            SimpleHtmlLoadTask task = new SimpleHtmlLoadTask(new IAsyncTaskResponse() {
                @Override
                public void processFinish(Object output) {
                    // Only a reply made entirely of digits counts as success: "17" passes, while
                    // null, empty text or "error" all take the failure branch.
                    if (output == null || !output.toString().matches("\\d+"))
                    {
                        Toast.makeText(getBaseContext(), "Oops... the Highscore could not be saved... error", Toast.LENGTH_SHORT).show();
                        addHighScoreButton.setEnabled(true);
                    }
                    else
                    {
                        // parseInt can still throw on a run of digits too large for an int.
                        int id = Integer.parseInt(output.toString());

                        // Saving the name and country here is what later prefills the name field
                        // and supplies the fallback country in onCreate. The stored id is what the
                        // leaderboard screens require before they send anything.
                        SharedPreferences pref = context.getSharedPreferences("CIRCECIALOCAL", MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("name", nameTextView.getText().toString());
                        edit.putString("country", countriesSpinner.getSelectedItem().toString());
                        edit.putBoolean("addnewhighscore", false);
                        edit.putInt("id", id);
                        edit.commit();

                        Toast.makeText(getBaseContext(), "New Highscore added",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }, "http://www.scores.example/games/service/beautifulballsservice.php?action=addPlayerScore&name="+name+"&country="+country+"&highscore="+String.valueOf(highscore)+"&os=android&appversion="+appversion + idURL);
            // The request runs asynchronously, and processFinish later receives its reply.
            task.execute();
        } catch (UnsupportedEncodingException e) {
            Toast.makeText(getBaseContext(), "Oops... the Highscore could not be saved... encoding error",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
