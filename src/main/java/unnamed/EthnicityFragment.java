/*
 * Asks for ethnicity by handing the option list to AnswersListActivity and reading the pick back
 * in onActivityResult. onCreate loads the ethnic_options array and the question text from entry 9
 * of questions_list. onCreateView shows them, wires back and next to the listener, and styles the
 * answer button from ethnicIndex in the shared profile. The chosen position reaches ethnicIndex
 * only when the list screen returns RESULT_OK under request code 50.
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

public class EthnicityFragment extends QuestionFragment {

    private Button nextButton;
    private Button answerButton;

    public EthnicityFragment() {
        // Index into the questions_list argument, read in onCreate to choose this question's text.
        this.listIndex = 9;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {

            // The selected_answer extra is a position in options, used both to label the button
            // and as the stored answer.
            int selectedIndex = data.getExtras().getInt("selected_answer");
            answerButton.setText(options.get(selectedIndex));
            ProfileManager.getProfile().ethnicIndex = selectedIndex;
            nextButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

            Log.d(tag, "user made a choice: " + selectedIndex);
        }
        else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling keeps the earlier answer, so next keeps whatever enabled state it had.
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] allEthnicOptions = getResources().getStringArray(R.array.ethnic_options);
            this.options = new ArrayList<>(Arrays.asList(allEthnicOptions));

            // Needs questions_list with at least ten entries for position 9 to exist.
            this.question = getArguments().getStringArrayList("questions_list").get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ethnic, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_ethnic);
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        TextView questionTextView = v.findViewById(R.id.question_ethnic);
        questionTextView.setText(this.question);

        nextButton = v.findViewById(R.id.next_ethnic);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        Button backButton = v.findViewById(R.id.back_ethnic);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        answerButton = v.findViewById(R.id.answer_ethnic);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", question);
                // Sends ethnicIndex, -1 if unanswered, so the list screen receives the current
                // choice along with the question text.
                intent.putExtra("selected_answer", ProfileManager.getProfile().ethnicIndex);
                startActivityForResult(intent, 50);
            }
        });

        // An answered profile labels the button with the saved option; otherwise next is disabled
        // and the label takes the hint colour until onActivityResult sets it black.
        if (ProfileManager.getProfile().ethnicIndex != -1) {
            answerButton.setText(options.get(ProfileManager.getProfile().ethnicIndex));
        }
        else {
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.hintTextColor));
        }

        return v;
    }
}
