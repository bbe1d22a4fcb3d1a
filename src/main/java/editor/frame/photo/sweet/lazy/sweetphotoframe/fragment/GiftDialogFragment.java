/*
 * Shows MAX_COUNT minus the count stored under "make_count" in two text views. The reveal button
 * answers with a short toast when that number has reached zero and with an error toast otherwise.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

public class GiftDialogFragment extends DialogFragment {
    /**
     * Public and not final, so other code can change the target; it is read only when the view is
     * first built.
     */
    public static int MAX_COUNT = 3;
    View view;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the count is read once per
        // fragment instance and is not refreshed.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_won_gift, container, false);
            TextView txt_time_left = (TextView) view.findViewById(R.id.txt_time_left);
            TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
            Button reveal_gift = (Button) view.findViewById(R.id.reveal_gift);
            int count = AppData.getInt(getActivity(), "make_count");
            // For example, a stored count of 1 gives 2; a count above 3 gives a negative number,
            // which the texts show as is.
            final int remaining = MAX_COUNT - count;
            txt_time_left.setText(getString(R.string.rem_time_left, remaining));
            txtDesc.setText(getString(R.string.make_gift_spcl, remaining));
            reveal_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the value captured when the view was built, not a fresh read of the
                    // stored count.
                    if (remaining <= 0) {
                        Toast.makeText(getActivity(), "Done", Toast.LENGTH_SHORT).show();
                    } else {
                        TastyToast.makeText(getActivity(), "Task not completed.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();

                    }

                }
            });
        }
        return view;
    }
}
