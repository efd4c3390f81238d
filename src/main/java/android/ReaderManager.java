/*
 * Counts chapter openings in this process and reports each one as a "read" event; the count lives
 * only in memory and starts at zero with each process.
 */
package android;

/**
 * Counts the chapters opened in this process.
 */
public final class ReaderManager {
    public static volatile ReaderManager instance;

    public int openCount;

    public static ReaderManager getInstance() {
        if (instance == null) {
            synchronized (ReaderManager.class) {
                if (instance == null) {
                    instance = new ReaderManager();
                }
            }
        }
        return instance;
    }

    public void openReader() {
        openCount++;
        EventTracker.getInstance().track("read");
    }
}
