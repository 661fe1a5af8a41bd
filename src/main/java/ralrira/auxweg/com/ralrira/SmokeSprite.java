/*
 * Plays a list of bitmaps once as a frame animation at a settable position and then holds on the
 * last frame. Each onDraw advances one frame before drawing, Init rewinds to the first frame, and
 * IsFinished turns true once the last frame is reached. With a single bitmap, the index stays 0
 * and IsFinished is true at once.
 */
package ralrira.auxweg.com.ralrira;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class SmokeSprite {

    private List<Bitmap> pics = new ArrayList<Bitmap>();
    private int currentIndex = 0;

    private int x, y;

    public SmokeSprite(ArrayList<Bitmap> images) {

        this.pics = images;
    }

    public void Init(){
        currentIndex = 0;
    }

    public boolean IsFinished(){
        if(currentIndex == this.pics.size() -1){
            return true;
        }
        else{
            return false;
        }
    }

    public void setX(int x){
        this.x = x;
    }

    public void setY(int y){
        this.y = y;
    }


    public void Update(){

        if(currentIndex < this.pics.size() -1){
            currentIndex++;
        }

    }

    public void onDraw(Canvas canvas) {
        // update the animation frame

        Update();
        canvas.drawBitmap(pics.get(currentIndex), x, y, null);
    }
}
