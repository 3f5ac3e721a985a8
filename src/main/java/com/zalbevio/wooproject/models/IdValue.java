/*
 * Serializable holder for a single string id stored in the field $id; the no-argument constructor
 * leaves it null until setIdValue is called.
 */
package com.zalbevio.wooproject.models;

import java.io.Serializable;

public class IdValue implements Serializable {
    private String $id;

    public IdValue(){

    }

    public IdValue(String id) {
        this.$id = id;
    }

    public String getIdValue() {
        return $id;
    }

    public void setIdValue(String idValue) {
        this.$id = idValue;
    }

}
