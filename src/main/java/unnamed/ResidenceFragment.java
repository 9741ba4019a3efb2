/*
 * Shows one question whose options come from a string-array resource and are bound to the radio
 * buttons of a group. The chosen option's position is saved in ProfileManager preferences, which
 * also restore the checked button when the view is rebuilt, and the Continue or Skip buttons
 * report this question's index to the host listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import resources.ArrayRes;
import resources.IdRes;
import resources.LayoutRes;

public class ResidenceFragment extends QuestionFragment {
    private Button continueButton;

    public ResidenceFragment() {
        // Fixed position of this question's text inside the "questions_list" argument.
        listIndex = 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            // obtain options from string array in values resources
            String[] strings = getResources().getStringArray(ArrayRes.residenceOptions);
            options = new ArrayList<>(Arrays.asList(strings));
            question = getArguments().getStringArrayList("questions_list").get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutRes.residenceLayout, container, false);

        TextView questionNumberText = v.findViewById(IdRes.questionNumberText);
        // The number shown is one less than the stored index, so an index of 5 is displayed as
        // question 4.
        questionNumberText.setText(String.format(questionFormat, questionIndex - 1));

        TextView questionText = v.findViewById(IdRes.questionText);
        questionText.setText(question);

        continueButton = v.findViewById(IdRes.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        Button skipButton = v.findViewById(IdRes.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSkip(questionIndex);
            }
        });

        final RadioGroup residenceGroup = v.findViewById(IdRes.residenceGroup);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radio = (RadioButton) v;
                if (radio.isChecked()) {
                    // The saved value is the radio's child position in the group, matching the
                    // loop below that restores it by position.
                    ProfileManager.getPreferences().residenceIndex = residenceGroup.indexOfChild(radio);
                }
                continueButton.setEnabled(true);
            }
        };
        // Continue stays disabled until an option is chosen, either by a click or by restoring a
        // saved choice in the loop.
        continueButton.setEnabled(false);

        for (int i = 0; i < residenceGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) residenceGroup.getChildAt(i);
            radio.setText(options.get(i));
            radio.setOnClickListener(clickListener);
            // When the saved index matches no child, nothing is checked and Continue stays
            // disabled.
            if (ProfileManager.getPreferences().residenceIndex == i) {
                radio.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return v;
    }
}
