/*
 * Collects first and last name, enabling next only while both fields contain non-whitespace text,
 * and writes both values to the shared profile when next is pressed. Saved names are put back into
 * the fields at the end of onCreateView, after one watcher has been attached to both, so the
 * restore also recomputes the button state.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

public class NameFragment extends QuestionFragment {

    private Button nextButton;

    public NameFragment() {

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
        View v = inflater.inflate(R.layout.fragment_name, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_name);
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        final TextInputEditText firstNameField = v.findViewById(R.id.firstname_field);
        final TextInputEditText lastNameField = v.findViewById(R.id.lastname_field);

        nextButton = v.findViewById(R.id.next_name);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved as typed, untrimmed, although the enable check trims; " x" is stored with
                // its leading space.
                ProfileManager.getProfile().firstname = firstNameField.getText().toString();
                ProfileManager.getProfile().lastname = lastNameField.getText().toString();

                listener.onNext(questionIndex);
            }
        });

        Button backButton = v.findViewById(R.id.back_name);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        // Shared by both fields, so editing either one re-checks both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextButton.setEnabled(firstNameField.getText().toString().trim().length() > 0
                        && lastNameField.getText().toString().trim().length() > 0);
            }
        };

        // Evaluated before any saved text is restored, so the fields hold only the layout's
        // content at this point.
        if (firstNameField.getText().toString().trim().length() > 0
                && lastNameField.getText().toString().trim().length() > 0) {
            nextButton.setEnabled(true);
        }
        else {
            nextButton.setEnabled(false);
        }

        firstNameField.addTextChangedListener(watcher);
        lastNameField.addTextChangedListener(watcher);

        // Each setText fires the watcher: after the first-name restore the last name is still as
        // inflated, and only the second restore sees both saved values, so restoring "x" and "y"
        // ends with next enabled.
        firstNameField.setText(ProfileManager.getProfile().firstname);
        lastNameField.setText(ProfileManager.getProfile().lastname);

        return v;
    }
}
