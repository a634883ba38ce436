package com.jalnetia.app.model.personal;

/**
 * 版本更新信息；尚无页面读取
 */
public class UpdateInfo {
}
