package com.velvavex.agent.message;

/**
 * A message loaded from the server's chat history (not sent from this device), adapted to
 * IMMessage like every history message; its files are previewed from the download.
 */
public class HistoryMessage extends NimMessageAdapter {
}
