/*
 * Performs one HTTP download attempt that resumes from the byte count held in the DownloadContext.
 * execute checks for cancellation and sends a no-cache GET with a Range header. It then decides
 * from the status code and ETag whether the saved bytes can be kept, and hands the body to
 * writeToFile, which records the download in the DownloadRecordStore, writes at the saved offset
 * and reports progress through the context. Network failures go to onException, which removes the
 * stored record and marks the result failed. The context's byte counts and status are shared with
 * the caller and are read and updated throughout, and the finally block closes the stream, file
 * sink, response and call whatever the outcome.
 */
package com.mintegral.msdk.base.download.task;

import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.base.download.DownloadError;
import com.mintegral.msdk.base.download.DownloadProgress;
import com.mintegral.msdk.base.download.DownloadRequest;
import com.mintegral.msdk.base.download.DownloadResult;
import com.mintegral.msdk.base.download.DownloadStatus;
import com.mintegral.msdk.base.download.record.DownloadRecord;
import com.mintegral.msdk.base.download.record.DownloadRecordStore;
import com.mintegral.msdk.base.download.cache.CacheFileManager;
import com.mintegral.msdk.base.download.cache.file.FileSink;
import com.mintegral.msdk.base.download.cache.file.FileSinkImpl;
import com.mintegral.msdk.base.download.util.DownloadUtils;
import com.mintegral.msdk.base.download.util.ProgressCalculator;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class HttpDownloadTask implements DownloadStrategy {
   public final DownloadContext context;
   /**
    * Stored record from an earlier attempt, or null; reset to null when a restart is needed and
    * replaced by writeToFile.
    */
   public DownloadRecord downloadInfo;
   public final DownloadRecordStore infoStore;
   public volatile DownloadRequest request;
   public FileSink fileSink;
   public InputStream inputStream;
   public DownloadResult result;
   public ResponseBody responseBody;
   /**
    * ETag of the current response, empty when the header is missing; compared with the stored
    * record's ETag.
    */
   public String eTag = "";

   public HttpDownloadTask(DownloadContext context, DownloadRecord downloadInfo, DownloadRecordStore infoStore, DownloadRequest request) {
      this.context = context;
      this.downloadInfo = downloadInfo;
      this.infoStore = infoStore;
      this.request = request;
   }

   public static DownloadStrategy create(DownloadContext context, DownloadRecord downloadInfo, DownloadRecordStore infoStore, DownloadRequest request) {
      return new HttpDownloadTask(context, downloadInfo, infoStore, request);
   }

   @Override
   public final DownloadResult execute() {
      result = new DownloadResult();
      String fileName = this.request.getFileName();
      String directory = this.context.getCacheDirectory();
      String downloadId = this.context.getDownloadId();
      // Built for each call from the shared client with this download's timeouts in milliseconds;
      // the network interceptor forwards each request unchanged.
      OkHttpClient client = SdkManager.getInstance().getHttpClient().newBuilder().connectTimeout(this.context.getConnectTimeout(), TimeUnit.MILLISECONDS).readTimeout(this.context.getReadTimeout(), TimeUnit.MILLISECONDS).writeTimeout(this.context.getWriteTimeout(), TimeUnit.MILLISECONDS).callTimeout(this.context.getCallTimeout(), TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).addNetworkInterceptor(new Interceptor() {
         @Override
         public final Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
         }
      }).build();
      CacheControl cacheControl = (new CacheControl.Builder()).noCache().build();
      // Asks for the bytes after those already saved, so 1024 saved bytes give bytes=1024-, and 0
      // asks for the whole file.
      String range = String.format(Locale.ENGLISH, "bytes=%d-", this.context.getDownloadedBytes());
      // A download cancelled before this point returns a cancelled result without sending any
      // request.
      if(this.context.getStatus() == DownloadStatus.CANCELLED) {
         this.result.setCancelled(true);
         return this.result;
      }

      SdkManager.getInstance().getLogger().log("DownloadTask", "准备从网络请求： " + range);
      Call call = client.newCall((new Request.Builder()).url(this.request.getUrl()).cacheControl(cacheControl).addHeader("Range", range).build());
      Response response = null;
      try {
         response = call.execute();
         // A missing response or body counts as a failure without any exception being thrown.
         if(!DownloadUtils.isNull(response) && !DownloadUtils.isNull(response.body())) {
            int code = response.code();
            if(!response.isSuccessful()) {
               SdkManager.getInstance().getLogger().log("DownloadTask", "网络请求失败： " + code);
               // The error body is read into the message, so a failing status still consumes the
               // body.
               this.result.setError(new DownloadError(new IOException("responseCode " + code + "\n" + response.body().string())));
               this.result.setSuccessful(false);
            } else {
               SdkManager.getInstance().getLogger().log("DownloadTask", "网络请求成功");
               this.eTag = response.header("ETag", "");
               DownloadRecord record = this.downloadInfo;
               // a partial response can only be appended when the stored ETag still matches
               boolean restart = !(code == 206 && !TextUtils.isEmpty(this.eTag) && (record == null || TextUtils.equals(this.eTag, record.getETag())));
               // A 200, or a 206 whose ETag is empty or differs from the stored one, means the
               // bytes cannot be appended. Offset, total, stored record and partial file are all
               // dropped, so writing starts at 0. A 206 body that starts past 0 is not written:
               // the result is an error and the next attempt asks from 0.
               if(restart) {
                  // Computed before the offset is zeroed below; for example, 4000 saved bytes and
                  // a 206 give true, so the file is deleted and this attempt ends with an error.
                  boolean rangedBody = code == 206 && this.context.getDownloadedBytes() > 0L;
                  SdkManager.getInstance().getLogger().log("DownloadTask", (new StringBuilder("移除： handlerRequestSuccessful： ")).append(restart).append(" ").append(this.eTag).append(" ").append(this.downloadInfo == null?"null":this.downloadInfo.getETag()).append(" ").append(code).toString());
                  this.context.setDownloadedBytes(0L);
                  this.context.setTotalBytes(0L);
                  if(DownloadUtils.isNotNull(this.infoStore)) {
                     // The record is removed under the same id and directory that writeToFile
                     // uses, and downloadInfo is nulled next, so writeToFile inserts a fresh
                     // record.
                     this.infoStore.remove(downloadId, directory);
                  }

                  this.downloadInfo = null;
                  CacheFileManager.getInstance().delete(new File(this.context.getCacheDirectory(), this.request.getFileName()));
                  if(rangedBody) {
                     this.result.setError(new DownloadError(new IOException("ranged response does not match the saved bytes, retry from 0")));
                     this.result.setSuccessful(false);
                     return this.result;
                  }
               }

               SdkManager.getInstance().getLogger().log("DownloadTask", "网络请求成功，开始读取数据");
               this.responseBody = response.body();
               if(DownloadUtils.isNull(this.responseBody)) {
                  this.result.setError(new DownloadError(new IOException("response body is null")));
                  this.context.setTotalBytes(0L);
                  this.context.setDownloadedBytes(0L);
                  this.result.setSuccessful(false);
               } else {
                  long contentLength = this.responseBody.contentLength();
                  // On a resume the earlier total is kept, because a 206 length counts only the
                  // rest: a total of 10000 with 4000 saved stays 10000 although the body reports
                  // 6000.
                  if(this.context.getTotalBytes() == 0L) {
                     this.context.setTotalBytes(contentLength);
                  }

                  this.inputStream = this.responseBody.byteStream();
                  if(DownloadUtils.isNotNull(this.inputStream)) {
                     this.writeToFile(fileName, directory, downloadId, this.eTag);
                  } else {
                     this.result.setError(new DownloadError(new IOException("response inputStream is null")));
                     this.result.setSuccessful(false);
                  }
               }
            }
         } else {
            this.result.setError(new DownloadError(new IOException("response is null")));
            this.result.setSuccessful(false);
         }
      } catch (UnknownHostException exception) {
         // Evicting pooled connections makes the next attempt open fresh ones instead of reusing
         // one that failed here.
         client.connectionPool().evictAll();
         this.onException(fileName, directory, downloadId, exception);
         Log.e("DownloadTask", "UnknownHostException: " + exception.getLocalizedMessage() + " " + this.request.getUrl());
      } catch (SocketTimeoutException exception) {
         client.connectionPool().evictAll();
         this.onException(fileName, directory, downloadId, exception);
         Log.e("DownloadTask", "SocketTimeoutException: " + exception.getLocalizedMessage() + " " + this.request.getUrl());
      } catch (IOException exception) {
         this.onException(fileName, directory, downloadId, exception);
         Log.e("DownloadTask", "IOException: " + exception.getLocalizedMessage() + " " + this.request.getUrl());
      } catch (Exception exception) {
         // IllegalAccessException is not declared by the calls above; anything else is passed on unchanged
         if(!(exception instanceof IllegalAccessException)) {
            throw exception;
         }

         this.onException(fileName, directory, downloadId, exception);
         Log.e("DownloadTask", "IllegalAccessException: " + exception.getLocalizedMessage() + " " + this.request.getUrl());
      } finally {
         // Closed in order: stream, file sink, response and body, then the call is cancelled if it
         // is not already; failures from the first three closes are ignored or printed.
         if(DownloadUtils.isNotNull(this.inputStream)) {
            try {
               this.inputStream.close();
            } catch (IOException ignored) {
               ;
            }
         }

         if(DownloadUtils.isNotNull(this.fileSink)) {
            try {
               this.fileSink.close();
            } catch (IOException ignored) {
               ;
            }
         }

         if(DownloadUtils.isNotNull(response)) {
            try {
               response.body().close();
               response.close();
            } catch (Exception closeException) {
               closeException.printStackTrace();
            }
         }

         if(DownloadUtils.isNotNull(this.responseBody)) {
            this.responseBody.close();
         }

         if(!call.isCanceled()) {
            call.cancel();
         }
      }

      return this.result;
   }

   /**
    * Only the stored record is removed here; the partial file and the context's byte counts are
    * left as they are.
    */
   private void onException(String fileName, String directory, String downloadId, Exception exception) {
      if (DownloadUtils.isNotNull(infoStore)) {
         SdkManager.getInstance().getLogger().log("DownloadTask","移除：handlerException");
         infoStore.remove(downloadId, directory);
      }

      result.setError(new DownloadError(exception));
      result.setSuccessful(false);
   }

   /**
    * Called only after a successful response with a non-null stream; the caller's finally block
    * closes both the stream and the sink opened here.
    */
   private void writeToFile(String fileName, String directory, String downloadId, String responseETag) throws IOException {
      // A first attempt inserts a record with the response ETag, 0 saved bytes and a count of 1. A
      // later one updates the stored record, keeping its ETag, directory, file name and saved
      // bytes and adding 1 to the count.
      if(DownloadUtils.isNull(this.downloadInfo)) {
         this.downloadInfo = DownloadRecord.create(this.context.getDownloadId(), this.request.getUrl(), this.request.getMetadata(), responseETag, directory, this.request.getFileName(), this.context.getTotalBytes(), 0L, this.request.getTargetProgress(), 1, this.request.getExtras());
         this.infoStore.insert(this.downloadInfo);
      } else {
         this.downloadInfo = DownloadRecord.create(this.downloadInfo.getDownloadId(), this.downloadInfo.getUrl(), this.request.getMetadata(), this.downloadInfo.getETag(), this.downloadInfo.getDirectory(), this.downloadInfo.getFileName(), this.context.getTotalBytes(), this.downloadInfo.getDownloadedBytes(), this.request.getTargetProgress(), this.downloadInfo.getDownloadCount() + 1, this.request.getExtras());
         this.infoStore.update(this.downloadInfo, directory);
      }

      CacheFileManager.getInstance();
      File file = new File(directory, fileName);
      if(!file.getParentFile().exists()) {
         file.getParentFile().mkdirs();
      }

      // createNewFile leaves an existing file untouched, so partial bytes survive for the seek
      // below.
      file.createNewFile();
      this.fileSink = new FileSinkImpl(file);
      // Writing begins at the saved offset, appending after bytes kept from earlier attempts, or
      // at 0 after a restart.
      this.fileSink.seek(this.context.getDownloadedBytes());
      byte[] buffer = new byte[SdkManager.getInstance().getBufferSize()];

      while(true) {
         int read = this.inputStream.read(buffer);
         if(read == -1) {
            break;
         }

         this.fileSink.write(buffer, 0, read);
         // The context offset grows by each chunk, so a later Range header resumes where this loop
         // stopped; flushing every chunk keeps the file in step with that count.
         this.context.setDownloadedBytes(this.context.getDownloadedBytes() + read);
         this.fileSink.flush();
         int progress = ProgressCalculator.calculatePercent(this.context.getTotalBytes(), this.context.getDownloadedBytes());
         // Progress is reported only while not cancelled; a chunk read after cancellation is still
         // written and counted before the loop stops.
         if(this.context.getStatus() != DownloadStatus.CANCELLED) {
            this.context.onProgress(this.request, new DownloadProgress(this.context.getDownloadedBytes(), this.context.getTotalBytes(), progress));
         }

         // stop once the requested share of the file is on disk
         if(this.request.getTargetProgress() != 100 && progress >= this.request.getTargetProgress()) {
            break;
         }

         // Cancellation ends the loop but keeps the bytes already written; the result is marked
         // cancelled, so it is not set successful below.
         if(this.context.getStatus() == DownloadStatus.CANCELLED) {
            this.result.setCancelled(true);
            break;
         }
      }

      // The record cache receives the response ETag and the final byte counts, with the download
      // count already raised above.
      SdkManager.getInstance().getRecordCache().put(downloadId, directory, DownloadRecord.create(downloadId, this.request.getUrl(), this.request.getMetadata(), responseETag, directory, this.request.getFileName(), this.context.getTotalBytes(), this.context.getDownloadedBytes(), this.request.getTargetProgress(), this.downloadInfo.getDownloadCount(), this.request.getExtras()));
      if(!this.result.isCancelled()) {
         this.result.setSuccessful(true);
      }

   }
}
