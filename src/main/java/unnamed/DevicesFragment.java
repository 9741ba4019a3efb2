/*
 * Presents a multi-select device question whose checkboxes are labelled from a string-array and
 * mirrored into the shared profile's devicesOwnIndex array. Slot i of that array holds i while the
 * checkbox at child position i is ticked and -1 otherwise, and onCreateView restores ticks by that
 * rule. One box acts as an exclusive "none" option: ticking it clears the other three, and ticking
 * any other clears it. Next is enabled only while at least one box is ticked.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class DevicesFragment extends QuestionFragment {

    private Button nextButton;
    private ViewGroup checkboxGroup;

    /**
     * Scans every child of the group and enables next if any is checked; with nothing ticked it
     * stays disabled from the first line.
     */
    public void updateNextButton() {
        nextButton.setEnabled(false);

        for (int i = 0; i < checkboxGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) checkboxGroup.getChildAt(i);

            if (checkBox.isChecked()) {
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] optionsArray = getResources().getStringArray(R.array.devices_options);
            this.options = new ArrayList<>(Arrays.asList(optionsArray));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_devices, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_devices);
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        nextButton = v.findViewById(R.id.next_devices);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        Button backButton = v.findViewById(R.id.back_devices);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        checkboxGroup = v.findViewById(R.id.checkbox_group_devices);

        final CheckBox checkBoxOne = v.findViewById(R.id.devices_one);
        final CheckBox checkBoxTwo = v.findViewById(R.id.devices_two);
        final CheckBox checkBoxThree = v.findViewById(R.id.devices_three);
        final CheckBox checkBoxNone = v.findViewById(R.id.devices_none);

        final View.OnClickListener onCheckBoxClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    // The child position is both the array slot and the stored value, so ticking
                    // the third child writes 2 into slot 2.
                    ProfileManager.getProfile().devicesOwnIndex[checkboxGroup.indexOfChild(checkBox)] = checkboxGroup.indexOfChild(checkBox);

                    if (v.getId() == checkBoxNone.getId()) {
                        // setChecked does not fire the click listener, so the matching profile
                        // slots are cleared here by hand; without these writes the restore loop
                        // would tick the unticked boxes again next time.
                        checkBoxOne.setChecked(false);
                        ProfileManager.getProfile().devicesOwnIndex[checkboxGroup.indexOfChild(checkBoxOne)] = -1;

                        checkBoxTwo.setChecked(false);
                        ProfileManager.getProfile().devicesOwnIndex[checkboxGroup.indexOfChild(checkBoxTwo)] = -1;

                        checkBoxThree.setChecked(false);
                        ProfileManager.getProfile().devicesOwnIndex[checkboxGroup.indexOfChild(checkBoxThree)]= -1;
                    }
                    else {
                        checkBoxNone.setChecked(false);
                        ProfileManager.getProfile().devicesOwnIndex[checkboxGroup.indexOfChild(checkBoxNone)] = -1;
                    }
                }
                else {
                    // Unticking writes -1, which never equals a slot's own position, so the
                    // restore loop leaves that box unchecked.
                    ProfileManager.getProfile().devicesOwnIndex[checkboxGroup.indexOfChild(checkBox)] = -1;
                }

                updateNextButton();
            }
        };

        nextButton.setEnabled(false);

        // Assumes each child is a CheckBox and that options and devicesOwnIndex have at least as
        // many entries as the group has children.
        for (int i = 0; i < checkboxGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) checkboxGroup.getChildAt(i);

            checkBox.setText(options.get(i));

            checkBox.setOnClickListener(onCheckBoxClicked);

            if (ProfileManager.getProfile().devicesOwnIndex[i] == i) {
                checkBox.setChecked(true);
                nextButton.setEnabled(true);
            }
            else {
                checkBox.setChecked(false);
            }
        }

        return v;
    }
}
