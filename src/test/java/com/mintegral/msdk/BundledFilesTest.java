/*
 * Runs the bundled SDK's download, cache-path and campaign-cache code, and the class b under
 * screen broadcasts, all under Robolectric. Downloads come from a local FileServer that serves 100
 * KiB of seeded random bytes. Each test first clears the static singletons and initialises
 * SdkController again, so the database and caches start empty. Download tests call
 * BundledExample.download with a DownloadContext built by context(), compare the saved f.bin with
 * the served bytes, and read the downloaded-byte count back from the SdkManager record cache,
 * which is keyed by id and directory. The server's lastRange, content and etag fields let tests
 * check resumes and change the file between downloads.
 */
package com.mintegral.msdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.iab.omid.library.mintegral.b.b;
import com.meizu.example.BundledExample;
import com.meizu.example.BundledExample.FileServer;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.download.DownloadProgress;
import com.mintegral.msdk.base.download.DownloadRequest;
import com.mintegral.msdk.base.download.DownloadResult;
import com.mintegral.msdk.base.download.DownloadStatus;
import com.mintegral.msdk.base.download.task.CachePathResolver;
import com.mintegral.msdk.base.download.task.DownloadContext;
import com.mintegral.msdk.base.download.task.SdkManager;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.interstitial.cache.InterstitialCampaignCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The files in the bundled SDK's packages: download, cache path, campaign cache, screen tracker. */
@RunWith(RobolectricTestRunner.class)
public class BundledFilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds 102400 bytes from seed 1. The seeded Random makes the content the same on every run
     * and different from the seed 2 and seed 3 arrays used below.
     */
    private final byte[] served = bytes(100 * 1024, 1);
    private FileServer server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // the SDK singletons outlive a test; each test starts on its own app and database
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(CampaignDao.class, "instance", null);
        InterstitialCampaignCache.instance = null;
        b.instance = new b();
        SdkController.getInstance().init(RuntimeEnvironment.getApplication());
        server = FileServer.start(served, "\"v1\"");
        dir = folder.newFolder("cache");
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        server.stop();
        b.a().c();
    }

    @Test
    public void downloadsWholeFileWithProgress() throws Exception {
        final List<Integer> percents = new ArrayList<Integer>();
        DownloadResult result = BundledExample.download(context("f", new DownloadContext.ProgressListener() {
            @Override
            public void onProgress(DownloadRequest request, DownloadProgress progress) {
                percents.add(progress.getPercent());
            }
        }));
        assertTrue(result.isSuccessful());
        assertArrayEquals(served, saved());
        // The last reported percent must be 100, so progress reaches the end of the file.
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // After a full download the record for id "f" in this directory keeps the whole byte
        // count.
        assertEquals(served.length, SdkManager.getInstance().getRecordCache().find("f", dir.getPath()).getDownloadedBytes());
    }

    @Test
    public void resumesFromStoredCountAfterCancel() throws Exception {
        long stored = cancelAtFortyPercent();
        // The partial count must be strictly between 0 and 102400, so a resume is really needed.
        assertTrue(stored > 0 && stored < served.length);
        // The file on disk holds exactly the counted bytes, so the stored count can serve as the
        // resume offset.
        assertEquals(stored, new File(dir, "f.bin").length());

        DownloadResult result = BundledExample.download(context("f", null));
        assertTrue(result.isSuccessful());
        // The resume asks for the rest, starting at the stored count. For example, 45000 stored
        // bytes give the header "bytes=45000-".
        assertEquals("bytes=" + stored + "-", server.lastRange);
        assertArrayEquals(served, saved());
    }

    @Test
    public void notFoundGivesErrorResult() {
        // The server does not serve /missing, which gives the 404 asserted below.
        DownloadContext context = new DownloadContext("f", new DownloadRequest(server.url("/missing"), "f.bin", null, 100, null),
                dir.getPath(), null, null);
        DownloadResult result = BundledExample.download(context);
        assertFalse(result.isSuccessful());
        // The error message begins with the response code, followed by a newline.
        assertTrue(result.getError().getMessage().startsWith("responseCode 404\n"));
        // A failed download leaves neither a file nor a record behind.
        assertFalse(new File(dir, "f.bin").exists());
        assertNull(SdkManager.getInstance().getRecordCache().find("f", dir.getPath()));
    }

    @Test
    public void rangedBodyOfChangedFileIsNotWrittenAtZero() throws Exception {
        cancelAtFortyPercent();
        // The replacement has the same length but different bytes (seed 2), and the new etag marks
        // it as a changed file.
        byte[] changed = bytes(served.length, 2);
        server.content = changed;
        server.etag = "\"v2\"";

        DownloadResult result = BundledExample.download(context("f", null));
        // The resume against the changed file fails, and the partial file and its record are
        // removed.
        assertFalse(result.isSuccessful());
        assertFalse(new File(dir, "f.bin").exists());
        assertNull(SdkManager.getInstance().getRecordCache().find("f", dir.getPath()));

        // With nothing stored, the next download starts at "bytes=0-" and saves the new content.
        assertTrue(BundledExample.download(context("f", null)).isSuccessful());
        assertEquals("bytes=0-", server.lastRange);
        assertArrayEquals(changed, saved());
    }

    @Test
    public void restartDeletesOlderLongerFile() throws Exception {
        // With no etag, the only thing left on disk is an older file 5000 bytes longer, with no
        // record. The download must replace it whole, so saved() equals served with no trailing
        // bytes.
        server.etag = null;
        Files.write(new File(dir, "f.bin").toPath(), bytes(served.length + 5000, 3));
        assertTrue(BundledExample.download(context("f", null)).isSuccessful());
        assertArrayEquals(served, saved());
    }

    @Test
    public void externalDirOnlyForWholeFilesWithStoragePermissionUpToApi28() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 and restored in the finally block, so other tests keep
        // Robolectric's level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            // The external directory is picked only for a target of 100 with both storage
            // permissions granted. A target of 50, or a denied write permission, keeps the
            // internal one.
            assertEquals("/ext", resolve(100));
            assertEquals("/int", resolve(50));
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            assertEquals("/int", resolve(100));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void campaignCacheKeepsCampaignsPerUnit() {
        InterstitialCampaignCache cache = InterstitialCampaignCache.getInstance();
        // The space and single quotes in the unit id check that such ids are stored and queried
        // intact.
        String unitA = "unit 'A'";
        cache.saveCampaign(new CampaignEx(1L, "one", "d1", "u1"), unitA);
        cache.saveCampaign(new CampaignEx(2L, "two", "d2", "u2"), unitA);
        cache.saveCampaign(new CampaignEx(1L, "one", "d1", "u1"), "unit-B");
        // The most recently saved campaign comes first within a unit. The same campaign saved
        // under unit-B is kept separately.
        assertEquals("[2 two, 1 one]", ids(cache.getCampaigns(unitA, 0)));
        assertEquals("[1 one]", ids(cache.getCampaigns("unit-B", 0)));

        // After updateRecord, campaign 2 leaves the list asked with 0 and appears in the list
        // asked with 1.
        cache.updateRecord(2L, unitA);
        assertEquals("[1 one]", ids(cache.getCampaigns(unitA, 0)));
        assertEquals("[2 two]", ids(cache.getCampaigns(unitA, 1)));

        // Deletion matches by id alone, since the other fields are null, and only within unitA.
        // The unit-B copy stays.
        cache.deleteCampaign(new CampaignEx(1L, null, null, null), unitA);
        assertEquals("[]", ids(cache.getCampaigns(unitA, 0)));
        assertEquals("[1 one]", ids(cache.getCampaigns("unit-B", 0)));
        // An empty unit id gives null rather than an empty list.
        assertNull(cache.getCampaigns("", 0));
    }

    @Test
    public void trackerReportsOffThenOnOnlyWhenUnlocked() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> states = new ArrayList<Boolean>();
        b.a().a(app);
        b.a().a(new b.a() {
            @Override
            public void a(boolean isScreenOn) {
                states.add(isScreenOn);
            }
        });
        b.a().b();
        // The assertions expect two SCREEN_OFF broadcasts to add a single false. They expect
        // SCREEN_ON to add nothing while the keyguard shadow reports restricted input mode.
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_OFF);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals("[false]", states.toString());
        assertFalse(b.a().d());

        // USER_PRESENT is expected to add true.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals("[false, true]", states.toString());
        assertTrue(b.a().d());
    }

    private long cancelAtFortyPercent() {
        // A one-element array lets the anonymous listener reach the context it belongs to, which
        // is not yet assigned when the listener is built.
        final DownloadContext[] context = new DownloadContext[1];
        context[0] = context("f", new DownloadContext.ProgressListener() {
            @Override
            public void onProgress(DownloadRequest request, DownloadProgress progress) {
                // Cancels from the first report at or above 40 percent, for example 40960 of
                // 102400 bytes. Later reports before the loop stops only set the same status
                // again.
                if (progress.getPercent() >= 40) {
                    context[0].setStatus(DownloadStatus.CANCELLED);
                }
            }
        });
        assertTrue(BundledExample.download(context[0]).isCancelled());
        // Returns the count held in the record cache, which the resume test compares with the file
        // length and the Range header.
        return SdkManager.getInstance().getRecordCache().find("f", dir.getPath()).getDownloadedBytes();
    }

    private DownloadContext context(String id, DownloadContext.ProgressListener listener) {
        // The 100 is the target progress, as resolve() shows, so the whole file is wanted. No
        // external directory is given.
        return new DownloadContext(id, new DownloadRequest(server.url("/file"), "f.bin", null, 100, null), dir.getPath(), null, listener);
    }

    private String resolve(int targetProgress) {
        // The URL is never fetched here. execute only picks a directory, and its null result is
        // asserted.
        DownloadContext context = new DownloadContext("f", new DownloadRequest("http://127.0.0.1/", "f.bin", null, targetProgress, null),
                "/int", "/ext", null);
        assertNull(new CachePathResolver(context).execute());
        return context.getCacheDirectory();
    }

    private byte[] saved() throws Exception {
        return Files.readAllBytes(new File(dir, "f.bin").toPath());
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Idling the main looper lets receivers on it run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] bytes(int size, long seed) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    private static String ids(List<CampaignEx> campaigns) {
        List<String> ids = new ArrayList<String>();
        for (CampaignEx campaign : campaigns) {
            // Formats each campaign as "id appName" to keep assertions short.
            ids.add(campaign.getId() + " " + campaign.getAppName());
        }
        return ids.toString();
    }
}
