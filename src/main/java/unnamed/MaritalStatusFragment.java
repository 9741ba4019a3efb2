/*
 * Asks for marital status with a radio group whose buttons take their labels from marital_options
 * in child order, and stores the checked position as maritalAnswerIndex in the shared profile. The
 * question text comes from entry 0 of questions_list. Next starts disabled and turns on once a
 * saved answer is restored or any button is clicked.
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

public class MaritalStatusFragment extends QuestionFragment {

    private Button nextButton;

    public MaritalStatusFragment() {
        listIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] optionsArray = getResources().getStringArray(R.array.marital_options);
            this.options = new ArrayList<>(Arrays.asList(optionsArray));

            this.question = getArguments().getStringArrayList("questions_list").get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_marital, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_marital);
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        nextButton = v.findViewById(R.id.next_marital);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        Button backButton = v.findViewById(R.id.back_marital);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        TextView questionTextView = v.findViewById(R.id.question_marital);
        questionTextView.setText(this.question);

        RadioGroup radioGroup = v.findViewById(R.id.radio_group_marital);
        // Any click on a radio button leaves it checked, so next is enabled and the clicked
        // button's child position becomes the answer; picking the third button stores 2.
        final View.OnClickListener onRadioButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton button = (RadioButton) v;

                if (button.isChecked()) {
                    ProfileManager.getProfile().maritalAnswerIndex = radioGroup.indexOfChild(button);
                }

                nextButton.setEnabled(true);
            }
        };

        nextButton.setEnabled(false);

        // Assumes every child of the group is a RadioButton and that options has an entry for
        // each.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

            radioButton.setText(options.get(i));

            radioButton.setOnClickListener(onRadioButtonClicked);

            // Restores the saved pick; a stored -1 or any value beyond the child count checks
            // nothing, and next stays disabled.
            if (ProfileManager.getProfile().maritalAnswerIndex == i) {
                // RadioGroup unchecks any sibling when one child is checked, keeping a single
                // selection.
                radioButton.setChecked(true);
                nextButton.setEnabled(true);
            }
        }

        return v;
    }
}
