/*
 * Drives MainActivity under Robolectric to check two things: system-bar insets become padding on
 * the root view, and VersionedFactory hands back a ModernPlatformService at the SDK level this
 * runner simulates.
 */
package mobeasy.classic.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import app.service.modern.ModernPlatformService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.VersionedFactory;

/** The window insets that pad the screen, and the platform service of this SDK level. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void systemBarsPadTheRootView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.findViewById(R.id.main);
        // A 24-pixel status bar at the top and a 48-pixel navigation bar at the bottom go out as
        // one inset set, so each padding edge traces back to one bar type.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .build());
        assertEquals(24, root.getPaddingTop());
        assertEquals(48, root.getPaddingBottom());
    }

    @Test
    public void sdk35GetsTheModernService() {
        assertTrue(new VersionedFactory().create() instanceof ModernPlatformService);
    }
}
