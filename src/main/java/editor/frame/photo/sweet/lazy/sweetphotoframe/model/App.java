/*
 * Plain mutable holder for one listed app: an icon path, a title and a package name. Every field
 * starts null and changes only through its setter, with no checks.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.model;

public class App {
    private String iconPath;
    private String title;
    private String packageName;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
