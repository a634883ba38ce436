/*
 * A page of Product records, with SuperItems' total and end flag.
 */
package com.jalnetia.app.model.good;

import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.agent.Product;

public class ItemData extends SuperItems<Product> {
}
