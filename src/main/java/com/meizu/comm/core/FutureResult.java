/*
 * Lets a thread block until a network request answers. It registers as both response and error
 * listener, and its get methods wait on its own monitor until onResponse, onErrorResponse or
 * cancel wakes them. cancel and isCancelled act only once the request field is set; while it is
 * null, cancel returns false. An error is thrown as ExecutionException, and a wake-up with no
 * response, from cancellation or an elapsed timeout, ends in TimeoutException.
 */
package com.meizu.comm.core;

import android.os.SystemClock;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 代表异步执行的结果。
 */
public class FutureResult<T> implements Future<T>, ResponseWrapper.ResponseListener<T>, ResponseWrapper.ErrorListener {

    public static <E> FutureResult<E> create() {
        return new FutureResult<E>();
    }

    public NetworkRequest<?> request;
    public boolean done = false;
    public T result;
    public AdException failure;

    @Override
    public synchronized void onErrorResponse(AdException e) {
        this.failure = e;
        notifyAll();
    }

    @Override
    public synchronized void onResponse(T response) {
        done = true;
        result = response;
        notifyAll();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (request == null) {
            return false;
        } else if (!isDone()) {
            request.cancel();
            notifyAll();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            // Should never happen as timeout is not passed.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is converted to whole milliseconds, so 2 SECONDS becomes 2000, and anything
        // under a millisecond becomes 0, which fails at once unless a result is already in.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    @Override
    public boolean isCancelled() {
        if (request == null) {
            return false;
        } else {
            return request.isCanceled();
        }
    }

    @Override
    public synchronized boolean isDone() {
        // Cancellation counts as done, which ends both wait loops even though no result arrived.
        return done || failure != null || isCancelled();
    }

    public final synchronized T awaitResult(Long timeoutMs)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Failure is checked before done, so an error wins even if a response was also delivered.
        if (failure != null) {
            throw new ExecutionException(failure);
        }

        if (done) {
            return result;
        }

        if (timeoutMs == null) {
            // Wait indefinitely.
            while (!isDone()) {
                wait(0);
            }
        } else if (timeoutMs > 0) {
            long now = SystemClock.uptimeMillis();
            long deadline = now + timeoutMs;
            // The loop re-checks after each wake-up and waits only for the time left. For example,
            // with a 500 ms timeout and an early wake at 200 ms, it waits 300 ms more.
            while (!isDone() && now < deadline) {
                wait(deadline - now);
                now = SystemClock.uptimeMillis();
            }
        }

        if (failure != null) {
            throw new ExecutionException(failure);
        }

        if (!done) {
            throw new TimeoutException();
        }

        return result;
    }

}
