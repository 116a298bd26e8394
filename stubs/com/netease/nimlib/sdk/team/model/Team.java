/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/** A snapshot of a team as the logged-in account sees it. */
public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String icon;
    private final String announcement;
    private final String extension;
    private final int memberCount;
    private final boolean myTeam;

    public Team(String id, String name, String icon, String announcement, String extension, int memberCount, boolean myTeam) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.announcement = announcement;
        this.extension = extension;
        this.memberCount = memberCount;
        this.myTeam = myTeam;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getExtension() {
        return extension;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** Whether the logged-in account is a member. */
    public boolean isMyTeam() {
        return myTeam;
    }
}
