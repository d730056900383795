/*
 * Reads display sizes in pixels, converts dp to pixels, sizes grid items from the screen width and
 * toggles the system bars of an activity's window. On API 17 and later the size getters use
 * getRealSize, which counts the area under the system bars. Earlier releases fall back to the
 * deprecated Display getters. None of the methods keeps state between calls.
 */
package vn.belvivo.com.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import vn.belvivo.com.R;

public class ScreenUtils {

    /**
     * Returns the real display width in pixels, including any area under the system bars, on API
     * 17 and later, and the deprecated Display.getWidth value before that.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getWidthScreen(Activity mContext) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
        } else {
            width = display.getWidth(); // Deprecated
        }
        return width;
    }

    /**
     * Returns the real display height on API 17 and later. Earlier releases take the deprecated
     * Display.getHeight minus what getSoftButtonsBarHeight reports. Both branches also log the
     * value at error level through LogUtils.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getHeightScreen(Activity mContext) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int height = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getRealSize(size);
            LogUtils.e(size.y);
            height = size.y;
        } else {
            LogUtils.e(display.getHeight() + "     " + getSoftButtonsBarHeight(mContext));
            height = display.getHeight() - getSoftButtonsBarHeight(mContext); // Deprecated
        }

        return height;
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero: 10 dp at density
     * 1.5 gives 15, and 11 dp gives 16 from 16.5.
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                res.getDisplayMetrics());
    }


    /**
     * Returns how far the real display height exceeds the usable height from getMetrics, which
     * leaves out a navigation bar. For example, a real height of 1920 and a usable height of 1794
     * give 126. Returns 0 when there is no gap or before API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getSoftButtonsBarHeight(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //check if device have button bar is this height is > 0 then phone have button bar
        int usableHeight = 0;
        int realHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            usableHeight = metrics.heightPixels;
            // The same metrics object is reused, so the usable height has to be read before
            // getRealMetrics overwrites it.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Takes the real screen width minus four grid spacings and divides it by 3.2 when number
     * exceeds 3, otherwise by 3. With 1080 px and 16 px spacing that leaves 1016 px, which gives
     * 338 for three or fewer and 317 above three.
     */
    public static int getWidthItemFilm(Activity activity, int number) {
        int widthItem = 0;
        if (number > 3) {
            widthItem = (int) ((ScreenUtils.getWidthScreen(activity) - 4 * activity.getResources().getDimensionPixelOffset(R.dimen.space_grid)) / 3.2f);
        } else {
            widthItem = (int) ((ScreenUtils.getWidthScreen(activity) - 4 * activity.getResources().getDimensionPixelOffset(R.dimen.space_grid)) / 3.f);
        }
        return widthItem;
    }

    /**
     * Float overload of dpToPx with its arguments in the opposite order; it also truncates toward
     * zero.
     */
    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Uses getSize rather than getRealSize, so the result can be smaller than getWidthScreen
     * because system decoration areas are left out.
     */
    public static int getDisplayWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Sticky immersive mode: a swipe from the edge brings the bars back briefly, and they hide
     * again on their own. The flags stay set until they are replaced, as showNavigationBar does.
     */
    public static void hideNavigationBar(Activity mContext) {
        // Hide the nav bar
        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Replaces all system UI flags with LAYOUT_STABLE alone, which clears the hide, fullscreen and
     * immersive flags set by hideNavigationBar.
     */
    public static void showNavigationBar(Activity mContext) {
        // Show the nav bar
        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
