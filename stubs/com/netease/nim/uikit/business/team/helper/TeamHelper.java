// Stand-in for the NetEase IM UI kit's TeamHelper (with the app's getGroupSelectOption): names in a
// team and the contact-selector options for picking friends or team members.
package com.netease.nim.uikit.business.team.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;

public class TeamHelper {

    /** "你" for the logged-in account, else the member's team nickname or shown name. */
    public static String getTeamMemberDisplayNameYou(String tid, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "你";
        }
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
        return member != null && !TextUtils.isEmpty(member.getTeamNick()) ? member.getTeamNick() : UserInfoHelper.getUserDisplayName(account);
    }

    /** Pick friends for a new team of at most teamCapacity people; memberAccounts are left out. */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择联系人";
        option.maxSelectNum = teamCapacity - (memberAccounts == null ? 0 : memberAccounts.size());
        if (memberAccounts != null) {
            option.itemFilter = new ContactIdFilter(memberAccounts);
        }
        return option;
    }

    /** Pick members of team tid (other than oneself). */
    public static ContactSelectActivity.Option getGroupSelectOption(String tid) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
        option.teamId = tid;
        option.title = "选择群成员";
        return option;
    }
}
