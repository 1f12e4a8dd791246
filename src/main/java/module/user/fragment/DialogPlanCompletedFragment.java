/*
 * Dialog built through newInstance, which stores the count and the saying in the arguments bundle.
 * onCreateView reads them back to fill the two texts, and the OK button dismisses the dialog.
 * Because the values live in the arguments, they survive the fragment being recreated.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

/**
 * Shown when a plan is done: how often the user has done it, and a saying.
 */
public class DialogPlanCompletedFragment extends DialogFragment {
    private static final String COUNT = "count";
    private static final String WISDOM = "wisdom";

    /**
     * Use this factory rather than the constructor, because onCreateView reads getArguments
     * without a null check.
     */
    public static DialogPlanCompletedFragment newInstance(int count, String wisdom) {
        DialogPlanCompletedFragment fragment = new DialogPlanCompletedFragment();
        Bundle args = new Bundle();
        args.putInt(COUNT, count);
        args.putString(WISDOM, wisdom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the dialog style resource sets the look.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_plan_completed, container, false);
        ((TextView) view.findViewById(R.id.plan_completed_count)).setText(getString(R.string.plan_completed_count, getArguments().getInt(COUNT)));
        ((TextView) view.findViewById(R.id.plan_completed_wisdom)).setText(getArguments().getString(WISDOM));
        // OK only dismisses the dialog; nothing is reported back to the caller.
        view.findViewById(R.id.plan_completed_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
