package android;

public interface RecommendsContract {
    /**
     * The recommends list shows what a cartoon list shows.
     */
    interface RecommendsView extends CartoonContract.View {
    }
}
