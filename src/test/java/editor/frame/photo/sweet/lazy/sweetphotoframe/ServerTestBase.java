/*
 * Gives each Robolectric test its own stub API server. Before a test, the "files" folder and
 * data.json under the stub.data directory are copied into a fresh temporary folder, and the JSON
 * is parsed into data and written back. ApiServer then starts on the stub.port port with that
 * folder, and it is stopped after the test. Tests edit data and call saveData() to change what the
 * server holds. waitFor and waitForLoaded wait on background work while still advancing
 * Robolectric's main looper.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe;

import static org.junit.Assert.fail;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

/**
 * Runs the stub API server on a copy of its data, which a test may change through data and
 * saveData().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected final Context context = RuntimeEnvironment.getApplication();
    protected JSONObject data;
    private File dataDir;
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // stub.data has to be set for the test JVM. Without it, new File(null) throws
        // NullPointerException and setup fails.
        File source = new File(System.getProperty("stub.data"));
        dataDir = tmp.newFolder("data");
        new File(dataDir, "files").mkdir();
        // Only entries directly inside "files" are copied. listFiles returns null when that folder
        // is missing, which fails setup.
        for (File f : new File(source, "files").listFiles()) {
            Files.copy(f.toPath(), new File(dataDir, "files/" + f.getName()).toPath());
        }
        data = new JSONObject(new String(Files.readAllBytes(new File(source, "data.json").toPath()), StandardCharsets.UTF_8));
        // Writing the parsed JSON back right away gives the copy the same content as the field
        // before the server starts.
        saveData();
        server = ApiServer.start(Integer.getInteger("stub.port"), dataDir);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void saveData() throws Exception {
        Files.write(new File(dataDir, "data.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, its clock going on, until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time bounds the wait, not looper time. Each round advances the main looper
        // clock by 20 ms and runs what is due, then sleeps 20 ms so that background threads can
        // progress. A condition still false after 10 s fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits until the image loader has cached uri, then runs the main looper once its callback is posted. */
    protected static void waitForLoaded(String uri) throws InterruptedException {
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(uri, cache).isEmpty());
        // The cache entry appears before the loader posts its display task to the main thread. The
        // pause gives that post time to arrive so the idle below runs it.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }
}
