/*
 * A page of DaysaleBean sales rows, with SuperItems' total, end flag and sumAmount.
 */
package com.jalnetia.app.model.index;

import com.jalnetia.app.model.SuperItems;

public class DaySaleByoffset extends SuperItems<DaysaleBean> {
}
