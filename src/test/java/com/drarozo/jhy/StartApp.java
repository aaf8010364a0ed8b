/*
 * Drives the app's launch under Robolectric, building each next screen from the intent the
 * previous one started, because Robolectric records started activities without running them.
 * Native graphics mode and the fixed 360×640 dp xhdpi qualifiers make save() draw real pixels at a
 * phone-sized resolution.
 */
package com.drarozo.jhy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarozo.jhy.activity.GuideActivity;
import com.drarozo.jhy.activity.MainActivity;
import com.drarozo.jhy.activity.OpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Not a test: the README's start command. Starts the backend stand-in and the app from its
 * launcher, allows the permission prompt, enters from the guide page and runs until MainActivity
 * shows goods, saving a PNG of each screen on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The folder comes from the screens.dir system property, or else target/screens under the
     * working directory.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        System.out.println("Backend stand-in: " + System.getProperty("jhy.api.url"));
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the app's permission checks find these permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(OpenActivity.class).setup().get();
        save(activity, "1-open");
        // Waits for GuideActivity among the screens OpenActivity starts, skipping any others, and
        // builds it.
        activity = TestSupport.follow(GuideActivity.class);
        save(activity, "2-guide");
        activity.findViewById(R.id.enter_button).performClick();
        final Activity main = TestSupport.follow(MainActivity.class);
        TestSupport.waitFor("the goods list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = main.findViewById(R.id.recycler_homeFragment);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
            }
        });
        // A plain 2 s wall-clock pause. Meanwhile waitFor keeps idling the looper and waits for
        // open HTTP calls, so images can arrive before the shot is taken.
        final long pictures = System.currentTimeMillis() + 2000;
        TestSupport.waitFor("the pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > pictures;
            }
        });
        save(main, "3-main");
    }

    private void save(Activity activity, String name) throws Exception {
        // Runs pending layout and posted work first; a decor view that is still 0 wide or 0 high
        // would make createBitmap throw.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
