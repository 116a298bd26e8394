/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk.team.constant;

/** How a team takes join requests: at once, or after an owner or manager passes them. */
public enum VerifyTypeEnum {
    Free, Apply
}
