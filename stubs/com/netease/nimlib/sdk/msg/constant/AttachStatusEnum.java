// Stand-in for the NetEase IM SDK (needs its server and native libraries): transfer state of an attachment file.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    /** Not transferred yet. */
    def,
    transferring,
    /** Uploaded (sent) or downloaded (received). */
    transferred,
    fail
}
