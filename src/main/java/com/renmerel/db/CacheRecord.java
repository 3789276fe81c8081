package com.renmerel.db;

/**
 * Plain holder. The boxed Long id allows null, and the empty constructor leaves both fields null.
 */
public class CacheRecord {

    private Long id;

    private String name;

    public CacheRecord(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public CacheRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
