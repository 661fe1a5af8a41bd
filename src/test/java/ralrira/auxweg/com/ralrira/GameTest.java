/*
 * Plays the game through the real menu and drives RalriraGameView by hand. Each frame() is one
 * onDraw on an off-screen canvas and each tap is one touch press, so score, lives and balls can be
 * checked after exact steps. The view's fields and ball list are read and set directly to set up
 * cases such as a nearly lost game.
 */
package ralrira.auxweg.com.ralrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameTest extends AppTestBase {

    private Activity game;
    private RalriraGameView view;
    private Canvas canvas;

    /** Opens the game from the menu's button, as the player does. */
    private void play(int button) throws Exception {
        Activity menu = start(MainMenuActivity.class);
        click(menu, button);
        game = startNext(menu);
        // The game view is the content frame's first child; the first frame loads the pictures and
        // creates the starting balls.
        view = (RalriraGameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        frame();
    }

    private void frame() {
        view.draw(canvas);
    }

    private void tap(float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** A tap where no ball is, while every ball is still above the screen. */
    private void tapBeside() {
        tap(view.getWidth() - 1, view.getHeight() - 1);
    }

    /** Runs frames until the first ball is on the screen, then taps its middle. */
    private BallSprite catchBall() {
        BallSprite ball = view.balls.get(0);
        // A ball still above the screen cannot be tapped inside the view, so frames run until its
        // top reaches the screen.
        while (ball.getY() < 0) {
            frame();
        }
        tap(ball.getX() + ball.getWidth() / 2f, ball.getY() + ball.getHeight() / 2f);
        return ball;
    }

    /** Runs frames until balls leave the screen and one more, in which they are counted; returns them. */
    private List<BallSprite> framesUntilABallFalls() {
        List<BallSprite> fallen = new ArrayList<>();
        while (fallen.isEmpty()) {
            frame();
            view.balls.stream().filter(BallSprite::LeftScreen).forEach(fallen::add);
        }
        frame();
        return fallen;
    }

    @Test
    public void catchingABallGivesOnePointAndOneLifeOnce() throws Exception {
        play(R.id.playbtn);
        assertEquals(10, view.lives);
        assertEquals(0, view.score);
        // no unicorn among the balls, and none but the caught one in the way
        view.balls.removeIf(BallSprite::IsUnicorn);
        view.balls.subList(1, view.balls.size()).clear();
        BallSprite ball = catchBall();
        assertTrue(ball.isHit());
        frame();
        frame();
        // The tap only marks the ball; Update in a later frame adds the point and a life, 10 + 1 =
        // 11.
        assertEquals(1, view.score);
        assertEquals(11, view.lives);

        // once its smoke has finished, the ball starts again at the top
        while (ball.isHit()) {
            frame();
        }
        assertTrue(ball.getY() < 0);
        // The score is still 1 after the frames in which the ball stayed hit, so the catch counted
        // once.
        assertEquals(1, view.score);
    }

    @Test
    public void moreBallsFallAsTheScoreGrows() throws Exception {
        play(R.id.playbtn);
        assertEquals(3, view.balls.size());
        view.score = 25;
        frame();
        // 3 + 25 / 10 = 5 balls, added in the next Update.
        assertEquals(5, view.balls.size());
    }

    @Test
    public void aMissedTapCostsOneLifeAndAFallenBallTwo() throws Exception {
        play(R.id.playbtn);
        tapBeside();
        assertEquals(9, view.lives);

        List<BallSprite> fallen = framesUntilABallFalls();
        // Several balls can fall in the same frame, each costing 2; for example, two balls give 9
        // - 4 = 5.
        assertEquals(9 - 2 * fallen.size(), view.lives);
        // Once counted, the ball restarts above the screen, so it no longer reports leaving it.
        assertFalse(fallen.get(0).LeftScreen());
        assertTrue(fallen.get(0).getY() < 0);
    }

    @Test
    public void theUnicornGivesFiveLives() throws Exception {
        RalriraGameView.schubidubCheat = true;
        play(R.id.playbtn);
        // With the cheat every ball is a unicorn, so the caught one gives 10 + 5 = 15 lives.
        assertTrue(view.balls.stream().allMatch(BallSprite::IsUnicorn));
        catchBall();
        frame();
        assertEquals(1, view.score);
        assertEquals(15, view.lives);
    }

    @Test
    public void withVolliBrokeThePlayerLosesNoLives() throws Exception {
        RalriraGameView.volliBrokeCheat = true;
        play(R.id.playbtn);
        tapBeside();
        framesUntilABallFalls();
        // Neither the missed tap nor the fallen balls lower the ten starting lives.
        assertEquals(10, view.lives);
    }

    @Test
    public void nothingMovesWhilePaused() throws Exception {
        play(R.id.playbtn);
        frame();
        int y = view.balls.get(0).getY();
        ((MainActivity) game).onPause();
        frame();
        tapBeside();
        assertEquals(y, view.balls.get(0).getY());
        assertEquals(10, view.lives);
    }

    @Test
    public void gameOverWithANewHighscoreStoresItAndOpensAddHighscore() throws Exception {
        prefs().edit().putInt("highscore", 2).commit();
        play(R.id.playbtn);
        List<Integer> adMessages = new ArrayList<>();
        view.setAdHandler(new Handler(Looper.getMainLooper(), message -> adMessages.add(message.what)));
        view.score = 3;
        view.lives = 1;
        // The missed tap takes the last life, and the next frame's Update runs GameOver.
        tapBeside();
        frame();

        assertTrue(game.isFinishing());
        assertEquals(3, prefs().getInt("highscore", 0));
        assertTrue(prefs().getBoolean("addnewhighscore", false));
        Activity add = startNext(game);
        assertEquals(AddHighscoreActivity.class, add.getClass());
        assertEquals("3", text(add, R.id.highscoreTextView));
        // GameOver sends exactly one message, with what = 1, to the ad handler.
        assertEquals(List.of(1), adMessages);
    }

    @Test
    public void aGameOverBelowTheHighscoreOrInPracticeStoresNothing() throws Exception {
        prefs().edit().putInt("highscore", 5).commit();
        play(R.id.playbtn);
        view.score = 5;
        view.lives = 1;
        // A score of 5 equals the stored 5 and is not higher, so no new screen starts.
        tapBeside();
        frame();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        play(R.id.practicebtn);
        assertTrue(view.practiceMode);
        view.score = 9;
        view.lives = 2;
        // Two missed taps take the two lives; score 9 beats 5, but practice saves nothing.
        tapBeside();
        tapBeside();
        frame();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(5, prefs().getInt("highscore", 0));
    }
}
