package android;

/**
 * Answer of one server call: onSuccess with the answer's data, or onError with its code.
 */
public abstract class UnlockCallback {
    public abstract void onSuccess(Object data);

    public abstract void onError(int code, String message);
}
