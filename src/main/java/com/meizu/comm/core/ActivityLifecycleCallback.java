/*
 * Forwards activity lifecycle events to the express native ad platforms that the container holds:
 * ON_RESUME goes to each platform that is ResumeAware and ON_DESTROY to each that is DestroyAware.
 * Other events are ignored.
 */
package com.meizu.comm.core;

public class ActivityLifecycleCallback implements LifecycleHelper.LifecycleCallback {

  public final ExpressNativeAdProcessor container;

  public ActivityLifecycleCallback(ExpressNativeAdProcessor container) {
    this.container = container;
  }

  @Override
  public void onEvent(LifecycleHelper.LifecycleEvent event) {
    // A null or empty platform list ends the call early, before any event comparison is made.
    if (ExpressNativeAdProcessor.getPlatforms(container) == null || ExpressNativeAdProcessor.getPlatforms(container).size() == 0) {
      return;
    }

    for (BaseExpressNativeAd adPlatform : ExpressNativeAdProcessor.getPlatforms(container)) {
      if (event.equals(LifecycleHelper.LifecycleEvent.ON_RESUME)) {
        if (adPlatform instanceof ResumeAware) {
          ((ResumeAware) adPlatform).onResume();
        }
      } else if (event.equals(LifecycleHelper.LifecycleEvent.ON_DESTROY)) {
        if (adPlatform instanceof DestroyAware) {
          ((DestroyAware) adPlatform).onDestroy();
        }
      }
    }
  }

}
