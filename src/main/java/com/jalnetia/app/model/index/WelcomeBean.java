package com.jalnetia.app.model.index;

/**
 * 启动页推广；启动页只看有没有推广，不读其内容
 */
public class WelcomeBean {
}
