package android;

/**
 * Events every shown ad reports.
 */
public interface BaseAdListener {
    void inShow();

    void inClose();

    void inClick();
}
