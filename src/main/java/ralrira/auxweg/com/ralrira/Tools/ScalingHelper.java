/*
 * Holds one app-wide scale factor and converts integer sizes by that factor, by the display
 * density, or by both. Init must run before getInstance returns anything but null. Each Init
 * replaces the instance, which resets the scale factor to 1.0.
 */
package ralrira.auxweg.com.ralrira.Tools;

import android.content.Context;

public class ScalingHelper
{
    private Context context;
    private float scaleFactor = 1.0f;

    private static ScalingHelper instance; //gets overwritten

    public static void Init(Context context)
    {
        instance = new ScalingHelper(context);
    }

    private ScalingHelper(Context context)
    {
        this.context = context;
    }

    public static ScalingHelper getInstance()
    {
        return instance;
    }

    public float getDensityFactor()
    {
        // Density is read from the resources on every call and is not cached.
        return context.getResources().getDisplayMetrics().density;
    }

    public void setScaleFactor(float scale) { this.scaleFactor = scale; }

    public float getScaleFactor() { return scaleFactor; }

    public int CalculateScaleAndDensity(int value)
    {
        // Example: value 10, density 2.0 and scale 1.5 give round(30.0) = 30.
        return Math.round(value * getDensityFactor() * scaleFactor);
    }

    public int CalculateScale(int value)
    {
        return Math.round(value * scaleFactor);
    }

    public int CalculateDensity(int value)
    {
        return Math.round(value * getDensityFactor());
    }
}
