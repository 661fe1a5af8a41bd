/*
 * Robolectric tests drive the splash, main menu and help screens, checking the intents they start,
 * the highscore shown, the two tap-ten-times cheats and how MusicSoundManager's music behaves.
 * Each test builds its activities through Robolectric and moves the main looper's clock on by
 * hand, so delayed work runs only when a test idles it. The music test records every MediaPlayer
 * created into the players list through a ShadowMediaPlayer create listener, so the helper can
 * inspect the newest player after each lifecycle step.
 */
package ralrira.auxweg.com.ralrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ralrira.auxweg.com.ralrira.Tools.MusicSoundManager;

public class MenuTest extends AppTestBase {

    @Test
    public void splashOpensTheMenuAfterThreeSeconds() {
        // created only: a shown splash runs its fade-in frames, which move the clock on
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        // The split pins the delay: nothing is started at 2900 ms, and 100 ms more, reaching
        // exactly 3000 ms, starts the menu.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuShowsTheHighscoreAndItsButtonsOpenTheirScreens() {
        prefs().edit().putInt("highscore", 77).commit();
        Activity menu = start(MainMenuActivity.class);
        assertEquals("77", text(menu, R.id.yourHighscoreTextView));

        click(menu, R.id.playbtn);
        // getNextStartedActivity removes the intent it returns from the queue, so each later check
        // sees only the intent of its own click.
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        // A normal game starts with no "practice" extra at all, while practice mode sets it to
        // true.
        assertFalse(play.hasExtra("practice"));

        click(menu, R.id.practicebtn);
        Intent practice = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), practice.getComponent().getClassName());
        assertTrue(practice.getBooleanExtra("practice", false));

        click(menu, R.id.leadershipbtn);
        assertEquals(WorldLeaderBoardListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        click(menu, R.id.helpbtn);
        assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenTapsOnTheLogoOrTheCopyrightTurnOnTheirCheat() {
        Activity menu = start(MainMenuActivity.class);
        // Nine taps must leave the cheat off and the tenth must turn it on, so the threshold is
        // exactly ten taps.
        for (int i = 0; i < 9; i++) {
            click(menu, R.id.logoImageView);
        }
        assertFalse(RalriraGameView.volliBrokeCheat);
        click(menu, R.id.logoImageView);
        assertTrue(RalriraGameView.volliBrokeCheat);
        assertEquals("Volli Broke Cheat activated :-)", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 10; i++) {
            click(menu, R.id.copyrightImageView);
        }
        assertTrue(RalriraGameView.schubidubCheat);
        assertEquals("Schubidub Cheat activated :-)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsItsTextAndBackClosesIt() {
        Activity help = start(HelpActivity.class);
        assertTrue(text(help, R.id.helpTextView).contains("Each successful catch will earn you 1 point and 1 life."));

        click(help, R.id.backbtn);
        assertTrue(help.isFinishing());
    }

    /**
     * Filled in creation order by the listener set in the music test; the helper reads its last
     * entry, so at least one player must have been created before it runs.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Opens a sub screen with the button, comes back, then leaves the app: does music still play? */
    private boolean playsAfterLeavingThroughASubScreen(Class<? extends Activity> type, int button) {
        // setup() takes the screen through create, start and resume, so it is visible before the
        // button is clicked.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        click(screen.get(), button);
        // restart and resume mimic coming back from the sub screen, and the final pause mimics
        // leaving the app.
        screen.pause().stop().restart().resume().pause();
        return players.get(players.size() - 1).isPlaying();
    }

    @Test
    public void oneTrackPlaysAtATimeAndLeavingTheAppPausesIt() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MusicSoundManager music = MusicSoundManager.getInstance();
        // Stopping first puts the shared singleton into a stopped state before this test starts
        // any track.
        music.Stop();
        music.StartIntroMusic(RuntimeEnvironment.getApplication());
        music.StartGameMusic(RuntimeEnvironment.getApplication());
        // Starting the game track must release the intro player, and END is the state a released
        // MediaPlayer ends in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        music.Stop();

        assertFalse(playsAfterLeavingThroughASubScreen(WorldLeaderBoardListActivity.class, R.id.myLeaderboardsbtn));
        prefs().edit().putInt("id", 1).commit();
        assertFalse(playsAfterLeavingThroughASubScreen(MyLeaderBoardsListActivity.class, R.id.createBoardBtn));
    }
}
