package android;

/**
 * Buttons under a chapter in the reader.
 */
public interface ChapterListener {
    void nextChapter();

    void lastChapter();
}
