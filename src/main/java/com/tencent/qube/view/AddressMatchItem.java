package com.tencent.qube.view;

/**
 * url匹配类
 *
 */
final class AddressMatchItem {
    /**
     * 匹配条目中标题的类型
     */
    // 历史记录
    static final int HISTORY = 1;
    /** URL */
    static final int URL = 2;
    /** 搜索结果 */
    static final int SEARCH = 3;
    /** 匹配条目的类型 */
    private int type;
    /** 主标题或要搜索的关键字 */
    private String text;
    /** 副标题 */
    private String subtitle;

    private final AddressMatchAdapter owner;
    /**
     * 构造方法
     *
     * @param adapter
     *            AddressMatchAdapter
     */
    AddressMatchItem(final AddressMatchAdapter adapter) {
        owner = adapter;
    }
    /**
     * 获取条目类型
     *
     * @return int
     */
    public int getType() {
        return type;
    }
    /**
     * 返回主标题
     *
     * @return String
     */
    public String getText() {
        return text;
    }
    /**
     * 设置条目类型
     *
     * @param type
     *            int
     */
    public void setType(final int type) {
        this.type = type;
    }
    /**
     * 设置主标题的内容
     *
     * @param text
     *            String
     */
    public void setText(final String text) {
        this.text = text;
    }
    /**
     * 是否是搜索结果
     *
     * @return boolean
     */
    public boolean isSearch() {
        return SEARCH == type;
    }
    /**
     * 返回副标题
     *
     * @return String
     */
    public String getSubtitle() {
        return subtitle;
    }
    /**
     * 设置副标题
     *
     * @param subtitle
     *            String
     */
    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }
    /**
     * 返回要搜索的关键字
     *
     * @return String
     */
    public String getSearchQuery() {
        String ret = null;
        if (text != null) {
            int index = text.indexOf("搜索\"");
            if (index >= 0) {
                // This assumes the text ends with a quote. A text shorter than prefix plus quote
                // would throw.
                ret = text.substring(index + "搜索\"".length(), text.length() - "\"".length());
            }
        }
        return ret;
    }
}
