package com.renmerel.db;

/**
 * Plain holder. The id holds the news id; the empty constructor leaves both fields null.
 */
public class CacheRecord {

    private String id;

    private String name;

    public CacheRecord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CacheRecord() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
