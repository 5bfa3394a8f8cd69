/*
 * A serializable survey holding only its title, so it can travel in Intent and Bundle extras.
 */
package com.instabug.survey.models;

import java.io.Serializable;

public class Survey implements Serializable {
    private final String title;

    public Survey(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
