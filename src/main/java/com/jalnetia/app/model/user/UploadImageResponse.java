package com.jalnetia.app.model.user;

import com.jalnetia.app.model.SuperRequest;

/**
 * 图片上传的回复，data 为图片地址
 */
public class UploadImageResponse extends SuperRequest<String[]> {
}
