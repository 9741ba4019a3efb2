/*
 * Presents the pre-tax question of the profile questionnaire. The question text is entry 2 of the
 * "questions_list" argument, and the choices come from the pre_tax_answers string array. The
 * choose button opens AnswersListActivity with request code 50, and the index it returns is saved
 * as the profile's preTaxIndex and shown on the button. The next button stays disabled until the
 * profile holds a choice; next and back pass questionIndex to the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adscendmedia.sdk.ui.AnswersListActivity;
import res.ArrayRes;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.Arrays;

public class PreTaxQuestionFragment extends QuestionFragment {
    private Button nextButton;
    private Button chooseButton;

    public PreTaxQuestionFragment() {
        // Set in the constructor so onCreate can use it; 2 selects the third question in the list.
        listIndex = 2;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, questionIndex, options and question stay unset, yet onCreateView
        // still uses them.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] answers = getResources().getStringArray(ArrayRes.pre_tax_answers);
            options = new ArrayList<>(Arrays.asList(answers));

            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            // The "questions_list" argument must have at least three entries, or get throws.
            this.question = questions.get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_pre_tax_question, container, false);

        TextView currentQuestion = view.findViewById(IdRes.pre_tax_question_number);
        // For example, an "index" argument of 4 passes 3 into questionFormat.
        currentQuestion.setText(String.format(this.questionFormat, questionIndex - 1)); // Displays the question number instead of the raw index

        TextView questionText = view.findViewById(IdRes.pre_tax_question_text);
        questionText.setText(question);

        nextButton = view.findViewById(IdRes.pre_tax_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button backButton = view.findViewById(IdRes.pre_tax_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        chooseButton = view.findViewById(IdRes.pre_tax_choose_button);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", question);
                // The profile's stored index is sent as the current selection; -1 means nothing
                // has been chosen yet.
                intent.putExtra("selected_answer", ProfileManager.getProfile().preTaxIndex);
                startActivityForResult(intent, 50);
            }
        });

        // Populate the choose button with earlier choice if available
        if (ProfileManager.getProfile().preTaxIndex != -1) {
            int index = ProfileManager.getProfile().preTaxIndex;
            // The saved index must be a valid position in options, which come from
            // pre_tax_answers.
            chooseButton.setText(options.get(index));
        } else {
            // With no saved choice, the next button is disabled and the button text is greyed with
            // unselected_text until a choice comes back.
            nextButton.setEnabled(false);
            chooseButton.setTextColor(ContextCompat.getColor(getContext(), ColorRes.unselected_text));
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 50 matches the launch from the choose button.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 when the key is absent, which would select the first option.
            int choiceIndex = bundle.getInt("selected_answer");
            chooseButton.setText(options.get(choiceIndex));
            ProfileManager.getProfile().preTaxIndex = choiceIndex;
            // Re-enables the next button disabled in onCreateView and restores black text.
            nextButton.setEnabled(true);
            chooseButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(tag, "user made a choice: " + choiceIndex);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick leaves both the profile and the button unchanged.
            Log.d(tag, "User did not choose anything");
        }
    }

}
