// Stand-in for the NetEase IM UI kit's ContactItemFilter: which accounts a contact selector leaves out.
package com.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;

public interface ContactItemFilter extends Serializable {

    /** True to leave the account out. */
    boolean filter(String account);
}
