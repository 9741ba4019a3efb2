/*
 * Presents the occupation question of the profile questionnaire. The question text is entry 5 of
 * the "questions_list" argument, and the choices come from the occupation_answers string array.
 * The choose button opens AnswersListActivity with request code 50, passing the choices, the
 * question and the profile's current occupationIndex. onActivityResult stores the returned index
 * in the profile and shows that choice on the button. The next and back buttons hand questionIndex
 * to the listener.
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
import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.Arrays;

public class OccupationQuestionFragment extends QuestionFragment {
    private Button nextButton;
    private Button chooseButton;

    public OccupationQuestionFragment() {
        // Set in the constructor so it is in place before onCreate reads it; 5 selects the sixth
        // question in the list.
        listIndex = 5;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, questionIndex, options and question stay unset, yet onCreateView
        // still uses them.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] answers = getResources().getStringArray(ArrayRes.occupation_answers);
            options = new ArrayList<>(Arrays.asList(answers));

            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            // The "questions_list" argument must have at least six entries, or get throws.
            this.question = questions.get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_occupation_question, container, false);

        TextView currentQuestion = view.findViewById(IdRes.occupation_question_number);
        // For example, an "index" argument of 7 passes 6 into questionFormat.
        currentQuestion.setText(String.format(this.questionFormat, questionIndex - 1)); // Displays the question number instead of the raw index

        TextView questionText = view.findViewById(IdRes.occupation_question_text);
        questionText.setText(question);

        nextButton = view.findViewById(IdRes.occupation_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button backButton = view.findViewById(IdRes.occupation_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        chooseButton = view.findViewById(IdRes.occupation_choose_button);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // The activity receives a new list holding the options, not the options field
                // itself.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", question);
                // The profile's stored index is sent as the current selection; -1 means no choice
                // has been made yet.
                intent.putExtra("selected_answer", ProfileManager.getProfile().occupationIndex);
                startActivityForResult(intent, 50);
            }
        });

        // Populate the choose button with earlier choice if available
        if (ProfileManager.getProfile().occupationIndex != -1) {
            // The stored index is a position in options, so it must be within the range of the
            // occupation_answers array.
            int index = ProfileManager.getProfile().occupationIndex;
            chooseButton.setText(options.get(index));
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
            ProfileManager.getProfile().occupationIndex = choiceIndex;
            // A confirmed choice enables the next button and switches the choice text to black.
            nextButton.setEnabled(true);
            chooseButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(tag, "user made a choice: " + choiceIndex);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(tag, "User did not choose anything");
        }
    }
}
