package com.velvavex.agent.util;

/**
 * Helper for the chat cards; the chat screen only keeps a reference to it.
 */
public class CardHelper {
}
