// Stand-in for the NetEase IM SDK (needs its server and native libraries): start-up options of the client.
package com.netease.nimlib.sdk;

/** None of the real client's options (app key, storage, push) apply to the in-memory one. */
public class SDKOptions {
}
