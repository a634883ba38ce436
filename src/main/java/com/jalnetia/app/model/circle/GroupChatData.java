/*
 * A page of GroupChatBean messages, with SuperItems' total and end flag.
 */
package com.jalnetia.app.model.circle;

import com.jalnetia.app.model.SuperItems;

public class GroupChatData extends SuperItems<GroupChatBean> {
}
