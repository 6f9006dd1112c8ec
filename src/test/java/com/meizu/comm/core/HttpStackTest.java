/*
 * Drives the request path of HttpHelper and RequestManager against a local HttpServer that counts
 * the requests it receives, checking that retries, timeouts and cancellation reach the caller as
 * errors. serveLocally starts the server and sets the meizu.ads.server property to its loopback
 * port. tearDown then opens the release latch so any handler still waiting answers at once, stops
 * the server and clears the property. JUnit builds a fresh instance for each test, so hits starts
 * at zero and release starts closed every time.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    /**
     * Stays null in cancelWakesAWaitingGet, which never calls serveLocally, so tearDown checks it
     * before stopping.
     */
    HttpServer local;
    final AtomicInteger hits = new AtomicInteger();
    /**
     * Each handler waits on this latch for its delay, and counting it down ends every such wait
     * early.
     */
    final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() {
        TestSupport.init();
    }

    @After
    public void tearDown() {
        // Released before stop so handler threads blocked in await return immediately instead of
        // sitting out their full delay.
        release.countDown();
        if (local != null) {
            local.stop(0);
        }
        // Cleared so the port set by serveLocally does not carry into the next test.
        System.clearProperty("meizu.ads.server");
    }

    @Test
    public void errorStatusIsRetriedOnceThenDeliveredAsError() throws Exception {
        // Every request is answered with 503 at once, so both the first try and the retry fail the
        // same way.
        serveLocally(503, 0);
        final AtomicReference<String> error = new AtomicReference<>();
        HttpHelper.getInstance().requestConfigAsync(TestSupport.APP_KEY, 3, "POS1", new ResultCallback<AdConfigResponse>() {
            @Override
            public void onResult(AdConfigResponse response) {
                error.set("unexpected result");
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        });
        // Blocks until one of the two callbacks has filled error.
        TestSupport.waitFor(() -> error.get() != null, 5000);
        assertTrue(error.get(), error.get().startsWith("-1 "));
        // The handler increments hits once per request, so 2 means the first try plus exactly one
        // retry.
        assertEquals("one try and one retry", 2, hits.get());
    }

    @Test
    public void unansweredRequestTimesOutAfterItsRetry() throws Exception {
        // The 200 answer comes only after 5000 ms, far past the 200 ms timeout set below, so both
        // attempts time out. tearDown's release frees the handlers that are still waiting.
        serveLocally(200, 5000);
        FutureResult<String> future = FutureResult.create();
        JsonRequest request = new JsonRequest(1, HttpHelper.getInstance().getConfigUrl(), "{}", future, future);
        // A 200 ms timeout with one retry and a factor of 1f, matching the two hits asserted at
        // the end.
        request.retryPolicy = new DefaultRetryPolicy(200, 1, 1f);
        RequestManager.getInstance().addRequest(request);
        TestSupport.waitFor(future::isDone, 5000);
        try {
            // get rethrows the delivered error wrapped in ExecutionException, so reaching the next
            // line means a result arrived instead.
            future.get();
            throw new AssertionError("no error delivered");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof TimeoutAdException);
        }
        assertEquals(2, hits.get());
    }

    @Test
    public void cancelWakesAWaitingGet() throws Exception {
        final FutureResult<String> future = FutureResult.create();
        // The request is only attached for cancel to act on and is never queued, so the waiting
        // get can end only through cancel or its own 30 s limit.
        future.request = new JsonRequest(1, "http://127.0.0.1:1/", "{}", future, future);
        final AtomicReference<Throwable> outcome = new AtomicReference<>();
        Thread waiter = new Thread(() -> {
            try {
                future.get(30, TimeUnit.SECONDS);
            } catch (Throwable e) {
                outcome.set(e);
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        // Spins until the waiter is parked inside the timed get, so cancel is known to run while
        // get is blocked.
        while (waiter.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(10);
        }
        assertTrue(future.cancel(true));
        waiter.join(5000);
        // A cancelled FutureResult is expected to wake get with TimeoutException, not with
        // CancellationException.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof TimeoutException);
    }

    /** A server that counts requests and answers with the status after the delay. */
    void serveLocally(final int status, final long delayMs) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below; a backlog of 0
        // means the system default.
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets the retry's request be handled while the first handler is still
        // blocked in its delay.
        local.setExecutor(Executors.newCachedThreadPool());
        local.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                release.await(delayMs, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends no body, so the status code alone decides the outcome.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        local.start();
        System.setProperty("meizu.ads.server", "http://127.0.0.1:" + local.getAddress().getPort());
    }
}
