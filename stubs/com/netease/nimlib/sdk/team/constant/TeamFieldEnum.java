// Stand-in for the NetEase IM SDK (needs its server and native libraries): team properties a team update can change.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, ICON
}
