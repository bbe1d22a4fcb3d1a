/*
 * Plain mutable holder for one frame image: the path it loads from and its width and height. Both
 * sizes are 0 until set, and no setter checks its value.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.model;

public class Frame {
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
