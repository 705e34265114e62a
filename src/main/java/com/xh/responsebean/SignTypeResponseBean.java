package com.xh.responsebean;

/**
 * A roll-call (sign-in) kind: its type code and its name.
 */
public class SignTypeResponseBean {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
