/*
 * Runs a catch game on a View that schedules its own next frame about every 33 ms. Each onDraw
 * measures the real frame rate, loads the scaled pictures on the first frame, runs Update, and
 * draws every BallSprite plus the score and lives. onTouchEvent only marks a ball as hit; the
 * following Update turns that into score and lives, restarts fallen or finished balls at the top
 * and adds balls as the score rises. When lives reach zero, GameOver ends the frame loop, notifies
 * the ad handler, saves a new highscore outside practice mode and finishes the activity.
 */
package ralrira.auxweg.com.ralrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import ralrira.auxweg.com.ralrira.Tools.FallSpeedHelper;
import ralrira.auxweg.com.ralrira.Tools.ScalingHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * The game: balls fall from the top, a tap catches them. Each onDraw is one frame.
 */
public class RalriraGameView extends View
{
    /**
     * These are static, so they hold for every view until changed; AppTestBase clears both before
     * each test.
     */
    public static boolean volliBrokeCheat = false;
    public static boolean schubidubCheat = false;

    /**
     * While paused, frames skip Update and the balls but still draw the texts and schedule the
     * next frame, and taps do nothing.
     */
    public boolean practiceMode = false;
    public boolean paused = false;

    private static final int FPS = 30;
    // the height of the screen the art was made for
    private static final int ART_HEIGHT = 1080;
    private static final double MIN_SPEED_PERCENTAGE = 0.5;
    private static final double MAX_SPEED_PERCENTAGE = 1.0;
    private static final int START_BALLS = 3;
    private static final int MAX_BALLS = 10;

    private static final int[] BALL_PICTURES = {R.drawable.ball1, R.drawable.ball2, R.drawable.ball3,
            R.drawable.ball4, R.drawable.ball5, R.drawable.ball6, R.drawable.unicorn};
    private static final int[] SMOKE_PICTURES = {R.drawable.smoke1, R.drawable.smoke2, R.drawable.smoke3,
            R.drawable.smoke4, R.drawable.smoke5};

    ArrayList<BallSprite> balls = new ArrayList<BallSprite>();
    int score = 0;
    int lives = 10;
    boolean gameOver = false;

    private ArrayList<Bitmap> ballPictures = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> smokePictures = new ArrayList<Bitmap>();
    private SoundPool soundPool;
    private FallSpeedHelper fallSpeedHelper;
    private Handler adHandler;
    private Paint textPaint = new Paint();
    private Random random = new Random();
    private long realFPS = FPS;
    private long lastFrameTime = 0;

