/*
 * A page of LiveItems broadcasts, with SuperItems' total and end flag.
 */
package com.jalnetia.app.model.live;

import com.jalnetia.app.model.SuperItems;

public class LiveBroadcastBean extends SuperItems<LiveItems> {
}
