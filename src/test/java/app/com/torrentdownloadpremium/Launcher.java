/*
 * Runs one viewing session under Robolectric instead of checking results. It reuses AppTest's
 * search and card helpers. It writes each screen's named text views and magnet button state to
 * standard output and draws the screen into a PNG. Native graphics mode makes drawing produce real
 * pixels. The tall qualifier gives room for all cards to be laid out.
 */
package app.com.torrentdownloadpremium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test (see README): does the host's part under Robolectric. It launches
 * MainActivity, submits -Dquery, starts Result (then Detail by clicking card -Dcard, if given),
 * prints what each screen shows and saves it as target/result.png and target/detail.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class Launcher {

    @Test
    public void run() throws Exception {
        Result result = AppTest.search(System.getProperty("query"));
        show(result, "result");
        if (System.getProperty("card") != null) {
            // Integer.getInteger parses the property. A non-numeric value gives null, and unboxing
            // it then throws.
            AppTest.card(result, Integer.getInteger("card")).performClick();
            show(Robolectric.buildActivity(Detail.class, shadowOf(result).getNextStartedActivity()).setup().get(), "detail");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Pending layout and posted work finish here, before the view tree is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Views without a positive id are not printed, but their children are still walked.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (name != null && view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println(name + ": " + ((TextView) view).getText());
        // The magnet button has no text, so its visibility is printed instead.
        if (view.getId() == R.id.link && view instanceof ImageButton)
            System.out.println("magnet button: " + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
