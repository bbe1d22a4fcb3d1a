/*
 * Callback for a picked cell: adapter position, then bitmap height and width.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.custom;

public interface  OnClickListener {
    void onClick(int position, int height, int width);
}
