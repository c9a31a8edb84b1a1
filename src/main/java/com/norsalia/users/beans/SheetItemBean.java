/*
 * An option label whose getName text Tools.showActionSheet adds as one entry of the sheet.
 */
package com.norsalia.users.beans;

/**
 * 底部选择框的一个选项
 */
public class SheetItemBean {

    private String name;

    public SheetItemBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
