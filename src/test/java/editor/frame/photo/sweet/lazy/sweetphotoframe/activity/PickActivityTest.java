package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

public class PickActivityTest extends ServerTestBase {

    @Test
    public void storesTheServersData() throws Exception {
        Robolectric.buildActivity(PickActivity.class).setup();
        waitFor(() -> AppData.getString(context, "attachment_array") != null);
        assertEquals("Sweet Photo Frame", AppData.getString(context, "title"));
    }
}
