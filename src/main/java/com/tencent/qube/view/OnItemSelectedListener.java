package com.tencent.qube.view;

/**
 * 菜单项监听接口
 */
public interface OnItemSelectedListener {
    /**
     * 菜单项响应方法
     * @param id  菜单项id
     */
    void onSelect(final int id);
}
