// Stand-in for the NetEase IM SDK (needs its server and native libraries): team push options (a type only here).
package com.netease.nimlib.sdk.msg.model;

public class MemberPushOption {
}
