/*
 * Serializable enum value shared by the models. Common(String) sets only name, leaving code and
 * rank 0 and text null; the three-argument form leaves rank 0, and nothing in this class sets
 * rank.
 */
package com.jalnetia.app.model.user;

import java.io.Serializable;

/**
 * 平台的枚举值：code 为数字码，name 为英文名（如 PENDING、offline），text 为显示文字，rank 为代理等级的高低
 */
public class Common implements Serializable {
    private int code;
    private String name;
    private String text;
    private int rank;

    public Common(String name) {
        this.name = name;
    }

    public Common(int code, String name, String text) {
        this.code = code;
        this.name = name;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getRank() {
        return rank;
    }
}
