package com.minetra.freenote.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/** A searched word, kept once however often it is searched. */
@Entity
public class SearchHistoryBean {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String content;

    @Generated
    public SearchHistoryBean(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    @Generated
    public SearchHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
