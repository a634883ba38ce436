/*
 * The app's start command (see README): starts the platform stand-in, launches the launcher
 * screen from the manifest under Robolectric, lets its routing run, then prints the screen it
 * lands on (its visible texts) and saves a screenshot to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package platform;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            Activity screen = Host.follow(Host.launch(Host.launcherIntent()), 6);
            System.out.println("== The app landed on " + screen.getClass().getName());
            for (String text : Host.texts(screen)) {
                System.out.println("   " + text);
            }
            File shot = new File("target/start.png");
            Host.screenshot(screen, shot);
            System.out.println("== Screenshot: " + shot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
