/* Stand-in for the unserved esafirm ImagePicker library: a picked image, known by its file path. */
package com.esafirm.imagepicker.model;

public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
