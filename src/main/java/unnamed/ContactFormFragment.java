/*
 * Shows a contact form that sends the user's name, email, phone, chosen topic and, on one branch,
 * an address and a picked date through ProfileManager.submitAnswers. The topic spinner decides
 * which sections appear: onItemSelected hides everything and shows either a yes/no radio pair or
 * the phone section with the submit button, and the radio listener then shows or hides the
 * address, date, note and submit parts. The submit click runs validateForm first, and only a
 * passing form is turned into SurveyAnswers and sent. The date picker and the submit step share
 * the calendar field. setCustomization must be called before the view is created for the button
 * colours to be applied there.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import model.SurveyAnswers;
import callback.RequestCallback;
import resources.ArrayRes;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;
import resources.StyleRes;
import util.StringUtils;

/**
 * Registers itself as the topic spinner's selection listener, so spinner changes arrive through
 * onItemSelected below.
 */
public class ContactFormFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private final String tag = StringUtils.toTag(getClass().getSimpleName());

    private EditText nameField;
    private EditText emailField;
    private EditText phoneField;
    private EditText addressField;
    private Button dateButton;
    private Button submitButton;
    /**
     * detailsLayout and secondaryLayout are both looked up with IdRes.detailsLayout, so both
     * fields refer to the same view: one for its error state, the other for its visibility.
     */
    private TextInputLayout detailsLayout;
    private TextInputLayout secondaryLayout;
    private TextInputLayout addressLayout;
    private TextView infoText;
    private TextView noteText;
    private Spinner topicSpinner;
    private ViewGroup phoneContainer;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    /**
     * Stays null unless setCustomization is called; each use is guarded, so with null the button
     * keeps its layout colours.
     */
    private ADProfileResponse.Customization customization;

    /**
     * Starts at the current time; the date picker writes the chosen day into it, and submit
     * formats the same value, so the picker both seeds and receives it.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Making the field focusable in touch mode lets requestFocus take effect on a touch screen
     * before the soft keyboard is asked to open for it.
     */
    private void focusAndShowKeyboard(EditText field) {
        field.setFocusableInTouchMode(true);
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Tapping OK needs no action in the listener because an AlertDialog button closes the dialog
     * by itself.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(StringRes.thankYouTitle)
                .setMessage(StringRes.thankYouMessage);

        builder.setPositiveButton(StringRes.okButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {}
        });
        Dialog alertDialog = builder.create();

        // Showing a dialog for an activity that is finishing would attach it to a window that is
        // going away, so it is skipped.
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Same structure as the success dialog, used when submitAnswers reports a failure.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(StringRes.errorTitle)
                .setMessage(StringRes.errorMessage);

        builder.setPositiveButton(StringRes.okButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {}
        });
        Dialog alertDialog = builder.create();

        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
    }

    public static ContactFormFragment newInstance() {
        return new ContactFormFragment();
    }

    /**
     * Performs form validation.
     */
    private boolean validateForm() {
        // Check if name is empty
        TextInputLayout nameLayout = getView().findViewById(IdRes.nameLayout);
        // Checks run in a fixed order (name, empty email, email pattern, date, address, phone) and
        // stop at the first failure, which marks that field and moves focus to it; fields that
        // pass have their error cleared as the check goes past them.
        if (TextUtils.isEmpty(nameField.getText().toString())) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getResources().getString(StringRes.nameRequired));
            focusAndShowKeyboard(nameField);
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }
        // Check if email address is empty
        TextInputLayout emailLayout = getView().findViewById(IdRes.emailLayout);
        if (TextUtils.isEmpty(emailField.getText().toString())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getResources().getString(StringRes.emailRequired));
            focusAndShowKeyboard(emailField);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
            // Check if email address entered is invalid
            if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                // A non-empty value such as "name@" passes the empty check but fails
                // Patterns.EMAIL_ADDRESS, so it is reported with a separate message.
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getResources().getString(StringRes.invalidEmail));
                focusAndShowKeyboard(emailField);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
            }
        }

        // The date is only checked while its button is shown, that is after the user answered yes.
        if (dateButton.getVisibility() == View.VISIBLE) {
            String date = dateButton.getText().toString();
            // The button still shows the placeholder or the red prompt set below if no date was
            // picked; either text counts as missing, so a second tap on submit keeps failing until
            // the picker replaces the text.
            if (date.equals(getResources().getString(StringRes.datePlaceholder)) ||
                    date.equals("Please tap here to select date")) {
                dateButton.setText("Please tap here to select date");
                dateButton.setTextColor(Color.RED);
                dateButton.requestFocus();
                return false;
            }
        }

        // The address is only required while its field is shown
        if (TextUtils.isEmpty(addressField.getText().toString()) && addressLayout.getVisibility() == View.VISIBLE) {
            addressLayout.setErrorEnabled(true);
            addressLayout.setError(getResources().getString(StringRes.addressRequired));
            focusAndShowKeyboard(addressField);
            return false;
        } else {
            addressLayout.setErrorEnabled(false);
        }
        // The phone check has no visibility condition, so an empty phone field fails validation
        // whichever sections are shown.
        if (TextUtils.isEmpty(phoneField.getText().toString())) {
            detailsLayout.setErrorEnabled(true);
            detailsLayout.setError(getResources().getString(StringRes.phoneRequired));
            focusAndShowKeyboard(phoneField);
            return false;
        } else {
            detailsLayout.setErrorEnabled(false);
        }
        // If we reach here, form has been validated
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are cached in fields here because the listeners, validateForm and resetForm read
        // them later.
        View v = inflater.inflate(LayoutRes.contactFormLayout, container, false);
        nameField = v.findViewById(IdRes.nameField);
        emailField = v.findViewById(IdRes.emailField);
        phoneField = v.findViewById(IdRes.phoneField);
        secondaryLayout = v.findViewById(IdRes.detailsLayout);
        phoneContainer = v.findViewById(IdRes.phoneContainer);
        yesRadio = v.findViewById(IdRes.yesRadio);
        noRadio = v.findViewById(IdRes.noRadio);
        infoText = v.findViewById(IdRes.infoText);

        addressLayout = v.findViewById(IdRes.addressLayout);
        addressField = v.findViewById(IdRes.addressField);
        detailsLayout = v.findViewById(IdRes.detailsLayout);
        noteText = v.findViewById(IdRes.noteText);

        topicSpinner = v.findViewById(IdRes.topicSpinner);
        // Setting the adapter below makes the spinner report its first selection, so
        // onItemSelected sets up the initial hidden state.
        topicSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                ArrayRes.topicOptions, android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topicSpinner.setAdapter(spinnerAdapter);

        submitButton = v.findViewById(IdRes.submitButton);
        // Color.parseColor throws on a string it cannot parse, so the customization value must be
        // a valid colour string.
        if(customization != null){
            submitButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
        }
        // Tints the button with the pressed colour on down, move or button press and clears the
        // tint on up or cancel; it only changes the look.
        submitButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(customization != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            v.getBackground().clearColorFilter();
                            v.invalidate();
                            break;
                        case MotionEvent.ACTION_CANCEL: {
                            v.getBackground().clearColorFilter();
                            v.invalidate();
                            break;
                        }case MotionEvent.ACTION_BUTTON_PRESS:{
                            v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateForm()) {
                    return; //Exit if any of the fields are invalid
                }

                SurveyAnswers answers = new SurveyAnswers();
                answers.name = nameField.getText().toString();
                // The spinner position is sent as a string, so the third option (position 2) is
                // sent as "2".
                answers.topic = topicSpinner.getSelectedItemPosition() + "";
                answers.email = emailField.getText().toString();
                answers.phone = phoneField.getText().toString();

                // Hidden sections are sent as null rather than as their leftover text.
                if (addressLayout.getVisibility() == View.VISIBLE) {
                    answers.address = addressField.getText().toString();
                } else {
                    answers.address = null;
                }

                if (dateButton.getVisibility() == View.VISIBLE) {
                    // The same calendar value is shown on the button as MM/dd/yy but sent as
                    // yyyy-MM-dd with a four-digit year; Locale.US keeps the digits ASCII whatever
                    // the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    answers.completedDate = sdf.format(calendar.getTime());
                    Log.d(tag, "completed at: " + answers.completedDate);
                } else {
                    answers.completedDate = null;
                }

                Log.d(tag, "SENT: " + answers.toString());

                // The callback may run after the fragment has left its activity, so both branches
                // check getContext() before touching dialogs or views.
                ProfileManager.getInstance().submitAnswers(answers, ProfileManager.publisherId, ProfileManager.apiKey,
                        ProfileManager.userId, new RequestCallback() {
                            @Override
                            public void onFailure(int statusCode, Object error) {
                                // A reply that comes after the user left the screen is dropped.
                                if (getContext() == null) return;
                                showErrorDialog();
                                Log.d(tag, "Message sending failed: onFailure()");
                            }

                            @Override
                            public void onSuccess(int statusCode, Object data) {
                                if (getContext() == null) return;
                                // Only status 201 shows the thank-you dialog and clears the form;
                                // any other success code leaves the form as it is and shows
                                // nothing.
                                if (statusCode == 201) {
                                    showSuccessDialog();
                                    resetForm();
                                }
                            }
                        });

            }
        });

        dateButton = v.findViewById(IdRes.dateButton);
        // Removing the transformation method shows the date text exactly as set, without the
        // capitalisation a button applies.
        dateButton.setTransformationMethod(null);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current day, so after one pick it reopens on
                // the previously chosen date.
                new DatePickerDialog(getActivity(), StyleRes.datePickerTheme, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // One listener serves both radios; the checked test ignores clicks that leave a button
        // unchecked.
        View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();

                if (v.getId() == IdRes.yesRadio && checked) {
                    infoText.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    secondaryLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    dateButton.setVisibility(View.VISIBLE);
                    noteText.setVisibility(View.VISIBLE);
                    dateButton.requestFocus();
                    if(customization != null){
                        submitButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
                    }
                }else if(v.getId() == IdRes.noRadio && checked) {
                    infoText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    dateButton.setVisibility(View.GONE);
                    noteText.setVisibility(View.GONE);
                }
            }
        };
        yesRadio.setOnClickListener(radioButtonClickListener);
        noRadio.setOnClickListener(radioButtonClickListener);

        return v;
    }

    /**
     * Writes the picked day into the shared calendar, shows it on the button, and undoes the red
     * prompt colour that validateForm may have set.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);

            // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear can be stored
            // without adjustment.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);
            dateButton.setText(format.format(calendar.getTime()));
            dateButton.setTextColor(getResources().getColor(android.R.color.black));
            // Moves the user straight on to the address field, which comes next in validation
            // order.
            focusAndShowKeyboard(addressField);
        }

    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection first clears the yes/no choice, hides all optional sections and removes
        // address and details errors, so no state from an earlier topic survives a topic change.
        RadioGroup paymentGroup = getView().findViewById(IdRes.radioGroup);
        paymentGroup.clearCheck();
        addressLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        phoneContainer.setVisibility(View.GONE);
        secondaryLayout.setVisibility(View.GONE);
        dateButton.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
        detailsLayout.setErrorEnabled(false);
        addressLayout.setErrorEnabled(false);

        // Position 1 shows only the yes/no choice; positions 2 and 3 show the phone section and
        // submit right away; position 0 and any other position leave everything hidden.
        if (position == 1) {
            secondaryLayout.setVisibility(View.GONE);
            phoneContainer.setVisibility(View.VISIBLE);
        } else if (position == 2 || position == 3) {
            secondaryLayout.setVisibility(View.VISIBLE);
            phoneContainer.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            if(customization != null){
                submitButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
            }
            focusAndShowKeyboard(phoneField);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Clears every input for a new entry after a successful send.
     */
    public void resetForm() {
        // Reset all fields to default state
        nameField.setText("");
        emailField.setText("");
        phoneField.setText("");
        addressField.setText("");
        // Restoring the placeholder makes validateForm treat the date as unpicked again.
        dateButton.setText(getResources().getString(StringRes.datePlaceholder));
        dateButton.setTextColor(getResources().getColor(android.R.color.black));

        RadioGroup paymentGroup = getView().findViewById(IdRes.radioGroup);
        paymentGroup.clearCheck();
        // Moving the spinner back to the first entry lets onItemSelected hide the sections again
        // when the selection actually changes.
        topicSpinner.setSelection(0);
    }

    /**
     * Must be set before onCreateView for the initial button colour; later calls only affect
     * colours applied afterwards.
     */
    public void setCustomization(ADProfileResponse.Customization customization){
        this.customization = customization;
    }

    public void focusFirstField() {
        focusAndShowKeyboard(nameField);
    }
}
