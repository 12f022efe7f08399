/*
 * Holds a source string and a type string, each with a getter and a setter; there is no logic or
 * validation.
 */
package com.pelneno.letsdoit.models;

public class AutoCompleteSearchModel {

    String source, type;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