    public RalriraGameView(Context context)
    {
        super(context);

        ScalingHelper.Init(context);
        fallSpeedHelper = new FallSpeedHelper(context);
        fallSpeedHelper.SetMinMaxSpeedByPercentage(MIN_SPEED_PERCENTAGE, MAX_SPEED_PERCENTAGE);

        // ids 1-12 are the catch sounds, 13-16 the unicorn calls
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < 12; i++) {
            soundPool.load(context, R.raw.plop, 1);
        }
        for (int i = 0; i < 4; i++) {
            soundPool.load(context, R.raw.unicorn, 1);
        }

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "joystixmonospace.ttf"));
    }

    public void setAdHandler(Handler adHandler)
    {
        this.adHandler = adHandler;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        long now = System.currentTimeMillis();
        if (lastFrameTime > 0) {
            // The rate is clamped to 1..30: frames 50 ms apart give 1000 / 50 = 20, and frames in
            // the same millisecond divide by 1 and are capped at 30.
            realFPS = Math.max(1, Math.min(FPS, 1000 / Math.max(1, now - lastFrameTime)));
        }
        lastFrameTime = now;

        // An empty list means this is the first frame; the pictures must exist before Update
        // builds balls from them.
        if (ballPictures.isEmpty()) {
            LoadPictures();
        }

        if (!paused && !gameOver) {
            Update();
            // game over releases the smoke sprites: the balls stop
            for (int i = 0; i < balls.size() && !gameOver; i++) {
                balls.get(i).onDraw(canvas, this, FPS, realFPS);
            }
        }

        canvas.drawText("Score: " + score, textPaint.getTextSize(), textPaint.getTextSize() * 1.5f, textPaint);
        canvas.drawText("Lives: " + lives, textPaint.getTextSize(), textPaint.getTextSize() * 3, textPaint);

        if (!gameOver) {
            postInvalidateDelayed(1000 / FPS);
        }
    }

    // the view's size is known from the first frame on
    private void LoadPictures()
    {
        ScalingHelper scalingHelper = ScalingHelper.getInstance();
        // A 540-pixel-high view gives 540 / 1080 = 0.5, and all pictures and the text size of 48
        // are scaled by that factor.
        scalingHelper.setScaleFactor(getHeight() / (float) ART_HEIGHT);
        for (int id : BALL_PICTURES) {
            ballPictures.add(LoadScaledPicture(id, scalingHelper));
        }
        for (int id : SMOKE_PICTURES) {
            smokePictures.add(LoadScaledPicture(id, scalingHelper));
        }
        textPaint.setTextSize(scalingHelper.CalculateScale(48));
    }

    private Bitmap LoadScaledPicture(int id, ScalingHelper scalingHelper)
    {
        Bitmap picture = BitmapFactory.decodeResource(getResources(), id);
        return Bitmap.createScaledBitmap(picture, scalingHelper.CalculateScale(picture.getWidth()),
                scalingHelper.CalculateScale(picture.getHeight()), true);
    }

    private void Update()
    {
        for (BallSprite ball : balls) {
            // The counted flag lets a catch score only once, although the ball stays hit for the
            // frames its smoke plays. A catch gives one point plus one life, or five lives for a
            // unicorn.
            if (ball.isHit() && !ball.isHitCounted()) {
                ball.setHitCounted(true);
                score++;
                lives += ball.IsUnicorn() ? 5 : 1;
            }
            if (ball.LeftScreen()) {
                LoseLives(2);
            }
            // Balls are reused, not replaced: a ball restarts at the top after falling off or
            // after its smoke ends, and it may become a unicorn again.
            if (ball.LeftScreen() || (ball.isHit() && ball.SmokeFinised())) {
                ball.Init(ballPictures, this, GetFallSpeedHelper(), GetPracticeModeSpeed());
                MakeUnicornNowAndThen(ball);
            }
        }

        // more balls as the score grows
        while (balls.size() < Math.min(MAX_BALLS, START_BALLS + score / 10)) {
            // Score 25 gives min(10, 3 + 2) = 5 balls; from score 70 on, the count stays at 10.
            BallSprite ball = new BallSprite(ballPictures, smokePictures, this, soundPool, GetFallSpeedHelper(), GetPracticeModeSpeed());
            MakeUnicornNowAndThen(ball);
            balls.add(ball);
        }

        // This check runs last, so lives lost by a missed tap or in this Update end the game in
        // this same frame.
        if (lives <= 0) {
            GameOver();
        }
    }

    private FallSpeedHelper GetFallSpeedHelper()
    {
        // faster balls as the score grows; practice keeps the start values
        if (!practiceMode) {
            // The one helper is changed in place and shared by every ball built afterwards; score
            // 10 gives a range of 0.6 to 1.2.
            fallSpeedHelper.SetMinMaxSpeedByPercentage(MIN_SPEED_PERCENTAGE + score * 0.01, MAX_SPEED_PERCENTAGE + score * 0.02);
        }
        return fallSpeedHelper;
    }

    private int GetPracticeModeSpeed()
    {
        return practiceMode ? score / 10 : 0;
    }

    private void MakeUnicornNowAndThen(BallSprite ball)
    {
        // About one ball in twenty becomes a unicorn, or every ball while schubidubCheat is set.
        if (schubidubCheat || random.nextInt(20) == 0) {
            ball.SetUnicornBall(ballPictures);
        }
    }

    private void LoseLives(int count)
    {
        if (!volliBrokeCheat) {
            lives -= count;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !paused && !gameOver) {
            for (BallSprite ball : balls) {
                // The first unhit ball in list order whose rectangle holds the point, edges
                // included, takes the tap. A tap that lands only on an already hit ball still
                // costs a life.
                if (!ball.isHit() && event.getX() >= ball.getX() && event.getX() <= ball.getX() + ball.getWidth()
                        && event.getY() >= ball.getY() && event.getY() <= ball.getY() + ball.getHeight()) {
                    ball.setHit(true);
                    return true;
                }
            }
            LoseLives(1);
        }
        return true;
    }

    private void GameOver()
    {
        // Set first, so the ball loop in onDraw stops at once and no further frame is posted.
        gameOver = true;
        for (BallSprite ball : balls) {
            ball.ClearSmokeSprite();
        }
        if (adHandler != null) {
            adHandler.sendEmptyMessage(1);
        }

        Activity activity = (Activity) getContext();
        if (!practiceMode) {
            SharedPreferences pref = activity.getSharedPreferences("CIRCECIALOCAL", Context.MODE_PRIVATE);
            // Only a strictly higher score is saved. commit writes before AddHighscoreActivity
            // starts, and the game activity finishes whether or not that screen started.
            if (score > pref.getInt("highscore", 0)) {
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt("highscore", score);
                edit.putBoolean("addnewhighscore", true);
                edit.commit();
                activity.startActivity(new Intent(activity, AddHighscoreActivity.class));
            }
        }
        activity.finish();
    }
}
