/*
 * LitePal row for one collected text. LitePal maps the two private fields to table columns, and
 * saving and deleting come from LitePalSupport.
 */
package com.jalvono.wa.copywriting.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A collected text, stored by LitePal; title is the author or the source, may be empty.
 */
public class CollectionModel extends LitePalSupport {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
