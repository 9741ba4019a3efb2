/*
 * Asks about children through an external answer list, then, for any answer but the last, asks for
 * a child's date of birth through a DatePickerDialog. The chosen answer index and the date are
 * kept in the object ProfileManager.getProfile() returns. Each new answer clears the stored date.
 * The last option hides the date controls and enables Next, while any other option shows them and
 * keeps Next disabled until updateDate runs. The calendar field is shared: the dialog opens on its
 * date and updateDate writes into it. onCreateView restores the controls from the profile.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChildrenQuestionFragment extends QuestionFragment{

    private Button nextButton;
    private Button answerButton;
    private TextView dateButton;
    private View dateContainer;
    private TextView childrenLabel;

    /**
     * Starts at the current time and then holds the last chosen or restored date.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Routes the dialog's pick through updateDate, which stores the date and enables
                // Next.
                ChildrenQuestionFragment.this.updateDate(year, month, dayOfMonth);
        }
    };

    public ChildrenQuestionFragment() {
        super();
        listIndex = 8;
    }

    /**
     * Sets only year, month and day, so the time of day stays whatever calendar already held.
     * Month is zero-based as in Calendar: year 2015, month 0, day 9 formats as "01/09/15".
     */
    private void updateDate(int year, int month, int dayOfMonth){
        String dobFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(dobFormat, Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dateButton.setText(sdf.format(calendar.getTime()));

        // The stored Date carries calendar's leftover time of day along with the picked date.
        ProfileManager.getProfile().childDob = calendar.getTime();
        nextButton.setEnabled(true);
        // Black marks a chosen value, while the black_26 color is used while nothing is chosen.
        dateButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 50 matches the startActivityForResult call in onCreateView, and "selected_answer"
        // is an index into options.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            int childrenIndex = data.getExtras().getInt("selected_answer");
            answerButton.setText(options.get(childrenIndex));
            ProfileManager.getProfile().childrenAnswerIndex = childrenIndex;
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            // Any new choice, even the same answer again, clears the saved date and resets the
            // date text, so a date must be picked again.
            ProfileManager.getProfile().childDob = null;
            dateButton.setText(getResources().getString(R.string.select_dob));
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
            // Only the last option needs no date. With four options, index 3 enables Next and
            // hides the date controls.
            if (childrenIndex == options.size() - 1) {
                nextButton.setEnabled(true);
                dateButton.setVisibility(View.GONE);
                childrenLabel.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);
            } else {
                // Any other option keeps Next disabled until a date is set through updateDate.
                nextButton.setEnabled(false);
                dateButton.setVisibility(View.VISIBLE);
                childrenLabel.setVisibility(View.VISIBLE);
                dateContainer.setVisibility(View.VISIBLE);
            }
            Log.d(tag,"user made a choice: " + childrenIndex);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(tag,"User did not choose anything");
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            // The answer texts come from the children_answers array, and listIndex 8 picks this
            // question's text from the "questions_list" argument, which must hold at least nine
            // entries.
            String[] answers = getResources().getStringArray(R.array.children_answers);
            options = new ArrayList<>(Arrays.asList(answers));
            question = getArguments().getStringArrayList("questions_list").get(listIndex);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_children_question, container, false);
        TextView questionLabel = rootView.findViewById(R.id.question_label);
        questionLabel.setText(String.format(questionFormat, questionIndex - 1));
        TextView question = rootView.findViewById(R.id.question);
        question.setText(this.question);
        childrenLabel = rootView.findViewById(R.id.children_label);
        dateButton = rootView.findViewById(R.id.date_button);
        dateContainer = rootView.findViewById(R.id.dateContainer);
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
                // Sends a copy of options, the question text and the current index, which is -1
                // while unanswered.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", ChildrenQuestionFragment.this.question);
                intent.putExtra("selected_answer", ProfileManager.getProfile().childrenAnswerIndex);
                startActivityForResult(intent, 50);
            }
        });

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on calendar's date, which is today unless a date was chosen or
                // restored.
                DatePickerDialog dialog = new DatePickerDialog(
                        getActivity(),
                        R.style.CalDialog,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

            }
        });

        // -1 means no answer is saved. Any other value must be a valid position in options.
        if (ProfileManager.getProfile().childrenAnswerIndex != -1) {
            answerButton.setText(options.get(ProfileManager.getProfile().childrenAnswerIndex));
            if (ProfileManager.getProfile().childrenAnswerIndex == options.size() - 1) {
                dateButton.setVisibility(View.GONE);
                childrenLabel.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);
            } else {
                dateButton.setVisibility(View.VISIBLE);
                childrenLabel.setVisibility(View.VISIBLE);
                dateContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // With no answer, Next is disabled and both buttons use the black_26 color, while the
            // date controls keep the visibility the layout gives them.
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
        }

        // A stored date takes precedence: updateDate redraws it and enables Next. Without a date,
        // Next is enabled only if the saved answer is the last one, which needs no date.
        if (ProfileManager.getProfile().childDob != null) {
            nextButton.setEnabled(true);
            Date dob = ProfileManager.getProfile().childDob;
            // Loading the saved date into calendar makes updateDate redraw that same date and
            // makes the dialog open on it.
            calendar.setTime(dob);
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            nextButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
            // A missing date still allows Next when the saved answer is the last option.
            if (ProfileManager.getProfile().childrenAnswerIndex == options.size() - 1) {
                nextButton.setEnabled(true);
            }

        }


        return rootView;
    }


}
