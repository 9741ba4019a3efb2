/*
 * Shows a country question with an auto-complete field filled from the countries string-array, and
 * stores the chosen list position as countryIndex in the shared profile. onCreate loads the list,
 * so onCreateView needs it to have run with arguments present. onCreateView wires back and next to
 * the listener and keeps next enabled only while the field names an entry of the list. A saved
 * countryIndex of zero or more refills the field when the view is rebuilt.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class CountryFragment extends QuestionFragment {

    /**
     * Country names in resource order; a position in this list is what the profile stores.
     */
    private List<String> countries;
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            countries = Arrays.asList(getResources().getStringArray(R.array.countries));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_country, container, false);

        TextView questionTitleTextView = v.findViewById(R.id.title_country);
        // The title shows questionIndex minus one, so a fragment created with index 3 formats 2
        // into questionFormat.
        questionTitleTextView.setText(String.format(this.questionFormat, this.questionIndex - 1));

        Button backButton = v.findViewById(R.id.back_country);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack(questionIndex);
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line,
                countries);
        final AutoCompleteTextView countryField = v.findViewById(R.id.country_field);
        countryField.setAdapter(adapter);
        countryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedPlace = (String) parent.getItemAtPosition(position);
                // The adapter reports a position within its filtered suggestions, so indexOf on
                // the picked text recovers the position in the full list.
                int placeIndex = countries.indexOf(selectedPlace);
                ProfileManager.getProfile().countryIndex = placeIndex;
                nextButton.setEnabled(true);
            }
        });

        nextButton = v.findViewById(R.id.next_country);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the index up again from the typed text, so a name typed in full without
                // using the dropdown is also stored; the watcher keeps this button disabled unless
                // that lookup is above -1.
                ProfileManager.getProfile().countryIndex = countries.indexOf(countryField.getText().toString().trim());
                listener.onNext(questionIndex);
            }
        });

        countryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // List.indexOf compares with equals after trimming, so "Spain " matches an entry
                // "Spain" but a lower-case or partial name gives -1 and disables next.
                nextButton.setEnabled(countries.indexOf(s.toString().trim()) > -1);
            }
        });

        if (ProfileManager.getProfile().countryIndex >= 0) {
            // Runs after the watcher is attached, so restoring the text also passes through
            // afterTextChanged.
            countryField.setText(countries.get(ProfileManager.getProfile().countryIndex));
            nextButton.setEnabled(true);
        }
        else {
            nextButton.setEnabled(false);
        }

        return v;
    }
}
