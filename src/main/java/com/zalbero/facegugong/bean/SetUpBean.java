/*
 * Mutable menu item holding a display name and a drawable resource id, which SetUpAdapter reads
 * when it binds a row.
 */
package com.zalbero.facegugong.bean;

/**
 * 设置菜单项: 名称和图标
 */
public class SetUpBean {

    private String name;
    private int drawable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
