/*
 * Read-only holder for one text item drawn on the authorization letter: an id string, the text,
 * its colour, size and a Position. There is no setter or constructor, so every field keeps its
 * Java default (null or 0) until it is filled from outside the class.
 */
package com.jalnetia.app.model.authorization;

/**
 * 授权书上的一段文字及其位置
 */
public class Attributes {
    private String letterWidget;
    private String value;
    private String textColor;
    private int textsize;
    private Position position;

    public String getLetterWidget() {
        return letterWidget;
    }

    public String getValue() {
        return value;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextsize() {
        return textsize;
    }

    public Position getPosition() {
        return position;
    }

    /**
     * 相对授权书宽高的比例
     */
    public static class Position {
        /**
         * Both coordinates are floats, so fractional values survive. For example, on a letter 1000
         * units wide, x 0.25 would place the text at 250.
         */
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
