/*
 * Picks the directory a download is cached in and stores it, with a storage mode, in the shared
 * DownloadContext. The internal directory is required. The external one is used only when it is
 * set, the device runs API 28 or lower, both external storage permissions are granted and the
 * request targets 100 percent. Every other case, including any exception while checking, falls
 * back to the internal directory. execute returns null, so later steps read the choice from the
 * context.
 */
package com.mintegral.msdk.base.download.task;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.mintegral.msdk.base.download.DownloadResult;

public final class CachePathResolver implements DownloadStrategy {
   public String externalDir;
   public String internalDir;
   public String resolvedDir;
   /**
    * 0 for the internal directory, 1 for the external one; copied into the context.
    */
   public int storageMode;
   public DownloadContext state;

   public CachePathResolver(DownloadContext state) {
      this.state = state;
   }

   @Override
   public final DownloadResult execute() {
      this.externalDir = this.state.getExternalCacheDirectory();
      this.internalDir = this.state.getInternalCacheDirectory();
      // Thrown before the try block, so nothing is written to the context in this case.
      if(TextUtils.isEmpty(this.internalDir)) {
         throw new RuntimeException("必须指定 cacheDirectoryPathInternal");
      } else {
         try {
            if(TextUtils.isEmpty(this.externalDir)) {
               this.resolvedDir = this.internalDir;
               this.storageMode = 0;
            } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
               this.resolvedDir = this.internalDir;
               this.storageMode = 0;
            } else if(SdkManager.getInstance().getContext() != null && SdkManager.getInstance().getContext().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED && SdkManager.getInstance().getContext().checkPermission("android.permission.READ_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
               // With permissions granted, a partial download still stays internal; only a target
               // of 100 goes external.
               if(this.state.getDownloadRequest().getTargetProgress() == 100) {
                  this.resolvedDir = this.externalDir;
                  this.storageMode = 1;
               } else {
                  this.resolvedDir = this.internalDir;
                  this.storageMode = 0;
               }
            } else {
               this.resolvedDir = this.internalDir;
               this.storageMode = 0;
            }
         } catch (Exception exception) {
            this.resolvedDir = this.internalDir;
            this.storageMode = 0;
         } finally {
            this.state.setCacheDirectory(this.resolvedDir);
            this.state.setStorageMode(this.storageMode);
         }

         return null;
      }
   }
}
