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

public class AddressQuestionFragment extends QuestionFragment {

    public AddressQuestionFragment() {
        super();
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, questionIndex keeps whatever value the superclass gave it.
            questionIndex = getArguments().getInt("index");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_address_question, container, false);
        TextView questionLabel = rootView.findViewById(R.id.question_label);
        // The label shows one less than the stored index, so an "index" argument of 3 is formatted
        // as 2.
        questionLabel.setText(String.format(questionFormat, questionIndex - 1));
        final TextInputEditText address1Field = rootView.findViewById(R.id.address_1_input);
        final TextInputEditText address2Field = rootView.findViewById(R.id.address_2_input);
        final TextInputEditText cityField = rootView.findViewById(R.id.city_input);
        final TextInputEditText stateField = rootView.findViewById(R.id.state_input);
        final TextInputEditText zipField = rootView.findViewById(R.id.zipcode_input);
        final Button nextButton = rootView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManager.getProfile().address1 = address1Field.getText().toString();
                ProfileManager.getProfile().address2 = address2Field.getText().toString();
                ProfileManager.getProfile().city = cityField.getText().toString();
                ProfileManager.getProfile().state = stateField.getText().toString();
                ProfileManager.getProfile().zip = zipField.getText().toString();
                // Navigation happens only after every profile field is written, so the next
                // question sees the new address.
                listener.onNextQuestion(questionIndex);
            }
        });

        Button backButton = rootView.findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back copies nothing into the profile, so text typed here is dropped unless Next
                // was pressed earlier.
                listener.onPreviousQuestion(questionIndex);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(address1Field.getText().toString().trim().length() > 0
                && cityField.getText().toString().trim().length() > 0
                && stateField.getText().toString().trim().length() > 0
                && zipField.getText().toString().trim().length() > 0);
            }
        };

        address1Field.addTextChangedListener(textWatcher);
        cityField.addTextChangedListener(textWatcher);
        zipField.addTextChangedListener(textWatcher);
        stateField.addTextChangedListener(textWatcher);

        // The profile values are loaded after the watchers are attached.
        address1Field.setText(ProfileManager.getProfile().address1);
        address2Field.setText(ProfileManager.getProfile().address2);
        cityField.setText(ProfileManager.getProfile().city);
        stateField.setText(ProfileManager.getProfile().state);
        zipField.setText(ProfileManager.getProfile().zip);

        // This repeats the watcher's rule once after prefilling, so Next starts enabled only when
        // the saved address already fills every required field.
        nextButton.setEnabled(address1Field.getText().toString().trim().length() > 0
                && cityField.getText().toString().trim().length() > 0
                && stateField.getText().toString().trim().length() > 0
                && zipField.getText().toString().trim().length() > 0);

        return rootView;
    }


}
