/*
 * Asks the Hispanic-origin question with a RadioGroup whose buttons are labelled from the
 * hispanic_answers array by child position. A click stores the clicked button's position in the
 * object ProfileManager.getProfile() returns and enables Next. On creation the saved position is
 * checked again, and Next starts disabled unless a saved position matches a button. Back and Next
 * pass this question's index to the inherited listener.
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

public class HispanicQuestionFragment extends QuestionFragment {

    private Button nextButton;

    public HispanicQuestionFragment() {
        // Required empty public constructor
        super();
        // listIndex 6 picks this question's text from the "questions_list" argument.
        listIndex = 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] answers = getResources().getStringArray(R.array.hispanic_answers);
            options = new ArrayList<>(Arrays.asList(answers));
            question = getArguments().getStringArrayList("questions_list").get(listIndex);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_hispanic_question, container, false);

        TextView questionLabel = rootView.findViewById(R.id.question_label);
        questionLabel.setText(String.format(questionFormat, questionIndex - 1));
        TextView question = rootView.findViewById(R.id.question);
        question.setText(this.question);

        nextButton  = rootView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button backButton = rootView.findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        final RadioGroup radioGroup = rootView.findViewById(R.id.dms_radiogroup);

        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radioButton = (RadioButton) v;
                if (radioButton.isChecked()) {
                    // indexOfChild gives the same position used to label the buttons below, so the
                    // stored value lines up with options.
                    ProfileManager.getProfile().hispanicIndex = radioGroup.indexOfChild(radioButton);
                    nextButton.setEnabled(true);
                }
            }
        };

        // Next starts disabled and is enabled in the loop only if a saved answer matches a button.
        nextButton.setEnabled(false);
        // Each child of the group must be a RadioButton, and options must have at least as many
        // entries as the group has children.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
            radio.setText(options.get(i));
            radio.setOnClickListener(radioListener);

            if (ProfileManager.getProfile().hispanicIndex == i) {
                // Checking a button this way does not call its click listener, so the profile is
                // not rewritten and Next is enabled directly instead.
                radio.setChecked(true);
                nextButton.setEnabled(true);
            }


        }

        return rootView;
    }


}
