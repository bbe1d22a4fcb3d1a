/*
 * Holds ad unit identifiers in mutable static fields and fills them from the running app's package
 * name, so one code base can serve several app packages. init must run before any code reads these
 * fields.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.network;

import android.content.Context;

public class Constant {

       /**
        * The default is the text "null", not a null reference.
        */
       public static   String PICKER_BANNER_ID=        "null";
        public static String FRAME_INTERSTIAL_ID =     "null";
        public static String COMPLETE_INTERSTIAL_ID =  "null";
        public static String REWARD_AD =               "";
        /**
         * init never assigns this field, so it keeps its default for every package.
         */
        public static String APPNEXT_ID =              "null";

    /**
     * Each call reassigns the ids from the current package name, so repeated calls with the same
     * context give the same result.
     */
    public static void init(Context mContext) {
        // A String switch compares with equals, so a name must match exactly; one that differs by
        // a single letter, such as a missing final s, matches no case.
        switch (mContext.getPackageName()) {
            case "info.lillyinc.abstract.photo.frame":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                // Each case ends in break; without it, the next case's assignments would run as
                // well and overwrite these.
                break;
            case "info.lillyinc.allah.photo.frame":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.animal.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.beautiful.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.beautiful.photo.frames.editor":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.birthday.photo.frames.editor":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.muslim.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lillyinc.love.you.photo.frames.editor":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;

            case "info.lillyinc.heart.photo.frames.editor":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
                case "info.lillyinc.horror.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
                case "info.lillyinc.halloween.photo.frame":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
                case "info.lillyinc.eye.lens.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
                case "info.lillyinc.cute.pink.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
                case "info.lillyinc.car.photo.frames":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
                case "info.lillyinc.coffee.mug.photo.frame.editor":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;



            // These last two cases use a different package prefix from the cases above; the switch
            // treats them like any other exact name.
            case "info.lilly.photo.frame.holi.quote":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                break;
            case "info.lilly.photo.frame.holi":
                PICKER_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
                FRAME_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                COMPLETE_INTERSTIAL_ID = "ca-app-pub-0000000000000000/0000000000";
                REWARD_AD = "ca-app-pub-0000000000000000/0000000000";
                // There is no default branch, so an unlisted package leaves all five fields at the
                // values they already hold.
                break;
        }

    }

}
