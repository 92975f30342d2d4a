package com.velvavex.agent.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据: 当前会话标识, 产品搜索历史 (保存在本地, 最早的在前), 拍照图片的路径.
 */
public class AppDataManager {

    private static final String PREFS = "app_data";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_CAMERA_IMAGE_PATH = "camera_image_path";
    /** 最多保留的搜索历史条数 */
    private static final int MAX_HISTORY = 10;

    private static AppDataManager instance;
    private final Gson gson = new Gson();

    private AppDataManager() {
    }

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /** 当前登录会话的标识 (登录令牌); 未登录时为 null */
    public String getSessionId() {
        LoginInfoEntity info = LoginCache.getInstance().getLoginInfo();
        return info == null ? null : info.getToken();
    }

    /** 搜索历史, 按搜索的先后, 最近的在最后; 没有时为空列表 */
    public List<String> getSearchHistory() {
        String json = prefs().getString(KEY_SEARCH_HISTORY, null);
        List<String> history = json == null ? null : gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return history == null ? new ArrayList<String>() : history;
    }

    /** 记下一次搜索: 同一关键字移到最后, 超过上限时去掉最早的 */
    public void addSearchHistory(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        List<String> history = getSearchHistory();
        history.remove(keyword);
        history.add(keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(0);
        }
        prefs().edit().putString(KEY_SEARCH_HISTORY, gson.toJson(history)).commit();
    }

    public void clearSearchHistory() {
        prefs().edit().remove(KEY_SEARCH_HISTORY).commit();
    }

    public String getCameraImagePath() {
        return prefs().getString(KEY_CAMERA_IMAGE_PATH, null);
    }

    public void setCameraImagePath(String path) {
        prefs().edit().putString(KEY_CAMERA_IMAGE_PATH, path).commit();
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
