/*
 * Stand-in for the passing of wall-clock time: Robolectric freezes System.currentTimeMillis() in
 * the code under test, so the readers' "until the timeout has passed" loops would never end.
 * While started, a daemon thread moves Robolectric's clock on as real time goes by.
 */
package standin.clock;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class PassingTime {
    private static Thread ticker;

    public static synchronized void start() {
        if (ticker != null) {
            return;
        }
        ticker = new Thread(() -> {
            long last = System.nanoTime();
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
                long now = System.nanoTime();
                ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
                last = now;
            }
        }, "passing-time");
        ticker.setDaemon(true);
        ticker.start();
    }

    public static synchronized void stop() {
        if (ticker != null) {
            ticker.interrupt();
            try {
                ticker.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ticker = null;
        }
    }
}
