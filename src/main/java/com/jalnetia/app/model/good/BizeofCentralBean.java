/*
 * A page of CentralBean documents, with SuperItems' total and end flag.
 */
package com.jalnetia.app.model.good;

import com.jalnetia.app.model.SuperItems;

public class BizeofCentralBean extends SuperItems<CentralBean> {
}
