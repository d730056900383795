/*
 * Runs the whole app once and saves what it draws. It makes the Android folder in shared storage,
 * resolves the package's launcher activity from a launcher intent and builds that activity with
 * Robolectric. After every step it calls settle and then save. The first screen is written as
 * main.png, then each of the five tabs is clicked and saved as tab1.png to tab5.png. Because
 * settle waits 1.5 s before each picture, background loads have time to reach the views.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stub server, launches the app's launcher activity through its launcher
 * intent, as the phone's home screen does, and writes what each tab shows to target/screens/*.png.
 * Not a test: it runs only when named, `mvn -B -q test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The phone's shared storage holds Android/, where the app keeps its downloads.
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        // setPackage limits the query to this app's own activities, so the first match is its
        // launcher and not one from another package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the app declared no launcher activity, the list would
        // be empty and this line would throw.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The intent gets the resolved component, so the activity starts with the same intent a
        // home screen would send it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<? extends Activity> app = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
        Activity activity = app.get();
        settle();
        save(activity, "main");
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // The tabs are clicked by index 0 to 4 and saved as tab1 to tab5, so i = 2 clicks the
        // third tab and writes tab3.png.
        for (int i = 0; i < 5; i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            settle();
            save(activity, "tab" + (i + 1));
        }
    }

    private static void settle() throws Exception {
        // The condition turns true only once the clock passes the moment of the call plus 1500 ms,
        // so settle blocks for at least 1.5 s however often waitUntil checks it.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor is measured at exactly 1080×1920 px and laid out at the origin so that it
        // fills the bitmap below whatever display the runner emulates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
