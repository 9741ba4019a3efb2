/*
 * Lets the user report a missing credit for one click, backed by a form with name, email,
 * description, an attached image and five yes/no questions. onCreate reads the click from the
 * launch intent and closes the screen if it is absent, then binds views and tints them with the
 * SDK's colors. The image button opens a picker with request code 100. onActivityResult decodes
 * the chosen image, previews it and stores it encoded in attachment. The submit button runs
 * validateForm, and only when every check passes does submitClaim send a ClaimForm through
 * IxtarelSdk, showing the loading overlay until the callback returns.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.ixtarel.sdk.entities.ClaimForm;
import com.ixtarel.sdk.entities.ClaimResponse;
import com.ixtarel.sdk.entities.IxtarelClick;

import callback.ResultCallback;
import util.InputUtils;

import java.io.InputStream;

import unnamed.DrawableTints;

import logging.Logger;

/**
 * Form screen for reporting a click whose points were not credited; it needs a IxtarelClick passed
 * in the launch intent under ARG_IXTAREL_CLICK.
 */
public class MissingPointsActivity extends Activity {

    /**
     * Set once in onCreate from the intent extras; submitClaim reads its uuid and sub_id to tie
     * the claim to this click.
     */
    private IxtarelClick click;

    private View loadingOverlay;
    private ProgressBar progressBar;

    private EditText nameInput;
    private EditText emailInput;
    private EditText descriptionInput;

    /**
     * Holds the five question groups in order; index i here matches rows[i], and each group's
     * child 0 is read as yes and child 1 as no.
     */
    private RadioGroup[] optionGroups;
    private RadioGroup firstOptionGroup;
    private RadioGroup secondOptionGroup;
    private RadioGroup thirdOptionGroup;
    private RadioGroup fourthOptionGroup;
    private RadioGroup fifthOptionGroup;

    /**
     * Per-question markers that validateForm makes visible when the group at the same index has no
     * answer.
     */
    private View[] rows;
    private View firstRow;
    private View secondRow;
    private View thirdRow;
    private View fourthRow;
    private View fifthRow;


    private TextView selectImageButton;
    private TextView submitButton;

    private View nameError;
    private View emailError;
    private View descriptionError;

