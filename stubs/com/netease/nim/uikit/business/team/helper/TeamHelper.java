// Stand-in for the NetEase IM UI kit's TeamHelper (with the app's getGroupSelectOption): names in a
// team and the contact-selector options for picking friends or team members.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

import java.util.ArrayList;

public class TeamHelper {

    /** "你" for the logged-in account, else the shown name (the app sets no team nicknames). */
    public static String getTeamMemberDisplayNameYou(String tid, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "你";
        }
        return UserInfoHelper.getUserDisplayName(account);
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
