/*
 * Turns speed percentages into pixel speeds relative to the screen height, which the constructor
 * measures once. SetMinMaxSpeedByPercentage must be called before the getters, which otherwise
 * return 0.
 */
package ralrira.auxweg.com.ralrira.Tools;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class FallSpeedHelper
{
    //Context
    private Context context;

    //Fall Speed
    private int height = 0;
    private int minSpeed = 0;
    private int maxSpeed = 0;

    public FallSpeedHelper(Context context)
    {
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
    }

    public void SetMinMaxSpeedByPercentage(double minPercentage, double maxPercentage)
    {
        // Example: height 720 and minPercentage 1.5 give 720 * 1.5 / 100 = 10.8, which rounds to
        // 11 pixels.
        minSpeed = (int) Math.round(height * minPercentage / 100);
        maxSpeed = (int) Math.round(height * maxPercentage / 100);
    }

    public int GetMinSpeed()
    {
        return minSpeed;
    }

    public int GetMaxSpeed()
    {
        return maxSpeed;
    }
}
