/*
 * Maps FileDownloader task callbacks onto notification items kept in a
 * FileDownloadNotificationHelper. A pending or dispatched task gets an item from the abstract
 * createDownloadTask, and that item is added to the helper. Progress callbacks push byte counts,
 * while pending, started and retry show an indeterminate state. Completion, error and pause go
 * through handleProgress, which removes the item and cancels it unless isResolved says otherwise.
 * Subclasses can override isIgnored to skip tasks; by default nothing is ignored and nothing
 * counts as resolved.
 */
package android;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

public abstract class DownloadListenerAdapter extends FileDownloadListener {
   public final FileDownloadNotificationHelper helper;

   public DownloadListenerAdapter(FileDownloadNotificationHelper helper) {
      // The helper is rejected here if null, because every later notification call goes through
      // it.
      if (helper == null) {
         throw new IllegalArgumentException("helper must not be null!");
      } else {
         this.helper = helper;
      }
   }

   public void blockComplete(BaseDownloadTask task) {
   }

   public void completed(BaseDownloadTask task) {
      this.handleProgress(task);
   }

   public void error(BaseDownloadTask task, Throwable e) {
      this.handleProgress(task);
   }

   public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      this.handleProgress(task);
   }

   public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      this.dispatchStart(task);
      this.saveProgress(task);
   }

   public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      // The byte counts passed in are not used. saveResult reads the small-file counts from the
      // task instead.
      this.saveResult(task, soFarBytes, totalBytes);
   }

   public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
      super.retry(task, e, soFarBytes, totalBytes);
      this.saveProgress(task);
   }

   public void started(BaseDownloadTask task) {
      super.started(task);
      this.saveProgress(task);
   }

   public void warn(BaseDownloadTask task) {
   }

   public void dispatchById(int taskId) {
      // An id of zero is treated as no task.
      if (taskId == 0) {
         return;
      }

      // Only tasks still in FileDownloadList can be dispatched; an id that has left it does
      // nothing.
      BaseDownloadTask.IRunningTask status = FileDownloadList.getImpl().get(taskId);
      if (status != null) {
         BaseDownloadTask task = status.getOrigin();
         this.dispatchStart(task);
      }

   }

   public void dispatchStart(BaseDownloadTask task) {
      if (!this.isIgnored(task)) {
         BaseNotificationItem downloadTask = this.createDownloadTask(task);
         // createDownloadTask may return null, in which case nothing is added.
         if (downloadTask != null) {
            this.helper.add(downloadTask);
         }

      }
   }

   public abstract BaseNotificationItem createDownloadTask(BaseDownloadTask task);

   public void handleProgress(BaseDownloadTask task) {
      if (!this.isIgnored(task)) {
         this.helper.showIndeterminate(task.getId(), task.getStatus());
         // remove returns null for a task that never got an item. Because isResolved returns false
         // by default, every removed item is cancelled.
         BaseNotificationItem downloadTask = this.helper.remove(task.getId());
         if (!this.isResolved(task, downloadTask)) {
            if (downloadTask != null) {
               downloadTask.cancel();
            }
         }

      }
   }

   /**
    * Hook for subclasses: returning true keeps a finished task's notification from being
    * cancelled.
    */
   public boolean isResolved(BaseDownloadTask task, BaseNotificationItem downloadTask) {
      return false;
   }

   public boolean isIgnored(BaseDownloadTask task) {
      return false;
   }

   public FileDownloadNotificationHelper getHelper() {
      return this.helper;
   }

   public void saveProgress(BaseDownloadTask task) {
      if (!this.isIgnored(task)) {
         this.helper.showIndeterminate(task.getId(), task.getStatus());
      }
   }

   public void saveResult(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      if (!this.isIgnored(task)) {
         this.helper.showProgress(task.getId(), task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
      }
   }
}
