/*
 * Runs a profile questionnaire one field of SurveyOptions.ProfileField at a time. Next validates
 * the field, stores it in answers at the field's ordinal, then shows the following step. Back
 * moves one step back, or closes on the first step. Text steps use the input field, the birth-date
 * step adds a date picker, and choice steps show a two-column option grid. Each step change slides
 * and stretches a progress marker to a fixed fraction of the screen width. On the last step, Next
 * sends answers through IxtarelSdk and, on an "OK" reply, finishes with RESULT_OK.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.surveys.AnswerAdapter;
import app.surveys.SurveyOption;
import app.surveys.SurveyOptions;

import callback.ResultCallback;
import util.InputUtils;
import res.AnimationResources;
import res.LayoutIds;
import res.ResArrays;
import res.ResColors;
import res.ResIds;
import res.ResStrings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.DrawableTints;
import logging.Logger;

public class SurveysProfileActivity extends AppCompatActivity {
  // whole answers array
  private String[] answers = new String[8];
  // options available for each selection step
  private SurveyOption[] sexOptions;
  /**
   * Each option array is filled once by loadOptionArrays and handed to a fresh AnswerAdapter
   * whenever its step is shown; the five arrays match the five choice steps SEX, EDUCATION,
   * OCCUPATION, CHILDREN and MARITAL_STATUS.
   */
  private SurveyOption[] occupationOptions;
  private SurveyOption[] educationOptions;
  private SurveyOption[] childrenOptions;
  private SurveyOption[] maritalOptions;
  /**
   * Kept apart from answers because the birth-date step needs a Date for validation and as the
   * picker's starting day; only the picker sets it, and it becomes a string in answers only when
   * that step validates.
   */
  private Date birthDate;
  // supporting objects to work with
  private SurveyOptions.ProfileField currentStep;
  private TextView titleView;
  private EditText inputField;
  private View dateButton;
  private RecyclerView optionsList;
  private AnswerAdapter optionsAdapter;
  private TextView errorText;
  private TextView nextButton;
  private TextView backButton;
  private View sliderView;
  private ImageView stepIcon;
  private TextView stepLabel;
  private ImageView stepImage;
  private View stepMarker;
  private View loadingOverlay;
  private ProgressBar loadingSpinner;

  /**
   * Every tint uses the main colour. Any failure, such as a background
   * that is not a GradientDrawable, is logged and skipped, so the screen still opens untinted.
   */
  private void applyCustomizedColors() {
    // One try block covers every tint, so the first failure leaves all later elements in their
    // layout colours; the cast below throws ClassCastException when the input background is not a
    // GradientDrawable.
    try {
      // tint themed elements
      DrawableTints
          .setTint(findViewById(ResIds.profileHeader).getBackground(), IxtarelSdk.getInstance().getMainColor());
      DrawableTints.setTint(stepIcon.getDrawable(), IxtarelSdk.getInstance().getMainColor());
      ((GradientDrawable) inputField.getBackground())
          .setStroke(1, IxtarelSdk.getInstance().getMainColor());
      DrawableTints.setTint(stepMarker.getBackground(), IxtarelSdk.getInstance().getMainColor());
      DrawableTints.setTint(loadingSpinner.getIndeterminateDrawable(),
              IxtarelSdk.getInstance().getMainColor());
    } catch (Exception ex) {
      Logger.log("applyCustomizedColors");
    }
  }

  /**
   * Must run before showStep, because the choice steps pass these arrays straight to setOptions.
   */
  private void loadOptionArrays() {
    sexOptions = SurveyOptions.getSexOptions(getResources());
    educationOptions = SurveyOptions.getEducationOptions(getResources());
    occupationOptions = SurveyOptions.getOccupationOptions(getResources());
    childrenOptions = SurveyOptions.getChildrenOptions(getResources());
    maritalOptions = SurveyOptions.getMaritalStatusOptions(getResources());
  }

  /**
   * Must run before applyCustomizedColors and showStep, since both dereference these view fields
   * without null checks.
   */
  private void bindViews() {
    titleView = findViewById(ResIds.profileTitle);
    inputField = findViewById(ResIds.profileInput);
    dateButton = findViewById(ResIds.profileDateButton);
    optionsList = findViewById(ResIds.profileOptions);
    errorText = findViewById(ResIds.profileError);
    nextButton = findViewById(ResIds.profileNext);
    backButton = findViewById(ResIds.profileBack);
    sliderView = findViewById(ResIds.profileSlider);
    stepIcon = findViewById(ResIds.profileStepIcon);
    stepLabel = findViewById(ResIds.profileStepLabel);
    stepImage = findViewById(ResIds.profileStepImage);
    stepMarker = findViewById(ResIds.profileStepMarker);
    loadingOverlay = findViewById(ResIds.profileLoading);
    loadingSpinner = findViewById(ResIds.profileProgress);

    // A view holds one animation at a time, so the scale animation started by
    // animateStepTransition on each step change replaces this one.
    stepMarker.startAnimation(AnimationUtils.loadAnimation(this, AnimationResources.stepMarker));
    nextButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
          // Validation both checks and stores the current answer, so a failed check keeps the same
          // step on screen with its error shown and nothing saved.
          if (!validateCurrentStep()) {
              return;
          }
          goToNextStep();
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // Back skips validation, so text typed on the current step but not confirmed with Next
            // is not written into answers.
            goToPreviousStep();
        }
    });
    dateButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showDatePicker();
              }
            });
  }

  private void hideLoading() {
    loadingOverlay.setVisibility(View.GONE);
  }

  /**
   * Returns false after showing a message in errorText, or true after writing the step's answer
   * into answers at the step's ordinal; steps not listed in the switch pass unchecked and store
   * nothing.
   */
  private boolean validateCurrentStep() {
    // reset error component
    errorText.setVisibility(View.INVISIBLE);
    // validate input depending on current field
    switch (currentStep) {
      case MAIL:
        // The required-field message is picked from a string array by the step's ordinal, so that
        // array needs one entry per ProfileField in enum order.
        if (TextUtils.isEmpty(inputField.getText().toString())) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        if (!InputUtils.isValidEmail(inputField.getText().toString())) {
          errorText.setText(ResStrings.invalidMail);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = inputField.getText().toString();
        return true;
      case POSTAL_CODE:
        if (TextUtils.isEmpty(inputField.getText().toString())) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        // Length is counted in characters, 3 to 12 inclusive: "1234" passes, while "12" or a
        // 13-character code fails.
        if (inputField.getText().toString().length() < 3
            || inputField.getText().toString().length() > 12) {
          errorText.setText(ResStrings.invalidPostalCodeLength);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        // The pattern comes from the SDK configuration and is skipped when empty; String.matches
        // needs the whole input to match, not just a part of it.
        if (!TextUtils.isEmpty(IxtarelSdk.getInstance().getPostalCodeRegex())
            && !inputField.getText().toString().matches(IxtarelSdk.getInstance().getPostalCodeRegex())) {
          errorText.setText(ResStrings.invalidPostalCode);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = inputField.getText().toString();
        return true;
      case BIRTH_DATE:
        // The field only displays the formatted date, so an empty field means nothing was picked
        // yet; the value actually checked next is birthDate.
        if (TextUtils.isEmpty(inputField.getText().toString())) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        if (!InputUtils.isValidBirthDate(birthDate)) {
          errorText.setText(ResStrings.invalidBirthDate);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        // The picked day is written as yyyy-MM-dd followed by a fixed time suffix, so 5 March 1990
        // becomes 1990-03-05T23:00:00.000Z whatever time of day birthDate holds.
        answers[currentStep.ordinal()] = date.format(birthDate) + "T23:00:00.000Z";
        return true;
      // from here, these fields only need a selection
      case SEX:
        // Choice steps read the selection from the adapter that setOptions built for the current
        // step and store the chosen option's getValue().
        SurveyOption sexOption = optionsAdapter.getSelectedOption();
        if (sexOption == null) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = sexOption.getValue();
        return true;
      case EDUCATION:
        SurveyOption educationOption = optionsAdapter.getSelectedOption();
        if (educationOption == null) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = educationOption.getValue();
        return true;
      case OCCUPATION:
        SurveyOption occupationOption = optionsAdapter.getSelectedOption();
        if (occupationOption == null) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = occupationOption.getValue();
        return true;
      case CHILDREN:
        SurveyOption childrenOption = optionsAdapter.getSelectedOption();
        if (childrenOption == null) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = childrenOption.getValue();
        return true;
      case MARITAL_STATUS:
        SurveyOption maritalStatusOption = optionsAdapter.getSelectedOption();
        if (maritalStatusOption == null) {
          errorText.setText(
              getResources().getStringArray(ResArrays.profileRequiredErrors)[currentStep.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentStep.ordinal()] = maritalStatusOption.getValue();
        return true;
      default:
        break;
    }
    // any other field needs no validation
    return true;
  }
  // show a profile screen step
  private void showStep(SurveyOptions.ProfileField forStep) {
    // hide keyboard
    InputUtils.hideKeyboard(this, inputField);
    // check if we are going back
    boolean isPrevious = currentStep != null && forStep.ordinal() < currentStep.ordinal();
    // isPrevious is computed from the old step just before this assignment; on the first call
    // currentStep is still null, so it is false and opening on MAIL plays no slider animation.
    currentStep = forStep;
    // common ui elements to all steps
    titleView.setText(getResources().getStringArray(ResArrays.profileTitles)[forStep.ordinal()]);
    // Every widget is reset first so each case below only turns on what its step uses; without
    // this, text or the email input type from the previous step would carry over.
    inputField.setText("");
    inputField.setInputType(InputType.TYPE_CLASS_TEXT);
    inputField.setVisibility(View.GONE);
    errorText.setVisibility(View.INVISIBLE);
    dateButton.setVisibility(View.GONE);
    optionsList.setVisibility(View.GONE);
    nextButton.setText(ResStrings.next);
    // if it is not the final step, then show its number
    if (forStep.ordinal() < SurveyOptions.ProfileField.MARITAL_STATUS.ordinal()) {
      // The step-number array is indexed by ordinal but read only before MARITAL_STATUS, where the
      // label is hidden instead.
      stepLabel.setText(getResources().getStringArray(ResArrays.profileStepNumbers)[forStep.ordinal()]);
    }
    stepIcon.setVisibility(View.VISIBLE);
    stepLabel.setVisibility(View.VISIBLE);
    // The step image is greyed on every step and takes the main colour only on the final one.
    DrawableTints.setTint(stepImage.getDrawable(), getResources().getColor(ResColors.stepInactive));
    // for each possible step to show
    switch (forStep) {
      case MAIL:
        // check if we already have an answer previously typed
        if (!TextUtils.isEmpty(answers[currentStep.ordinal()])) {
          // MAIL and POSTAL_CODE refill their field from answers, which holds only validated
          // values, so returning to a step shows the last confirmed entry.
          inputField.setText(answers[currentStep.ordinal()]);
        }
        // typical mail field input
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputField.setVisibility(View.VISIBLE);
        // Each step has a fixed slider fraction: MAIL 0, SEX 0.2, POSTAL_CODE 0.3, BIRTH_DATE 0.4,
        // EDUCATION 0.6, OCCUPATION 0.7, CHILDREN 0.8, MARITAL_STATUS 1.0; each animation starts
        // from the fraction of the step it comes from.
        if (isPrevious) animateStepTransition(0.2f, 0.0f);
        break;
      case SEX:
        // setup options
        setOptions(sexOptions);
        if (isPrevious) animateStepTransition(0.3f, 0.2f);
        else animateStepTransition(0.0f, 0.2f);
        break;
      case POSTAL_CODE:
        if (!TextUtils.isEmpty(answers[currentStep.ordinal()])) {
          inputField.setText(answers[currentStep.ordinal()]);
        }
        inputField.setVisibility(View.VISIBLE);
        if (isPrevious) animateStepTransition(0.4f, 0.3f);
        else animateStepTransition(0.2f, 0.3f);
        break;
      case BIRTH_DATE:
        // Birth date is restored from birthDate rather than from answers, in the same
        // default-locale format the picker writes.
        if (birthDate != null)
          inputField.setText(DateFormat.getDateInstance().format(birthDate));
        inputField.setVisibility(View.VISIBLE);
        // date button
        dateButton.setVisibility(View.VISIBLE);
        if (isPrevious) animateStepTransition(0.6f, 0.4f);
        else animateStepTransition(0.3f, 0.4f);
        break;
      case EDUCATION:
        // map options
        setOptions(educationOptions);
        if (isPrevious) animateStepTransition(0.7f, 0.6f);
        else animateStepTransition(0.4f, 0.6f);
        break;
      case OCCUPATION:
        // map options
        setOptions(occupationOptions);
        if (isPrevious) animateStepTransition(0.8f, 0.7f);
        else animateStepTransition(0.6f, 0.7f);
        break;
      case CHILDREN:
        // map options
        setOptions(childrenOptions);
        if (isPrevious) animateStepTransition(1.0f, 0.8f);
        else animateStepTransition(0.7f, 0.8f);
        break;
      case MARITAL_STATUS:
        // customize to final step
        stepIcon.setVisibility(View.GONE);
        stepLabel.setVisibility(View.GONE);
        DrawableTints.setTint(stepImage.getDrawable(), IxtarelSdk.getInstance().getMainColor());
        nextButton.setText(ResStrings.finish);
        // map options
        setOptions(maritalOptions);
        // MARITAL_STATUS animates only forward, since no step follows it to come back from.
        animateStepTransition(0.8f, 1.0f);
        break;
      default:
        break;
    }
  }
    // animate the items of a recycler view
  private void playLayoutAnimation(RecyclerView listView) {
    // The layout animation is set before notifyDataSetChanged so the rebound items run it;
    // getAdapter is non-null here only because setOptions attaches the adapter just before calling
    // this.
    listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(listView.getContext(), AnimationResources.optionsLayout));
    listView.getAdapter().notifyDataSetChanged();
    listView.scheduleLayoutAnimation();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.surveysProfile);
    // hide the ActionBar
    try {
      // getSupportActionBar returns null when the theme has no action bar; the resulting exception
      // is caught and logged so the screen still opens.
      this.getSupportActionBar().hide();
    } catch (Exception ex) {
      Logger.log("getSupportActionBar().hide() - ERROR");
    }
    // map arrays to use
    loadOptionArrays();
    // bind all available views in activity
    bindViews();
    // if we have to, we apply user implementation colors here to some shapes and things
    applyCustomizedColors();
    // go to first step
    showStep(SurveyOptions.ProfileField.MAIL);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // log that this class is currently on foreground
    IxtarelSdk.getInstance().logMessage(SurveysProfileActivity.class.getSimpleName());
  }

  /**
   * The loading overlay stays up until the callback runs, and answers is sent as it stands after
   * the last validation.
   */
  private void submitAnswers() {
    // show loading
    showLoading();
    // finish profile with an api call and feedback when closes
    IxtarelSdk.getInstance()
              .sendSurveyProfileAnswers(
                  answers,
                  new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                      // hide loading
                      hideLoading();
                      // check if all is right
                      if (TextUtils.equals("OK", result)) {
                        // Only the exact string "OK" counts as success, and the caller gets
                        // RESULT_OK with an empty Intent, which
                        // SurveysWelcomeActivity.onActivityResult checks before opening the offer
                        // wall; any other reply, null included, shows the error dialog and leaves
                        // the user on the last step to try Finish again.
                        setResult(RESULT_OK, new Intent());
                        IxtarelSdk.getInstance().markUserRegistered();
                        finish();
                      } else {
                        AlertDialog.Builder builder =
                            new AlertDialog.Builder(SurveysProfileActivity.this);
                        builder.setMessage(
                            ResStrings.profileError);
                        builder.create().show();
                      }
                    }
                  });
  }

  /**
   * The picker opens on the stored birthDate, or on today when none was picked, and cannot go past
   * today.
   */
  private void showDatePicker() {
    // default just today
    Calendar calendar = Calendar.getInstance();
    // if a date is already selected, use it as default
    if (birthDate != null) calendar.setTimeInMillis(birthDate.getTime());
    // create date picker dialog
    DatePickerDialog datePickerDialog =
            new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The calendar starts from now and only year, month and day are replaced,
                        // so birthDate carries the current time of day; monthOfYear is zero-based
                        // like Calendar.MONTH, so it is set unchanged.
                        Calendar newDate = Calendar.getInstance(); // prepare current calendar
                        newDate.set(Calendar.YEAR, year);
                        newDate.set(Calendar.MONTH, monthOfYear);
                        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        birthDate = newDate.getTime();
                        // Filling the input field here is what lets the BIRTH_DATE emptiness check
                        // pass.
                        inputField.setText(DateFormat.getDateInstance().format(birthDate));
                  }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    // set maximum date as today
    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    // display!
    datePickerDialog.show();
  }

  /**
   * Reached only after validateCurrentStep succeeded, so the current answer is already stored;
   * steps advance by ProfileField ordinal, and MARITAL_STATUS submits instead of advancing.
   */
  private void goToNextStep() {
    // check if we are in final step
    if (currentStep == SurveyOptions.ProfileField.MARITAL_STATUS) submitAnswers();
    else showStep(SurveyOptions.ProfileField.values()[(currentStep.ordinal() + 1)]);
  }

  /**
   * Closing on the first step sets no result, so the caller receives the default RESULT_CANCELED.
   */
  private void goToPreviousStep() {
    // check if it is our first step
    if (currentStep == SurveyOptions.ProfileField.MAIL) finish();
    else showStep(SurveyOptions.ProfileField.values()[(currentStep.ordinal() - 1)]);
  }

  private void showLoading() {
    loadingOverlay.setVisibility(View.VISIBLE);
  }

  // inflate the recycler list
  private void setOptions(SurveyOption[] fromOptions) {
    // map options into it
    optionsAdapter = new AnswerAdapter(this, fromOptions);
    // Attach the adapter to the recycler view to populate items
    optionsList.setLayoutManager(new GridLayoutManager(this, 2));
    // A new adapter and grid are built on every visit, so the selection that validateCurrentStep
    // reads belongs to this visit's adapter.
    optionsList.setAdapter(optionsAdapter);
    optionsList.setVisibility(View.VISIBLE);
    // animate it anyway!
    playLayoutAnimation(optionsList);
  }

  // public start call
  public static void start(Activity fromActivity) {
    Intent intent =
        new Intent(fromActivity, SurveysProfileActivity.class);
    // CLEAR_TOP closes any activities above an existing instance of this screen in the task, and
    // the result returns to fromActivity under request code 100.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    fromActivity.startActivityForResult(intent, 100);
}
    // simple utility method to move the selection slider
  private void animateStepTransition(float from, float to) {
    // get adequate width in pixels
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // create fromX and toX values
    float fromX;
    // Each position is a fraction of the display width minus 50 dp, and a fraction of exactly 0
    // stays at 0 instead of going negative; with a 1080 px width and 50 dp at 150 px, 0.3 gives
    // 324 - 150 = 174 px.
    float fromXMaxPixels = metrics.widthPixels * from;
    float fromXMaxPixelsCompensated = fromXMaxPixels - InputUtils.dpToPx(50.0f, this);
    if (from == 0.0f) fromX = 0.0f;
    else fromX = fromXMaxPixelsCompensated;

    float toX;
    float toXMaxPixels = metrics.widthPixels * to;
    float toXMaxPixelsCompensated = toXMaxPixels - InputUtils.dpToPx(50.0f, this);
    if (to == 0.0f) toX = 0.0f;
    else toX = toXMaxPixelsCompensated;

    // just slide from left to right this icon
    TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 1f, 1f);
    // Both animations last one second and keep their end state, which leaves the slider and marker
    // at the step's position once they stop.
    translateAnimation.setDuration(1000);
    translateAnimation.setFillAfter(true);
    sliderView.startAnimation(translateAnimation);
    // also scale a bit this view
    ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, 1f, 1f);
    scaleAnimation.setDuration(1000);
    scaleAnimation.setFillAfter(true);
    // The scale uses the raw fractions as horizontal scale with its pivot at the left edge, so
    // moving from 0.3 to 0.4 stretches the marker from 30% to 40% of its width.
    stepMarker.startAnimation(scaleAnimation);
  }
}
