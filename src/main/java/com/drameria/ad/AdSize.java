/*
 * Parses two decimal strings, trimmed, into an integer width and height.
 */
package com.drameria.ad;

final class AdSize {
    int width;
    int height;

    public AdSize(String widthText, String heightText) {
        // If either text is null or not a number, the stack trace is printed and any field not yet
        // parsed stays 0; a bad height after a good width leaves only height at 0.
        try {
            this.width = Integer.parseInt(widthText.trim());
            this.height = Integer.parseInt(heightText.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
