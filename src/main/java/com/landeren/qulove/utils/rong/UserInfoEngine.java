/*
 * Fetches one user's profile in the background and saves it into the local Friend table, which
 * RongEvent.getUserInfo reads. The shared instance only acts as a factory: startEngine creates a
 * new engine holding the id and passes it to AsyncTaskManager under request code 1010. The manager
 * then calls doInBackground and afterwards onSuccess or onFailure. A successful response is mapped
 * into Friend rows with insertOrReplace. A failure writes nothing, so a later lookup of the same
 * id starts a new fetch.
 */
package com.landeren.qulove.utils.rong;

import android.content.Context;

import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserDetailResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.db.DBManager;
import com.landeren.qulove.utils.db.Friend;
import com.landeren.qulove.utils.db.FriendDao;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;

import io.rong.imlib.model.UserInfo;

import java.util.List;

public class UserInfoEngine implements OnDataListener {
    private static volatile UserInfoEngine instance;
    private FriendDao dao;
    private Context context;
    /**
     * The id is set only on the per-request engines made by startEngine; on the shared instance it
     * stays null.
     */
    private String targetUid;

    public static UserInfoEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoEngine.class) {
                if (instance == null) {
                    instance = new UserInfoEngine(context);
                }
            }
        }
        return instance;
    }

    private UserInfoEngine(Context context) {
        this.context = context;
        dao = DBManager.getInstance(context).getDaoSession().getFriendDao();
    }

    public void startEngine(String userid) {
        // Each fetch runs on an engine of its own that holds its id, so concurrent fetches keep
        // their own targets.
        UserInfoEngine engine = new UserInfoEngine(context);
        engine.targetUid = userid;
        // Request code 1010 must match the checks in doInBackground and onSuccess, or the fetch
        // and the save are both skipped.
        AsyncTaskManager.getInstance(context).request(1010, engine);
    }

    @Override
    public Object doInBackground(int requsetCode) throws Exception {
        // Any other request code returns null, and onSuccess ignores it.
        UserDetailResponse res = null;
        if (requsetCode == 1010) {
            QuLoveAction action = new QuLoveAction(context);
            res = action.getUserInfo(null, targetUid);
        }
        return res;
    }

    @Override
    public boolean onIntercept(int requestCode, Object result) {
        return false;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result, or a response whose isSuccess is false, leaves the table unchanged.
        if (requestCode == 1010) {
            if (result == null)
                return;
            UserDetailResponse res = (UserDetailResponse) result;
            if (res.isSuccess()) {
                save2LocalUsers(res.getData());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

    }

    /**
     * A null or empty list writes nothing; each user is saved on its own.
     */
    public void save2LocalUsers(List<User> users) {
        if (users != null && users.size() > 0) {
            for (User user : users) {
                save2LocalUsers(user);
            }
        }

    }

    /**
     * The user's id, nickname and head image are copied into a new Friend; insertOrReplace
     * overwrites a row with the same key instead of failing on it.
     */
    public void save2LocalUsers(User user) {
        if (user != null) {
            Friend localUser = new Friend();
            localUser.setUserId(user.getId());
            localUser.setUesrName(user.getNickName());
            localUser.setPortraitUri(user.getHeadimg());
            dao.insertOrReplace(localUser);
        }

    }

    public interface OnUserInfoListener {
        public void onResult(UserInfo userInfo);
    }
}
