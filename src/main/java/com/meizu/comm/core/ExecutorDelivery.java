/*
 * Posts network results to the handler's thread. Each delivery marks the request, then wraps the
 * request, the response and an optional follow-up runnable in a DeliveryTask. Errors are wrapped
 * as an error ResponseWrapper, so one task type handles both outcomes. The task checks for
 * cancellation first, then calls deliverResponse or deliverError, finishes the request, and only
 * then runs the follow-up.
 */
package com.meizu.comm.core;

import android.os.Handler;

/**
 * Delivers responses and errors by posting them to a handler (the main looper's).
 */
public class ExecutorDelivery implements ResponseDelivery {
    public final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void deliverResponse(NetworkRequest<?> request, ResponseWrapper<?> response) {
        deliverResponse(request, response, null);
    }

    @Override
    public void deliverResponse(NetworkRequest<?> request, ResponseWrapper<?> response, Runnable runnable) {
        request.addMarker("post-response");
        handler.post(new DeliveryTask(request, response, runnable));
    }

    @Override
    public void deliverError(NetworkRequest<?> request, AdException error) {
        request.addMarker("post-error");
        handler.post(new DeliveryTask(request, ResponseWrapper.forError(error), null));
    }

    /** Runs on the handler's thread: hands the result to the request, then finishes it. */
    public static final class DeliveryTask implements Runnable {
        public final NetworkRequest request;
        public final ResponseWrapper response;
        public final Runnable runnable;

        public DeliveryTask(NetworkRequest<?> request, ResponseWrapper<?> response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A request canceled after posting is finished without either callback, and its
            // follow-up runnable is skipped as well.
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.data);
            } else {
                request.deliverError(response.error);
            }
            // finish is called before the follow-up runnable, so the runnable always sees a
            // finished request.
            request.finish("done");
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
