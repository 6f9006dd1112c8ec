package com.meizu.comm.core;

public class InterstitialShowTask implements Runnable {

    public final MintegralInterstitialAd task;

    public InterstitialShowTask(MintegralInterstitialAd task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (MintegralInterstitialAd.getHandler(task) != null) {
            MintegralInterstitialAd.getHandler(task).show();
        }
        else {
            // State 5 marks failure when show is requested before a handler exists; the listener
            // gets error 1002.
            task.status = 5;
            if (MintegralInterstitialAd.getListener(task) != null) {
                MintegralInterstitialAd.getListener(task).onAdFailed(
                        MintegralInterstitialAd.getOurBlockId(task),
                        1002, "Not ready but call show()"
                );
            }
        }
    }
}
