// Stand-in for the NetEase IM SDK (needs its server and native libraries): message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, file, tip, custom
}
