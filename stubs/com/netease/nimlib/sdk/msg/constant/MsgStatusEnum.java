// Stand-in for the NetEase IM SDK (needs its server and native libraries): sending state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
