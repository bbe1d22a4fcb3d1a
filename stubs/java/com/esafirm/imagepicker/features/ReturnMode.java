/* Stand-in for the unserved esafirm ImagePicker library: when a pick returns. */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    GALLERY_ONLY
}
