package com.velvavex.agent.service;

/**
 * 应用内服务的单例入口
 */
public class ServiceManager {

    private static volatile ServiceManager instance;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }
}
