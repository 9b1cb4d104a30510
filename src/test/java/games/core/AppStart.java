package games.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import games.bigboss.tienlenmiennam.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sfs2x.client.SmartFox;

/**
 * The start (see README): Android, here Robolectric, launches MainActivity with the native game
 * stand-in loaded; then, as the native game does when the player logs in, it connects and logs in
 * with the settings sfs.address, sfs.port, sfs.user, sfs.password, sfs.token and sfs.zone, and runs
 * the main looper, which stands for the GL thread, until the connection ends. Its name keeps it
 * out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        CoreActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SmartFoxClient client = activity.sfsClientManager;
        client.connectAndLogin(System.getProperty("sfs.address", "localhost"), System.getProperty("sfs.port", "9933"),
                System.getProperty("sfs.user", "player"), System.getProperty("sfs.password", ""),
                System.getProperty("sfs.token", ""), System.getProperty("sfs.zone", "TienLen"));

        boolean connected = false;
        SmartFox smartFox;
        while ((smartFox = client.smartFox) != null && (smartFox.isConnected() || !connected)) {
            connected |= smartFox.isConnected();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
