/*
 * Holds one notification's fields as strings, each null until its setter runs. It is Serializable
 * and every field is a String, so the whole object can go into an Intent extra and come back on
 * the other side as a separate copy with the same values.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.model;

import java.io.Serializable;

/**
 * A server notification; it travels as the "model" extra of the notification's intent.
 */
public class NotificationModel implements Serializable {
    private String id;
    private String title;
    private String subtitle;
    private String image;
    private String packageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
