package android;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.service.iReader.cartoon.bean.DeblockingStatus;
import com.service.iReader.user.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.functions.Action1;

/**
 * The device's user: its ids, VIP state and super unlock progress, and every unlock call.
 */
public class UserManager {
    public static final Type STATUS = new TypeToken<ResultInfo<DeblockingStatus>>() {}.getType();

    public UserInfo userInfo;
    public String oaid;
    /**
     * Super unlock progress: num ads counted of configNum needed; numCode "1" once reached.
     */
    public DeblockingStatus unlockState;
    public final Action1<Object> keepState = new Action1<Object>() {
        @Override
        public void call(Object data) {
            unlockState = (DeblockingStatus) data;
        }
    };

    public static volatile UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Made once and kept, so the server knows this device across starts.
     */
    public String getDeviceId() {
        String deviceId = SharedPrefsHelper.getInstance().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SharedPrefsHelper.getInstance().putString("device_id", deviceId);
        }
        return deviceId;
    }

    public String getAoaid() {
        return oaid == null ? "" : oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Keeps the user and tells subscribers (the follow page) that it changed.
     */
    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo.getDeblocking() != null) {
            unlockState = userInfo.getDeblocking();
        }
        EventBus.getDefault().post(userInfo);
    }

    public String getUserId() {
        return userInfo == null ? "" : userInfo.getUserid();
    }

    public String getAvatar() {
        return userInfo == null ? "" : userInfo.getAvatar();
    }

    public boolean isVip() {
        return userInfo != null && "1".equals(userInfo.getIs_vip());
    }

    public String getUnlockCount() {
        return unlockState == null ? "0" : unlockState.getNum();
    }

    public String getUnlockTarget() {
        return unlockState == null ? "0" : unlockState.getConfigNum();
    }

    public boolean isUnlocked() {
        return unlockState != null && "1".equals(unlockState.getNumCode());
    }

    /**
     * A user who reached the super unlock reads paid chapters on that right.
     */
    public boolean hasRewardAccess() {
        return isUnlocked();
    }

    /**
     * How many ads of how many needed unlock the book's download; numCode "1" when unlocked.
     */
    public void getUnlockStatus(String bookId, UnlockCallback callback) {
        ApiClient.getInstance().call("unlock/status", params("book_id", bookId), STATUS, callback);
    }

    /**
     * Counts one watched ad toward the book and answers with its new status.
     */
    public void unlockBook(String bookId, UnlockCallback callback) {
        ApiClient.getInstance().call("unlock/book", params("book_id", bookId), STATUS, callback);
    }

    /**
     * Counts one watched ad toward the super unlock; with a chapter, that chapter is unlocked too.
     */
    public void submitUnlock(String bookId, String chapterId, String scene, String isClick, UnlockCallback callback) {
        ApiClient.getInstance().call("unlock/submit", params("book_id", bookId, "chapter_id", chapterId, "scene", scene, "is_click", isClick),
                STATUS, keepState, callback);
    }

    public void refreshUnlockState(UnlockCallback callback) {
        ApiClient.getInstance().call("unlock/state", null, STATUS, keepState, callback);
    }

    public void reportEvent(String event, String source) {
        ApiClient.getInstance().call("report", params("event", event, "source", source),
                new TypeToken<ResultInfo<Object>>() {}.getType(), new UnlockCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
