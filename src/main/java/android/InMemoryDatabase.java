/*
 * Implements FileDownloadDatabase in memory, so download records last only as long as this object.
 * Task models are stored by id in one SparseArray and connection models in another, and each array
 * is locked on itself. Progress, pause, error, retry, connected and pending updates are ignored,
 * so stored models change only through insert, update, remove and clear. Completing a task drops
 * its model. The maintainer finds no records, and createFactory gives a DatabaseCustomMaker that
 * builds a fresh instance.
 */
package android;

import android.util.SparseArray;

import com.liulishuo.filedownloader.database.FileDownloadDatabase;
import com.liulishuo.filedownloader.model.ConnectionModel;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InMemoryDatabase implements FileDownloadDatabase {
   public final SparseArray<FileDownloadModel> models = new SparseArray<>();
   public final SparseArray<List<ConnectionModel>> tasksById = new SparseArray<>();

   public static DatabaseFactory createFactory() {
      return new DatabaseFactory();
   }

   public FileDownloadDatabase.Maintainer maintainer() {
      return new ModelCollection();
   }

   public void onTaskStart(int id) {
   }

   public void insertConnectionModel(ConnectionModel task) {
      int id = task.getId();
      synchronized(this.tasksById) {
         // A connection list is created on the first insert for an id. Later models are appended
         // even if their index repeats.
         List<ConnectionModel> tasks = this.tasksById.get(id);
         if (tasks == null) {
            tasks = new ArrayList<>();
            this.tasksById.put(id, tasks);
         }

         tasks.add(task);
      }
   }

   public void updateConnectionCount(int id, int index) {
   }

   public void updateConnectionModel(int id, int index, long writeBytes) {
      synchronized(this.tasksById) {
         List<ConnectionModel> tasks = this.tasksById.get(id);
         if (tasks == null) {
            return;
         }

         // Only the first connection with a matching index gets the new offset; an unknown id or
         // index changes nothing.
         Iterator<ConnectionModel> iterator = tasks.iterator();

         while(iterator.hasNext()) {
            ConnectionModel task = iterator.next();
            if (task.getIndex() == index) {
               task.setCurrentOffset(writeBytes);
               break;
            }
         }

      }
   }

   public void removeConnections(int id) {
      synchronized(this.tasksById) {
         this.tasksById.remove(id);
      }
   }

   public List<ConnectionModel> findConnectionModel(int id) {
      // Returns a new list, empty rather than null for an unknown id, so callers that change it
      // leave the stored list alone.
      List<ConnectionModel> tasks = new ArrayList<>();
      List<ConnectionModel> list;
      synchronized(this.tasksById) {
         list = this.tasksById.get(id);
      }
      if (list != null) {
         tasks.addAll(list);
      }

      return tasks;
   }

   public void insert(FileDownloadModel model) {
      synchronized(this.models) {
         this.models.put(model.getId(), model);
      }
   }

   public void updateRetry(int id, Throwable throwable) {
   }

   public FileDownloadModel find(int id) {
      synchronized(this.models) {
         return this.models.get(id);
      }
   }

   public void updateProgress(int id, long soFarBytes) {
   }

   public void updatePause(int id, long totalBytes) {
   }

   public void updateError(int id, Throwable throwable, long finishStream) {
   }

   public void updateConnected(int id, long sofar, String eTag, String filename) {
   }

   public void updateOldEtagOverdue(int status, String etag, long soFarBytes, long totalBytes, int connectionCount) {
   }

   public boolean remove(int id) {
      synchronized(this.models) {
         this.models.remove(id);
         // Reports true even when no model had this id.
         return true;
      }
   }

   public void updateCompleted(int id, long sofarBytes) {
      // The byte count is ignored; a finished task's model is simply dropped.
      this.remove(id);
   }

   public void update(FileDownloadModel model) {
      // A null model is only logged.
      if (model == null) {
         FileDownloadLog.w(this, "update but model == null!");
      } else if (this.find(model.getId()) != null) {
         synchronized(this.models) {
            this.models.remove(model.getId());
            this.models.put(model.getId(), model);
         }
      } else {
         this.insert(model);
      }

   }

   public void clear() {
      // Only task models are cleared; connection lists stay until removeConnections.
      synchronized(this.models) {
         this.models.clear();
      }
   }

   public void updatePending(int id) {
   }

   public static class DatabaseFactory implements FileDownloadHelper.DatabaseCustomMaker {
      public FileDownloadDatabase customMake() {
         return new InMemoryDatabase();
      }
   }

   /**
    * hasNext always returns false, so a normal loop never calls next.
    */
   public class EmptyModelIterator implements Iterator<FileDownloadModel> {
      public boolean hasNext() {
         return false;
      }

      public FileDownloadModel next() {
         return null;
      }

      public void remove() {
      }
   }

   /**
    * Every maintenance callback does nothing and the iterator is empty, so maintenance has no
    * stored records to refresh or remove.
    */
   public class ModelCollection implements FileDownloadDatabase.Maintainer {
      public void onRefreshedValidData(FileDownloadModel fileDownloadModel) {
      }

      public void changeFileDownloadModelId(int id, FileDownloadModel fileDownloadModel) {
      }

      public void onRemovedInvalidData(FileDownloadModel fileDownloadModel) {
      }

      public void onFinishMaintain() {
      }

      public Iterator<FileDownloadModel> iterator() {
         return InMemoryDatabase.this.new EmptyModelIterator();
      }
   }
}
