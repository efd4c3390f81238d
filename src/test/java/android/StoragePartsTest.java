/*
 * Checks three helpers that the rest of the tests lean on. The first is an Option whose equality
 * is its string key alone, which hands its key bytes and a value to its updater. The second is an
 * in-memory database that drops a model once it is completed and keeps connection offsets by id
 * and index. The third is a download listener adapter that registers a notification item on
 * pending, shows progress, and cancels and unregisters it on completion.
 */
package android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.ConnectionModel;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoragePartsTest {

    @Test
    public void optionIsKeyedAndFeedsItsUpdater() throws Exception {
        // The updater appends each call as "key=value", so a single update with 7 must leave
        // exactly "size=7".
        final List<String> updates = new ArrayList<>();
        Option<Integer> option = Option.createKeyWithDefaultAndUpdater("size", 3, new Option.Updater<Integer>() {
            @Override
            public void update(byte[] keyBytes, Integer value, MessageDigest digest) {
                updates.add(new String(keyBytes, StandardCharsets.UTF_8) + "=" + value);
            }
        });
        // Only the key takes part in equality: a bare key "size" with no default or updater still
        // equals the full option, while "other" does not.
        assertEquals(option, Option.createKey("size"));
        assertNotEquals(option, Option.createKey("other"));
        assertEquals(Integer.valueOf(3), option.getDefaultValue());
        // The option turns its key into UTF-8 bytes for the updater, which rebuilds "size" from
        // them; the digest only has to be a real instance.
        option.update(7, MessageDigest.getInstance("SHA-256"));
        assertEquals(Arrays.asList("size=7"), updates);
    }

    @Test
    public void inMemoryDatabaseKeepsModelsAndOffsets() {
        InMemoryDatabase database = new InMemoryDatabase();
        FileDownloadModel model = new FileDownloadModel();
        model.setId(5);
        // Models are stored by id, and find returns the very instance that was stored, not a copy.
        database.update(model);
        assertSame(model, database.find(5));
        // Once a download is completed its model is removed, so a later find by that id gives
        // null.
        database.updateCompleted(5, 100);
        assertNull(database.find(5));

        ConnectionModel connection = new ConnectionModel();
        connection.setId(5);
        connection.setIndex(1);
        database.insertConnectionModel(connection);
        // The offset is set by download id and connection index (5, 1), which must match the
        // inserted connection.
        database.updateConnectionModel(5, 1, 42);
        assertEquals(42, database.findConnectionModel(5).get(0).getCurrentOffset());
        // Clearing the list that find returns must not touch the stored connections, so the next
        // find still has one entry.
        database.findConnectionModel(5).clear();
        assertEquals(1, database.findConnectionModel(5).size());
        // Removing by id drops every connection of that download, and find then answers with an
        // empty list, not null.
        database.removeConnections(5);
        assertTrue(database.findConnectionModel(5).isEmpty());
    }

    @Test
    public void downloadListenerAdapterShowsThenCancelsTheNotification() {
        final List<String> events = new ArrayList<>();
        // The adapter's helper is the registry that contains() checks, keyed by task id.
        FileDownloadNotificationHelper<BaseNotificationItem> helper = new FileDownloadNotificationHelper<>();
        DownloadListenerAdapter listener = new DownloadListenerAdapter(helper) {
            @Override
            public BaseNotificationItem createDownloadTask(BaseDownloadTask task) {
                return new BaseNotificationItem(task.getId(), "t", "d") {
                    @Override
                    public void show(boolean statusChanged, int status, boolean isShowProgress) {
                        events.add("show:" + status + ":" + isShowProgress);
                    }

                    @Override
                    public void cancel() {
                        events.add("cancel");
                    }
                };
            }
        };
        // Status byte 1 is what the task reports; the "show:3:true" the test expects later does
        // not come from the task's status.
        BaseDownloadTask task = task(9, (byte) 1);
        // Pending creates the notification item through createDownloadTask and registers it under
        // id 9.
        listener.pending(task, 0, 0);
        assertTrue(helper.contains(9));
        listener.progress(task, 0, 0);
        // Completion must cancel the item, so "cancel" is the last event, and must remove id 9
        // from the helper.
        listener.completed(task);
        assertTrue(!helper.contains(9));
        assertEquals("cancel", events.get(events.size() - 1));
        assertTrue(events.contains("show:3:true"));
    }

    /**
     * Builds a BaseDownloadTask from a dynamic proxy that answers only id, status and the
     * small-file byte counts (10 of 20), and null for every other method. A method with a
     * primitive return type that reaches the default branch makes the proxy throw
     * NullPointerException, so the adapter may call only the four listed methods of that kind.
     * getStatus returns a Byte, which must match the method's byte return type.
     */
    private static BaseDownloadTask task(final int id, final byte status) {
        return (BaseDownloadTask) Proxy.newProxyInstance(BaseDownloadTask.class.getClassLoader(),
                new Class[]{BaseDownloadTask.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getId": return id;
                            case "getStatus": return status;
                            case "getSmallFileSoFarBytes": return 10;
                            case "getSmallFileTotalBytes": return 20;
                            default: return null;
                        }
                    }
                });
    }
}
