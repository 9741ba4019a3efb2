/*
 * Asks for employment status through a separate list screen rather than inline widgets. The answer
 * button launches AnswersListActivity with the option labels, the question text and the current
 * selection. Its result, under request code 50, carries the chosen position, which is shown on the
 * button and saved as currentEmploymentIndex in the shared profile. A stored -1 means unanswered:
 * next stays disabled and the button uses the hint colour until a choice comes back.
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

public class EmploymentFragment extends QuestionFragment {

    private Button nextButton;
    private Button answerButton;

    public EmploymentFragment() {
        // Picks entry 4 of the questions_list argument as this fragment's question text in
        // onCreate.
        this.listIndex = 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {

            // The returned position indexes options directly, so it must lie within the list that
            // was sent as data_source.
            int selectedIndex = data.getExtras().getInt("selected_answer");
            answerButton.setText(options.get(selectedIndex));
            ProfileManager.getProfile().currentEmploymentIndex = selectedIndex;
            // Enables next and restores normal text colour, undoing the unanswered styling set in
            // onCreateView.
            nextButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

            Log.d(tag, "user made a choice: " + selectedIndex);
        }
        else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick leaves the profile and button unchanged.
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] allEmploymentOptions = getResources().getStringArray(R.array.employment_options);
            this.options = new ArrayList<>(Arrays.asList(allEmploymentOptions));

            // Requires a questions_list argument with more than listIndex entries.
            this.question = getArguments().getStringArrayList("questions_list").get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_employment, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_employment);
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        TextView questionTextView = v.findViewById(R.id.question_employment);
        questionTextView.setText(this.question);

        nextButton = v.findViewById(R.id.next_employment);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        Button backButton = v.findViewById(R.id.back_employment);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        answerButton = v.findViewById(R.id.answer_employment);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // Passes a copy of options plus the current index, which is -1 before any answer,
                // alongside the question text.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", question);
                intent.putExtra("selected_answer", ProfileManager.getProfile().currentEmploymentIndex);
                // Request code 50 ties the result back to the branch in onActivityResult.
                startActivityForResult(intent, 50);
            }
        });

        // -1 is the unanswered marker; any other value must be a valid position in options.
        if (ProfileManager.getProfile().currentEmploymentIndex != -1) {
            answerButton.setText(options.get(ProfileManager.getProfile().currentEmploymentIndex));
        }
        else {
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.hintTextColor));
        }

        return v;
    }
}
