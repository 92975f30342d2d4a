// Stand-in for the NetEase IM SDK (needs its server and native libraries): sent (Out) or received (In).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
