/*
 * Gives each string id a rising percentage that never reaches 100, held in a single shared
 * instance; reset forgets an id so that it starts again from zero.
 */
package com.velvavex.agent.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ProgressTracker {
    private static ProgressTracker instance;

    private Map<String, Integer> progressMap = new HashMap<>();

    private ProgressTracker() {

    }

    public static ProgressTracker getInstance() {
        if (instance == null) {
            synchronized (ProgressTracker.class) {
                if (instance == null) {
                    instance = new ProgressTracker();
                }
            }
        }

        return instance;
    }


    public int nextProgress(String id) {
        int currentPercent = 0;
        // An unknown id starts from 0.
        if (progressMap.containsKey(id)) {
            currentPercent = progressMap.get(id);
        }

        if (currentPercent > 95) {
            currentPercent += 1;
        } else {
            // Up to 95, each step adds a random 0 to 19, so a step can leave the value unchanged;
            // above 95, it adds 1.
            currentPercent += new Random().nextInt(20);
        }

        // For example, 90 + 15 = 105 becomes 99; after that 99 goes to 100 and back to 99, so the
        // value stays at 99 until reset.
        if (currentPercent >= 100) {
            currentPercent = 99;
        }
        progressMap.put(id, currentPercent);
        return currentPercent;
    }

    public void reset(String id) {
        progressMap.remove(id);
    }
}
