// Stand-in for the NetEase IM SDK (needs its server and native libraries): one-to-one or team session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}
