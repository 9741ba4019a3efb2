/*
 * Asks for an email address, enabling next only while the trimmed text matches Android's
 * Patterns.EMAIL_ADDRESS, and stores the trimmed value in the shared profile when next is pressed.
 * Back and next both report questionIndex to the listener, and the saved address is put back into
 * the field each time the view is created.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

public class EmailFragment extends QuestionFragment {

    public EmailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_email, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_email);
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        final TextInputEditText emailField = v.findViewById(R.id.email_field);

        final Button nextButton = v.findViewById(R.id.next_email);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the trimmed text, the same form the watcher validated.
                ProfileManager.getProfile().email = emailField.getText().toString().trim();

                // Hides the soft keyboard using the fragment's window token before handing control
                // to the listener.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                listener.onNext(questionIndex);
            }
        });

        Button backButton = v.findViewById(R.id.back_email);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(emailField.getText().toString().trim().length() > 0 &&
                        Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches());
            }
        });

        // Set after the watcher is attached, so restoring the saved address runs the validation
        // and sets next's initial enabled state.
        emailField.setText(ProfileManager.getProfile().email);

        return v;
    }
}
