/*
 * Specializes SuperItems with WillArriveBean as its type argument and adds nothing.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.SuperItems;

public class WillArriveBeanData extends SuperItems<WillArriveBean> {
}
