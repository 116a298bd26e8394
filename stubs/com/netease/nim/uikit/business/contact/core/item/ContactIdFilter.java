// Stand-in for the NetEase IM UI kit's ContactIdFilter: leaves the given accounts out.
package com.netease.nim.uikit.business.contact.core.item;

import java.util.ArrayList;
import java.util.List;

public class ContactIdFilter implements ContactItemFilter {

    private final ArrayList<String> ids;

    public ContactIdFilter(List<String> ids) {
        this.ids = new ArrayList<>(ids);
    }

    @Override
    public boolean filter(String account) {
        return ids.contains(account);
    }
}
