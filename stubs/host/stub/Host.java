// The host's part of running the app here (Robolectric stands in for the device): starts the stub
// server, routes the app's shared http client to it, runs the main looper until a condition
// holds, reads back the logged analytics events, and makes the server fail a path for a test.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.topstory.news.common.ApiRequestBase;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

public class Host {

    public static void startServer() throws Exception {
        StubServer.start();
        StubServer.route(ApiRequestBase.getHttpClient());
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds; fails after
     * ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper for the given time, for work that reports no end (image loads).
     */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * The analytics events, as EventReporter logs them, that start with the prefix.
     */
    public static List<String> reported(String prefix) {
        return ShadowLog.getLogsForTag("EventReporter").stream().map(log -> log.msg).filter(msg -> msg.startsWith(prefix))
                .collect(Collectors.toList());
    }

    /**
     * Makes the stub server answer requests for the path with the status alone, until the test
     * ends. A system property, because each Robolectric sandbox loads the server class anew.
     */
    public static void fail(String path, int status) {
        System.setProperty(StubServer.FAILURE_PROPERTY + path, String.valueOf(status));
    }
}
