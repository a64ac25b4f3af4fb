/*
 * Drives MainActivity with simulated key presses under Robolectric, both as a launcher set up by
 * system properties and as the helper other tests call through press. Each press finds the key
 * view, clicks it, drains the main looper, waits for any "history" thread and drains again, so
 * posted scrolls and history writes are done before the display is read. With native graphics mode
 * the window can also be drawn to a PNG.
 */
package mobeasy.classic.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: mvn -q test -Dtest=Launch -Dkeys="1 2 + 3 =" [-Dshot=screen.png]. Presses each
 * key (found by its shown text, else by its id's name; "~" before it long-clicks) and prints
 * "key: expression | result" after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String keys = System.getProperty("keys", "").trim();
        // An empty property gives no keys; splitting "" would yield one empty key.
        for (String key : keys.isEmpty() ? new String[0] : keys.split("\\s+")) {
            System.out.println(key + ": " + press(activity, key));
        }
        String shot = System.getProperty("shot");
        if (shot != null && !shot.isEmpty()) {
            View decor = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view; native graphics mode makes draw render actual
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Presses the space-separated keys and returns "expression | result" after the last. */
    static String press(MainActivity activity, String keys) throws InterruptedException {
        String shown = display(activity);
        for (String key : keys.trim().split("\\s+")) {
            shown = pressKey(activity, key);
        }
        return shown;
    }

    private static String pressKey(MainActivity activity, String key) throws InterruptedException {
        // A lone "~" is pressed as the key named "~".
        boolean longClick = key.startsWith("~") && key.length() > 1;
        View view = find(activity, activity.findViewById(R.id.main), longClick ? key.substring(1) : key);
        if (longClick) {
            // As on a device, an unconsumed long click is followed by the click when the finger lifts
            if (!view.performLongClick()) {
                view.performClick();
            }
        } else {
            view.performClick();
        }
        // Runs what the click posted to the main looper, such as the scroll runnables.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for calculate's history thread, found by its name, so its files are written before
        // anything is read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("history")) {
                thread.join();
            }
        }
        // Runs anything the joined thread may have posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return display(activity);
    }

    static String display(MainActivity activity) {
        return activity.getCalculateText() + " | " + activity.getResultText();
    }

    private static View find(MainActivity activity, View root, String key) {
        View byText = findByText(root, key);
        if (byText != null) {
            return byText;
        }
        // Falls back to a resource id name such as "equals"; getIdentifier returns 0 for an
        // unknown name.
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        if (id == 0 || activity.findViewById(id) == null) {
            throw new IllegalArgumentException("No key " + key);
        }
        return activity.findViewById(id);
    }

    private static View findByText(View view, String key) {
        // Only Buttons match by text, searched depth first, so the first matching key wins.
        if (view instanceof Button && ((TextView) view).getText().toString().equals(key)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
