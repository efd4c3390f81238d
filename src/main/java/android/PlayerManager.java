package android;

/**
 * State of the app-wide background player. While paused (a dialog plays its own video) resume
 * does not start it.
 */
public final class PlayerManager {
    public static volatile PlayerManager instance;

    public boolean playing;
    public boolean paused;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public void resume(boolean autoPlay) {
        if (autoPlay && !paused) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Pausing also stops playing; unpausing does not restart it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            playing = false;
        }
    }
}
