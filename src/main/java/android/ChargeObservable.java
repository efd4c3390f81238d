package android;

import java.util.Observable;

/**
 * Tells the open charge screen to close: observers receive "f".
 */
public class ChargeObservable extends Observable {
    public static volatile ChargeObservable instance;

    public static ChargeObservable getInstance() {
        if (instance == null) {
            synchronized (ChargeObservable.class) {
                if (instance == null) {
                    instance = new ChargeObservable();
                }
            }
        }
        return instance;
    }
}
