/*
 * Exercises pieces of the bundled SDK directly, not through the ad API, inside one Robolectric
 * activity. A loopback FileServer serves 300 KiB of seeded random bytes, and download() plays the
 * caller's part for three downloads into a temp directory. The first download is whole, the second
 * is cancelled from its progress listener and then resumed, and the third asks for a path the
 * server answers with 404. SHA-256 digests show whether the saved bytes match the served ones. The
 * record store from SdkManager links the cancelled try to its resume, since both use the same
 * download id and directory. The campaign cache and the screen tracker are then driven and their
 * results printed.
 */
package com.meizu.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.mintegral.b.b;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.download.DownloadProgress;
import com.mintegral.msdk.base.download.DownloadRequest;
import com.mintegral.msdk.base.download.DownloadResult;
import com.mintegral.msdk.base.download.DownloadStatus;
import com.mintegral.msdk.base.download.record.DownloadRecord;
import com.mintegral.msdk.base.download.record.DownloadRecordStore;
import com.mintegral.msdk.base.download.task.CachePathResolver;
import com.mintegral.msdk.base.download.task.DownloadContext;
import com.mintegral.msdk.base.download.task.HttpDownloadTask;
import com.mintegral.msdk.base.download.task.SdkManager;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.interstitial.cache.InterstitialCampaignCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * AREA "bundled": the files in the bundled SDK's packages. Downloads a file from a loopback server
 * (whole, then cancelled and resumed, then a 404), keeps campaigns of two units in the campaign
 * cache, and runs the screen tracker on screen off / on broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledExample {

    @Test
    public void run() throws Exception {
        String appKey = ExampleMain.args()[1];
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // the SDK's init hands the app Context to the controller and the download side
        SdkController.getInstance().init(activity);
        System.out.println("sdk init: appKey=" + appKey);

        // 300 * 1024 = 307200 bytes. The fixed seed 7 gives the same bytes, and so the same
        // digest, on every run.
        byte[] served = new byte[300 * 1024];
        new Random(7).nextBytes(served);
        // The ETag value includes its double quotes, as HTTP writes entity tags.
        FileServer server = FileServer.start(served, "\"v1\"");
        File dir = Files.createTempDirectory("bundled").toFile();
        System.out.println("served: " + served.length + " bytes sha256=" + sha256(served));
        try {
            DownloadResult result = download(new DownloadContext("whole", new DownloadRequest(server.url("/file"),
                    "whole.bin", null, 100, null), dir.getPath(), null, null));
            byte[] saved = Files.readAllBytes(new File(dir, "whole.bin").toPath());
            System.out.println("download: successful=" + result.isSuccessful() + " size=" + saved.length
                    + " sha256=" + sha256(saved) + " matches=" + sha256(saved).equals(sha256(served)));

            // first try cancelled at 40 %, then resumed from the stored byte count
            final DownloadContext[] first = new DownloadContext[1];
            // The one-element array lets the anonymous listener reach this context, which is
            // assigned only after the constructor returns. By the time progress is reported,
            // first[0] is set.
            first[0] = new DownloadContext("resume", new DownloadRequest(server.url("/file"), "resume.bin", null, 100, null),
                    dir.getPath(), null, new DownloadContext.ProgressListener() {
                @Override
                public void onProgress(DownloadRequest request, DownloadProgress progress) {
                    // Progress is reported repeatedly, so once the percent reaches 40, every later
                    // report sets CANCELLED again. This status change is the only cancel signal
                    // given here.
                    if (progress.getPercent() >= 40) {
                        first[0].setStatus(DownloadStatus.CANCELLED);
                    }
                }
            });
            result = download(first[0]);
            // The record is looked up under the same id and directory that download() uses,
            // showing what a resume will start from.
            DownloadRecord record = SdkManager.getInstance().getRecordCache().find("resume", dir.getPath());
            System.out.println("first try: cancelled=" + result.isCancelled() + " bytes on disk="
                    + new File(dir, "resume.bin").length() + " stored bytes=" + record.getDownloadedBytes()
                    + " etag=" + record.getETag());
            // A fresh context with the same id "resume" and directory, so download() finds the
            // stored record and copies its byte counts in before the task runs.
            result = download(new DownloadContext("resume", new DownloadRequest(server.url("/file"), "resume.bin", null, 100, null),
                    dir.getPath(), null, null));
            saved = Files.readAllBytes(new File(dir, "resume.bin").toPath());
            // lastRange holds the Range header of the most recent request. It is read here, before
            // the 404 download below replaces it.
            System.out.println("resumed with Range " + server.lastRange + ": successful=" + result.isSuccessful()
                    + " size=" + saved.length + " sha256=" + sha256(saved) + " matches=" + sha256(saved).equals(sha256(served)));

            result = download(new DownloadContext("missing", new DownloadRequest(server.url("/missing"), "missing.bin", null, 100, null),
                    dir.getPath(), null, null));
            System.out.println("404: successful=" + result.isSuccessful() + " error=" + result.getError().getMessage().replace('\n', ' '));
        } finally {
            // The server is stopped even if a download or a file read throws.
            server.stop();
        }

        InterstitialCampaignCache cache = InterstitialCampaignCache.getInstance();
        cache.saveCampaign(new CampaignEx(1001L, "Puzzle", "a puzzle game", "http://127.0.0.1/1001.png"), "unit-A");
        cache.saveCampaign(new CampaignEx(1002L, "Racer", "a racing game", "http://127.0.0.1/1002.png"), "unit-A");
        cache.saveCampaign(new CampaignEx(2001L, "Notes", "a notes app", "http://127.0.0.1/2001.png"), "unit-B");
        // getCampaigns is called with 0 and with 1 as its second argument; the output labels these
        // two lists fresh and expired after updateRecord.
        System.out.println("campaigns saved: unit-A " + names(cache.getCampaigns("unit-A", 0)) + ", unit-B " + names(cache.getCampaigns("unit-B", 0)));
        cache.updateRecord(1001L, "unit-A");
        System.out.println("after updateRecord(1001): unit-A fresh " + names(cache.getCampaigns("unit-A", 0)) + ", expired " + names(cache.getCampaigns("unit-A", 1)));
        // Passes back exactly the list read for unit-B, so the next print shows what deleting it
        // leaves in both units.
        cache.deleteCampaigns(cache.getCampaigns("unit-B", 0), "unit-B");
        System.out.println("after deleting unit-B: unit-A " + names(cache.getCampaigns("unit-A", 0)) + ", unit-B " + names(cache.getCampaigns("unit-B", 0)));

        b tracker = b.a();
        tracker.a(activity);
        tracker.a(new b.a() {
            @Override
            public void a(boolean isScreenOn) {
                System.out.println("tracker listener: screen " + (isScreenOn ? "on" : "off"));
            }
        });
        tracker.b();
        System.out.println("tracker started: screen on=" + tracker.d());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Each broadcast is followed by idling the main looper, so receivers run and the listener
        // prints before the next broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        tracker.c();
        System.out.println("tracker stopped");
    }

    /** The caller's part of a download: choose the directory, resume from the stored record, run the task. */
    public static DownloadResult download(DownloadContext context) {
        // Runs before the record lookup below, which is keyed by context.getCacheDirectory().
        new CachePathResolver(context).execute();
        DownloadRecordStore store = SdkManager.getInstance().getRecordCache();
        // A null record means there was no earlier download under this id and directory, as for
        // "whole". With a record, as for the second "resume" download, its downloaded and total
        // byte counts are copied into the context first.
        DownloadRecord record = store.find(context.getDownloadId(), context.getCacheDirectory());
        if (record != null) {
            context.setDownloadedBytes(record.getDownloadedBytes());
            context.setTotalBytes(record.getTotalBytes());
        }
        // The task gets the record and store read above, along with the request held by the
        // context.
        return HttpDownloadTask.create(context, record, store, context.getDownloadRequest()).execute();
    }

    static String sha256(byte[] bytes) throws Exception {
        // BigInteger with signum 1 reads the 32-byte digest as unsigned. %064x pads the result to
        // 64 hex digits, so a digest starting with a zero byte keeps its leading "00".
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    /**
     * A null list gives an empty list. Each entry is the id and app name, e.g. "1001 Puzzle".
     */
    static List<String> names(List<CampaignEx> campaigns) {
        List<String> names = new ArrayList<String>();
        if (campaigns != null) {
            for (CampaignEx campaign : campaigns) {
                names.add(campaign.getId() + " " + campaign.getAppName());
            }
        }
        return names;
    }

    /** Serves one file at /file on 127.0.0.1 with an ETag (none when null) and "Range: bytes=N-"; other paths 404. */
    public static class FileServer implements HttpHandler {
        private final HttpServer server;
        /**
         * content, etag and lastRange are volatile because handle runs on the server's dispatcher
         * thread. The test thread reads lastRange, and it can replace the public fields.
         */
        public volatile byte[] content;
        public volatile String etag;
        public volatile String lastRange;

        private FileServer(byte[] content, String etag) throws IOException {
            this.content = content;
            this.etag = etag;
            // Port 0 lets the system choose a free port, which url reads back; backlog 0 uses the
            // system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // One context at "/" routes every path to handle, which answers 404 for anything but
            // /file.
            server.createContext("/", this);
            server.start();
        }

        public static FileServer start(byte[] content, String etag) throws IOException {
            return new FileServer(content, etag);
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        public void stop() {
            server.stop(0);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // content is read once, so a single response uses one array even if the field is
            // replaced meanwhile.
            byte[] file = content;
            lastRange = exchange.getRequestHeaders().getFirst("Range");
            OutputStream out = exchange.getResponseBody();
            if (!"/file".equals(exchange.getRequestURI().getPath())) {
                byte[] body = "not found".getBytes("UTF-8");
                exchange.sendResponseHeaders(404, body.length);
                out.write(body);
                exchange.close();
                return;
            }
            if (etag != null) {
                exchange.getResponseHeaders().set("ETag", etag);
            }
            int from = 0;
            // Only the open-ended form bytes=N- is parsed. E.g. with 307200 bytes and
            // "bytes=122880-", from is 122880 and Content-Range is "bytes 122880-307199/307200".
            if (lastRange != null && lastRange.startsWith("bytes=") && lastRange.endsWith("-")) {
                from = Integer.parseInt(lastRange.substring(6, lastRange.length() - 1));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            // The status is 206 whenever a Range header is present and 200 otherwise. The body
            // length counts from from to the end: 184320 in the example above.
            exchange.sendResponseHeaders(lastRange != null ? 206 : 200, file.length - from);
            out.write(file, from, file.length - from);
            exchange.close();
        }
    }
}
