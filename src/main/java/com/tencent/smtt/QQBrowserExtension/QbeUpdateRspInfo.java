/*
 * Mutable record of one entry from an update response: numeric id and type, names, version, update
 * and icon URLs, summary, score, category, size and submit time. Each field is read and written
 * through a plain getter and setter with no validation or conversion. Unset fields keep Java
 * defaults: null for strings, 0 for the ints and 0.0f for the score.
 */
package com.tencent.smtt.QQBrowserExtension;

public class QbeUpdateRspInfo {
    private int m_id;
    private String m_name;
    private String m_package_name;
    private String m_version;
    private String m_update_url;
    private String m_icon_url;
    private String m_summary;
    /**
     * The score is the only floating-point field; id and type are ints and everything else is
     * text.
     */
    private float m_score;
    private String m_category;
    /**
     * Size and submit time are kept as strings, so any parsing or formatting is left to whoever
     * fills and reads them.
     */
    private String m_size;
    private String m_submit_time;
    private int m_type;
    public String getCategory() {
        return m_category;
    }
    public String getIcon() {
        return m_icon_url;
    }
    public int getId() {
        return m_id;
    }
    public String getName() {
        return m_name;
    }
    public String getPackageName() {
        return m_package_name;
    }
    public float getScore() {
        return m_score;
    }
    public String getSize() {
        return m_size;
    }
    public String getSubmitTime() {
        return m_submit_time;
    }
    public String getSummary() {
        return m_summary;
    }
    public int getType() {
        return m_type;
    }
    public String getUpdateUrl() {
        return m_update_url;
    }
    public String getVersion() {
        return m_version;
    }
    public void setCategory(String category) {
        this.m_category = category;
    }
    /**
     * getIcon and setIcon read and write m_icon_url, the stored icon URL.
     */
    public void setIcon(String icon) {
        this.m_icon_url = icon;
    }
    public void setId(int id) {
        this.m_id = id;
    }
    public void setName(String name) {
        this.m_name = name;
    }
    public void setPackageName(String packageName) {
        this.m_package_name = packageName;
    }
    public void setScore(float score) {
        this.m_score = score;
    }
    public void setSize(String size) {
        this.m_size = size;
    }
    public void setSubmitTime(String submitTime) {
        this.m_submit_time = submitTime;
    }
    public void setSummary(String summary) {
        this.m_summary = summary;
    }
    public void setType(int type) {
        this.m_type = type;
    }
    public void setUpdateUrl(String updateUrl) {
        this.m_update_url = updateUrl;
    }
    public void setVersion(String version) {
        this.m_version = version;
    }
}
