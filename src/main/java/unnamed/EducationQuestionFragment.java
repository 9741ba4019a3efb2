/*
 * Asks for the highest education level by opening an external answer list and storing the chosen
 * index in the object ProfileManager.getProfile() returns. The list screen gets the options, the
 * question text and the current index, and its result comes back through onActivityResult. That
 * result updates the answer button, saves the index and enables Next. onCreateView restores a
 * saved answer, or disables Next while none exists. Back and Next pass this question's index to
 * the inherited listener.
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

import java.util.ArrayList;
import java.util.Arrays;

public class EducationQuestionFragment extends QuestionFragment {

    private Button nextButton;
    private Button answerButton;


    public EducationQuestionFragment() {
        super();
        // listIndex 1 picks this question's text from the "questions_list" argument.
        listIndex = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 50 matches the call in the answer button's listener, and "selected_answer"
        // is the chosen position in options.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            int highestEducationIndex = data.getExtras().getInt("selected_answer");
            answerButton.setText(options.get(highestEducationIndex));
            ProfileManager.getProfile().highestEducationIndex = highestEducationIndex;
            // Any returned choice is enough to allow moving on.
            nextButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(tag,"user made a choice: " + highestEducationIndex);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // Results with other request or result codes are ignored.
            Log.d(tag,"User did not choose anything");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            // The answer texts come from the education_answers array and are kept in the same
            // order the saved index refers to.
            String[] answers = getResources().getStringArray(R.array.education_answers);
            options = new ArrayList<>(Arrays.asList(answers));
            question = getArguments().getStringArrayList("questions_list").get(listIndex);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_education_question, container, false);
        TextView questionLabel = rootView.findViewById(R.id.question_label);
        // The label shows one less than questionIndex.
        questionLabel.setText(String.format(questionFormat, questionIndex - 1));
        TextView question = rootView.findViewById(R.id.question);
        question.setText(this.question);
        nextButton = rootView.findViewById(R.id.button_next);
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


        answerButton = rootView.findViewById(R.id.answers_button);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", EducationQuestionFragment.this.question);
                // The current index, which is -1 while unanswered, is passed along with the
                // options and question.
                intent.putExtra("selected_answer", ProfileManager.getProfile().highestEducationIndex);
                startActivityForResult(intent, 50);
            }
        });


        // -1 means unanswered. A saved index must be a valid position in options, and only the
        // unanswered case disables Next here.
        if (ProfileManager.getProfile().highestEducationIndex != -1) {
            answerButton.setText(options.get(ProfileManager.getProfile().highestEducationIndex));
        } else {
            nextButton.setEnabled(false);
            // The black_26 color marks the button while nothing is chosen, and a choice switches
            // it to black.
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
        }

        return rootView;
    }


}
