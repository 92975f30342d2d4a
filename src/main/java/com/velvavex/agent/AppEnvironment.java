package com.velvavex.agent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务器环境切换. 0 为正式环境, 其余为测试用的环境; 选择保存在 SharedPreferences 里
 * (Flutter 端通过 utils.AppConfig.setServerType 切换).
 * 后端无法在此运行, 所以默认环境是本机环境 (ENV_LOCAL): 基地址取系统属性 agent.server.url,
 * 缺省为 http://127.0.0.1:8089, 即 stubs/ 中的服务器替身.
 */
public class AppEnvironment {
    public static final int ENV_RELEASE = 0;    // 正式
    public static final int ENV_TEST = 1;       // 测试
    public static final int ENV_PRE = 2;        // 预发布
    public static final int ENV_DEV = 3;        // 开发
    public static final int ENV_LOCAL = 4;      // 本机 (服务器替身)

    public static final String SERVER_URL_PROPERTY = "agent.server.url";
    public static final String DEFAULT_LOCAL_URL = "http://127.0.0.1:8089";

    private static final String[] NAMES = {"release", "test", "pre", "dev", "local"};
    private static final String[] HOSTS = {
            "https://web.alpha.example",
            "https://web.beta.example",
            "https://web.gamma.example",
            "https://web.delta.example"};

    private static final String PREFS_NAME = "app_environment";
    private static final String KEY_ENVIRONMENT = "environment";

    private static Integer environment;

    /**
     * 当前环境, 未选择过时为 ENV_LOCAL.
     */
    public static synchronized int getEnvironment() {
        if (environment == null) {
            SharedPreferences prefs = prefs();
            environment = prefs == null ? ENV_LOCAL : prefs.getInt(KEY_ENVIRONMENT, ENV_LOCAL);
        }
        return environment;
    }

    public static int getEnvType() {
        return getEnvironment();
    }

    public static int getEnvironType() {
        return getEnvironment();
    }

    public static String getEnvironmentName() {
        int env = getEnvironment();
        return env >= 0 && env < NAMES.length ? NAMES[env] : String.valueOf(env);
    }

    /**
     * 切换环境并保存; AppConstants 中的地址随之更新. 未知的环境值不做处理.
     */
    public static synchronized void setEnvironment(int env) {
        if (env < ENV_RELEASE || env > ENV_LOCAL) {
            return;
        }
        environment = env;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_ENVIRONMENT, env).apply();
        }
        AppConstants.refresh();
    }

    /**
     * 当前环境的服务器地址 (接口和 H5 页面都在这个地址下).
     */
    public static String getServerUrl() {
        int env = getEnvironment();
        if (env == ENV_LOCAL) {
            return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_LOCAL_URL);
        }
        return HOSTS[env];
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
