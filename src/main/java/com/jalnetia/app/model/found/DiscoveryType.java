package com.jalnetia.app.model.found;

/**
 * 发现页类型切换
 */
public class DiscoveryType {
}
