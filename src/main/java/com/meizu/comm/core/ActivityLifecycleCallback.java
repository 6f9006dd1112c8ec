package com.meizu.comm.core;

import java.util.List;

public class ActivityLifecycleCallback implements LifecycleHelper.LifecycleCallback {

  public final AdListContainer container;

  public ActivityLifecycleCallback(AdListContainer container) {
    this.container = container;
  }

  @Override
  public void onEvent(LifecycleHelper.LifecycleEvent event) {
    if (AdListContainer.getPlatforms(container) == null || AdListContainer.getPlatforms(container).size() == 0) {
      return;
    }

    for (AdPlatform adPlatform : (List<AdPlatform>) AdListContainer.getPlatforms(container)) {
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
