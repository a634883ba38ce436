package com.jalnetia.app.model.good;

import com.jalnetia.app.model.SuperRequest;

import java.util.List;

/**
 * 商品分类名称
 */
public class CategoryResponse extends SuperRequest<List<String>> {
}
