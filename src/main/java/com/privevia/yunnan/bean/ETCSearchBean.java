/*
 * Mutable id and name pair. Unlike the read-only beans, it has setters, so entries can be created
 * and changed in code.
 */
package com.privevia.yunnan.bean;

/**
 * One entry of the local ETC search history (highway id and name), stored as JSON under
 * "etcsearch".
 */
public class ETCSearchBean {
    private String id;
    private String name;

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
