/*
 * Serializable wrapper around a single string, for passing text where a Serializable is required.
 */
package com.drameria.ad;

import java.io.Serializable;

final class TextHolder implements Serializable {
    String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
