package com.velvavex.agent.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.utils.AppConfig;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** The server switch: runs and tests stay on the stand-in, a switch moves every URL and is kept. */
public class ServerSwitchTest extends ServerTestBase {

    @Test
    public void everyUrlFollowsTheSwitchAndComesBackToTheStandIn() throws Exception {
        String standIn = System.getProperty(AppEnvironment.SERVER_URL_PROPERTY);
        assertEquals(AppEnvironment.ENV_LOCAL, AppEnvironment.getEnvironment());
        assertAllStartWith(standIn);
        assertEquals(standIn + ApiPaths.loginAuthPath, ApiPaths.prefixVersionBaseUrl(ApiPaths.loginAuthPath));
        try {
            // the Flutter side's setServerType; nothing is sent while switched away
            AppConfig.setServerType(AppEnvironment.ENV_TEST);
            assertEquals(AppEnvironment.ENV_TEST, AppEnvironment.getEnvironment());
            assertEquals("test", AppEnvironment.getEnvironmentName());
            assertAllStartWith(AppEnvironment.getServerUrl());
            assertTrue(!AppEnvironment.getServerUrl().equals(standIn));
            AppConfig.setServerType(9);
            assertEquals(AppEnvironment.ENV_TEST, AppEnvironment.getEnvironment());
        } finally {
            AppConfig.setServerType(AppEnvironment.ENV_LOCAL);
        }
        assertAllStartWith(standIn);
    }

    private static void assertAllStartWith(String server) throws IllegalAccessException {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type : new Class<?>[]{AppConstants.class, ApiConfig.class}) {
            for (Field field : type.getFields()) {
                if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        int urls = 0;
        for (Field field : fields) {
            String value = (String) field.get(null);
            if (value != null && value.startsWith("http")) {
                urls++;
                assertTrue(field.getName() + " = " + value, value.equals(server) || value.startsWith(server + "/"));
            } else {
                assertTrue(field.getName() + " = " + value, value == null || !value.contains("://"));
            }
        }
        assertTrue("urls: " + urls, urls > 80);
    }
}
