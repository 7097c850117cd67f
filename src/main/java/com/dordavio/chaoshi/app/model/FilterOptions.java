/*
 * Carries a set of choices: two int fields, two text fields, two string lists and a list of City.
 * Each has a plain getter and a setter that stores the value as given.
 */
package com.dordavio.chaoshi.app.model;

import java.util.List;

/**
 * A choice posted on the EventBus from one screen to another: pageSize says what was chosen, page its id, keyword and sortOrder its names.
 */
public class FilterOptions {
    /**
     * page and pageSize start at 0 when unset, and nothing here checks their range.
     */
    private int page;
    private int pageSize;
    private String keyword;
    private String sortOrder;
    /**
     * The three lists start null, not empty, so readers must check for null before looping. The
     * setters keep the caller's list itself rather than a copy, so later changes to that list show
     * through here.
     */
    private List<String> tags;
    private List<String> labels;
    private List<City> items;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<City> getItems() {
        return items;
    }

    public void setItems(List<City> items) {
        this.items = items;
    }
}
