/*
 * A page of NotificationBean entries, with SuperItems' total and end flag.
 */
package com.jalnetia.app.model.found;

import com.jalnetia.app.model.SuperItems;

public class NotificationData extends SuperItems<NotificationBean> {
}