    private View imageError;
    /**
     * Encoded picked image, set in onActivityResult; it stays null until an image is picked, which
     * fails the image check in validateForm.
     */
    private String attachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resources.LayoutIds.activityMissingPoints);

        // Without a click there is nothing to build a claim from, so the screen finishes before
        // any view is bound; the return keeps bindViews from running.
        if(getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getSerializable(ARG_IXTAREL_CLICK) == null ) {
            finish();
            return;
        }

        click = (IxtarelClick) getIntent().getExtras().getSerializable(ARG_IXTAREL_CLICK);

        bindViews();
        // Must follow bindViews because it reads the bound fields.
        applyThemeColors();
    }


    /**
     * Applies the SDK's main color to the radio buttons and progress spinner and its button color
     * to both buttons.
     */
    private void applyThemeColors() {
        tintRadioGroup(firstOptionGroup);
        tintRadioGroup(secondOptionGroup);
        tintRadioGroup(thirdOptionGroup);
        tintRadioGroup(fourthOptionGroup);
        tintRadioGroup(fifthOptionGroup);

        selectImageButton.setBackgroundColor(IxtarelSdk.getInstance().getButtonColor());
        submitButton.setBackgroundColor(IxtarelSdk.getInstance().getButtonColor());
        DrawableTints.setTint(progressBar.getIndeterminateDrawable(), IxtarelSdk.getInstance().getMainColor());
    }

    private void bindViews() {
        loadingOverlay = findViewById(resources.ResIds.loadingOverlay);
        progressBar = findViewById(resources.ResIds.loadingProgress);

        nameInput = findViewById(resources.ResIds.nameInput);
        emailInput = findViewById(resources.ResIds.emailInput);
        descriptionInput = findViewById(resources.ResIds.descriptionInput);
        firstOptionGroup = findViewById(resources.ResIds.firstOptionGroup);
        secondOptionGroup = findViewById(resources.ResIds.secondOptionGroup);
        thirdOptionGroup = findViewById(resources.ResIds.thirdOptionGroup);
        fourthOptionGroup = findViewById(resources.ResIds.fourthOptionGroup);
        fifthOptionGroup = findViewById(resources.ResIds.fifthOptionGroup);

        // The order must match the rows array built below, since validateForm walks both with one
        // index.
        optionGroups = new RadioGroup[]{
                firstOptionGroup,
                secondOptionGroup,
                thirdOptionGroup,
                fourthOptionGroup,
                fifthOptionGroup,
        };

        firstRow = findViewById(resources.ResIds.firstOptionRow);
        secondRow = findViewById(resources.ResIds.secondOptionRow);
        thirdRow = findViewById(resources.ResIds.thirdOptionRow);
        fourthRow =  findViewById(resources.ResIds.fourthOptionRow);
        fifthRow = findViewById(resources.ResIds.fifthOptionRow);

        rows = new View[]{
                firstRow,
                secondRow,
                thirdRow,
                fourthRow,
                fifthRow
        };


        nameError = findViewById(resources.ResIds.nameError);
        emailError = findViewById(resources.ResIds.emailError);
        descriptionError = findViewById(resources.ResIds.descriptionError);
        imageError = findViewById(resources.ResIds.imageError);

        selectImageButton = findViewById(resources.ResIds.selectImageButton);
        submitButton = findViewById(resources.ResIds.submitButton);


        findViewById(resources.ResIds.selectImageButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 100 must match the check in onActivityResult, or the picked image
                // is ignored.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
            }
        });

        findViewById(resources.ResIds.submitButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A failed validation has already shown its markers; the snackbar adds a general
                // notice anchored to the first group.
                if(validateForm()) {
                    submitClaim();
                }
                else {
                    Snackbar.make(firstOptionGroup, resources.ResStrings.formIncomplete,  Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Hides every marker first so only the current failures show, then runs every check without
     * stopping early so the user sees all problems at once; returns true only if none failed.
     */
    private boolean validateForm(){
        boolean isValid = true;

        nameError.setVisibility(View.INVISIBLE);
        emailError.setVisibility(View.INVISIBLE);
        descriptionError.setVisibility(View.INVISIBLE);
        imageError.setVisibility(View.INVISIBLE);

        if(TextUtils.isEmpty(nameInput.getText().toString())) {
            nameError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if(!InputUtils.isValidEmail(emailInput.getText().toString())){
            emailError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if(TextUtils.isEmpty(descriptionInput.getText().toString())){
            descriptionError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // TextUtils.isEmpty is true for null, so a form with no picked image fails here.
        if(TextUtils.isEmpty(attachment)){
            imageError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Any row answered with its second option rules the claim out
        boolean claimAllowed = true;

        // Assumes rows and optionGroups have the same length; both are built with five entries in
        // bindViews.
        for (int i = 0; i < optionGroups.length; i++) {

            // Reset each pass so a row answered since the last attempt loses its marker.
            rows[i].setVisibility(View.INVISIBLE);

            if(!isRowAnswered(i)) {
                rows[i].setVisibility(View.VISIBLE);
                isValid = false;
            }

            // Choosing the second option makes the form invalid even when every field is filled.
            // Example: all five answered and row 3 on its second option gives no markers,
            // claimAllowed false, the dialog, and a false return, so nothing is sent.
            if(((RadioButton)optionGroups[i].getChildAt(1)).isChecked()) {
                isValid = false;
                claimAllowed = false;
            }
        }

        // Shown at most once per submit, however many rows chose the second option.
        if(!claimAllowed) {
            new AlertDialog.Builder(this)
                    .setTitle(resources.ResStrings.claimNotAllowed)
                    .setPositiveButton(resources.ResStrings.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

        return isValid;
    }


    /**
     * True when either of the group's first two children is checked; casts both children to
     * RadioButton, so each group must hold radio buttons at index 0 and 1.
     */
    private boolean isRowAnswered(int index) {
        boolean isYesOptionChecked = ((RadioButton)optionGroups[index].getChildAt(0)).isChecked();
        boolean isNoOptionChecked = ((RadioButton)optionGroups[index].getChildAt(1)).isChecked();

        return isYesOptionChecked || isNoOptionChecked;
    }


    /**
     * Reached only after validateForm returned true, so attachment is non-empty; the subject is a
     * fixed string and attachments always holds that single image.
     */
    private void submitClaim() {
        ClaimForm form = new ClaimForm();
        form.setName(nameInput.getText().toString());
        form.setSubject("no-obtuve-puntos");
        form.setClick_uuid(click.getUuid());
        form.setSub_id(click.getSub_id());
        form.setEmail(emailInput.getText().toString());
        form.setDescription(descriptionInput.getText().toString());
        form.setAttachments(new String[]{attachment});

        // The overlay stays up until the callback, which hides it on every outcome before choosing
        // a dialog.
        showLoading();

        IxtarelSdk.getInstance().sendClaim(form, new ResultCallback<ClaimResponse>() {
            @Override
            public void onResult(ClaimResponse data) {
                hideLoading();

                AlertDialog.Builder builder;

                // Success needs a non-null response with a positive id; null data or an id of 0
                // shows the failure dialog, whose button only dismisses it and leaves the form
                // filled for another try.
                if(data != null && data.getId() > 0) {
                    // The success dialog cannot be cancelled, so the user must press OK, which
                    // finishes the activity.
                    builder = new AlertDialog.Builder(MissingPointsActivity.this)
                            .setTitle(resources.ResStrings.claimSent)
                            .setCancelable(false)
                            .setPositiveButton(resources.ResStrings.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                }
                else {
                    builder =new AlertDialog.Builder(MissingPointsActivity.this)
                            .setTitle(resources.ResStrings.claimFailed)
                            .setPositiveButton(resources.ResStrings.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                }

                builder.create().show();
            }
        });
    }

    private void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
    }


    /**
     * Puts the click under the key that onCreate reads; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it.
     */
    public static void start(IxtarelClick click, Context context){
        Intent intent = new Intent(context, MissingPointsActivity.class);
        intent.putExtra(ARG_IXTAREL_CLICK, click);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shared by start and onCreate as the extra's key.
     */
    private static final String ARG_IXTAREL_CLICK = "ARG_IXTAREL_CLICK";


    /**
     * Assumes the group's first two children are RadioButtons; setButtonTintList exists only from
     * API 21, so older devices get just the highlight color.
     */
    private void tintRadioGroup(RadioGroup radioGroup){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ((RadioButton)radioGroup.getChildAt(0)).setButtonTintList(ColorStateList.valueOf(IxtarelSdk.getInstance().getMainColor()));
            ((RadioButton)radioGroup.getChildAt(1)).setButtonTintList(ColorStateList.valueOf(IxtarelSdk.getInstance().getMainColor()));
        }

        ((RadioButton)radioGroup.getChildAt(0)).setHighlightColor(IxtarelSdk.getInstance().getMainColor());
        ((RadioButton)radioGroup.getChildAt(1)).setHighlightColor(IxtarelSdk.getInstance().getMainColor());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only a successful result for request 100 is handled; a cancelled pick leaves attachment
        // and the preview as they were.
        if(requestCode == 100 && resultCode == RESULT_OK){
            try {
                Uri imageUri = imageReturnedIntent.getData();
                // The stream comes from the content resolver for the returned URI and is closed
                // once the bitmap is decoded.
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                ((ImageView)findViewById(resources.ResIds.attachmentPreview)).setImageBitmap(selectedImage);
                // A later pick overwrites this value, so only the most recent image is sent.
                attachment = InputUtils.encodeBitmap(selectedImage);

                Logger.log(attachment);

                // Clears the image marker right away, without waiting for the next validation.
                imageError.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                // Any exception from reading, decoding or encoding ends up here, and attachment
                // keeps its earlier value.
                e.printStackTrace();
                Logger.logError("onActivityResult");
            }
        }
    }
}
