/*
 * Specializes SuperItems with Withdrawingbean as its type argument, adding no members.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.SuperItems;

public class WithDrawBeanData extends SuperItems<Withdrawingbean> {
}
