/* Stand-in for the unserved esafirm ImagePicker library: which picks return straight away. */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, GALLERY_ONLY, CAMERA_ONLY
}
