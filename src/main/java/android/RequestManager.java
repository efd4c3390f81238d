package android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.service.iReader.BookApplication;
import com.service.iReader.mob.RewardBaseActivity;
import com.service.iReader.mob.bean.PostConfig;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Opens the reward screen for a request and hands its result back. RewardBaseActivity ends the
 * current subject in onDestroy with the result config (null when no reward was earned).
 */
public final class RequestManager {
    public static volatile RequestManager instance;

    public PublishSubject<PostConfig> subject = PublishSubject.create();
    /** True while a splash or reward screen is up. */
    public boolean active;
    public boolean rewarded;
    public boolean clicked;
    /** The ad source that served the last reward. */
    public String source;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public Observable<PostConfig> request(String type, String scene, Bundle extras) {
        return request(type, scene, 0, extras);
    }

    public Observable<PostConfig> request(String type, String scene, int window, Bundle extras) {
        subject = PublishSubject.create();
        Context context = BookApplication.getInstance().getContext();
        Intent intent = new Intent(context, RewardBaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("scene", scene);
        intent.putExtra("window", window);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return subject.take(1);
    }

    public PublishSubject<PostConfig> getSubject() {
        return subject;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void reportState(boolean rewarded, boolean clicked) {
        this.rewarded = rewarded;
        this.clicked = clicked;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
