package com.jalnetia.app.model.order;

/**
 * 联合库存待发货；尚无页面读取
 */
public class TodeliverData {
}
