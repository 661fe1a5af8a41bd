/*
 * A falling ball that is reused between drops. Init picks one of the first six bitmaps, a random x
 * inside the view, a start just above the top edge, a random fall speed and a random pop sound,
 * and it resets the hit and smoke state. SetUnicornBall, called after Init, switches to the
 * seventh bitmap, halves the speed and picks a unicorn sound. Each onDraw either moves and draws
 * the ball, or, once the ball is hit, plays the pop sound once and draws the smoke animation at
 * the ball's last position.
 */
package ralrira.auxweg.com.ralrira;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;

import ralrira.auxweg.com.ralrira.Tools.FallSpeedHelper;

import java.util.ArrayList;
import java.util.Random;

public class BallSprite {

    private Bitmap picture;
    private int x = 0;
    private int y = 0;
    private int speed;
    private int initSpeed;
    private boolean leftScreen = false;
    private SmokeSprite smokeSprite;
    private boolean hit = false;
    private boolean hitCounted = false;
    private boolean explosionSoundPlayed;
    private int plopSoundIndex = 1;
    private SoundPool soundPool;
    private int gamePlopMin = 1;
    private int gamePlopMax = 13;
    private int unicornSoundMin = 13;
    private int unicornSoundMax = 17;
    private int unicornPlaySoundId = 13;
    private boolean isUnicorn = false;
    private boolean playUnicornSound = false;

    public BallSprite(ArrayList<Bitmap> pictures, ArrayList<Bitmap> smokePictures, View view, SoundPool soundPool, FallSpeedHelper fallSpeedHelper, int practiceModeSpeed) {
        this.soundPool = soundPool;
        smokeSprite = new SmokeSprite(smokePictures);

        Init(pictures, view, fallSpeedHelper, practiceModeSpeed);
    }

    public void Init(ArrayList<Bitmap> pictures, View view, FallSpeedHelper fallSpeedHelper, int practiceModeSpeed) {
        isUnicorn = false;
        explosionSoundPlayed = false;
        Random r = new Random();
        // Indexes 0 to 5, because index 6 is used only by SetUnicornBall.
        int num = r.nextInt(6);

        picture = pictures.get(num);
        playUnicornSound = false;

        leftScreen = false;

        hit = false;
        hitCounted = false;

        // nextInt needs a positive bound, so the view must be wider than the picture. The chosen x
        // keeps the whole bitmap inside the width.
        x = r.nextInt(view.getWidth() - picture.getWidth());
        // Starts exactly one picture height above the top so the ball slides into view.
        y = picture.getHeight() * -1;
        // Gives a speed from GetMinSpeed up to GetMinSpeed + GetMaxSpeed - 1. With min 3 and max
        // 5, that is 3 to 7 pixels per frame.
        initSpeed = r.nextInt(fallSpeedHelper.GetMaxSpeed()) + fallSpeedHelper.GetMinSpeed();

        // practice mode
        if (practiceModeSpeed > 0)
            initSpeed = initSpeed + practiceModeSpeed;

        // Picks a sound id from 1 to 12 because the upper bound is exclusive. Unicorn sounds use
        // 13 to 16.
        plopSoundIndex = r.nextInt(gamePlopMax - gamePlopMin) + gamePlopMin;

        smokeSprite.Init();
    }

    public void SetUnicornBall(ArrayList<Bitmap> pictures){
        isUnicorn = true;
        picture = pictures.get(6);
        playUnicornSound = true;
        // The cast truncates toward zero, so a speed of 7 becomes 3.
        initSpeed = (int)(initSpeed * 0.5);

        Random r = new Random();
        unicornPlaySoundId = r.nextInt(unicornSoundMax - unicornSoundMin) + unicornSoundMin;
    }

    public void ClearSmokeSprite() {
        smokeSprite = null;
    }

    public boolean SmokeFinised() {
        return smokeSprite.IsFinished();
    }

    public boolean LeftScreen() {
        return leftScreen;
    }

    private void Update(View view, long fps, long realFPS) {
        // set faster moves if fps drop to get on same level as before
        float speedAdjust = (float) fps / realFPS - 1;
        speed = (int) (initSpeed + initSpeed * speedAdjust);

        // The ball moves until its top passes the view height plus one picture height. Then
        // leftScreen is set and it stops moving.
        if (getY() < (view.getHeight() + picture.getHeight()))
            y = y + speed;
        else
            leftScreen = true;
    }

    public void onDraw(Canvas canvas, View view, long fps, long realFPS) {
        if (isHit()) {
            // The pop sound plays only on the first drawn frame after the hit. Init resets
            // explosionSoundPlayed for the next drop.
            if (!explosionSoundPlayed) {
                soundPool.play(plopSoundIndex, 1, 1, 1, 0, 1);
                explosionSoundPlayed = true;
            }
            smokeSprite.setX(x);
            smokeSprite.setY(y);
            smokeSprite.onDraw(canvas);
        } else {
            // Plays once, on the first frame drawn after SetUnicornBall, and only if the ball has
            // not been hit yet.
            if (playUnicornSound)
            {
                soundPool.play(unicornPlaySoundId, 1, 1, 1, 0, 1);
                playUnicornSound = false;
            }
            Update(view, fps, realFPS);
            canvas.drawBitmap(picture, getX(), getY(), null);
        }
    }

    public boolean IsUnicorn(){
        return isUnicorn;
    }

    public int getHeight() {
        return picture.getHeight();
    }

    public int getWidth() {
        return picture.getWidth();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isHit() {
        return hit;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    public boolean isHitCounted() {
        return hitCounted;
    }

    public void setHitCounted(boolean hitCounted) {
        this.hitCounted = hitCounted;
    }
}
