/*
 * Shows one survey in a full-screen, non-cancelable dialog with its reward, length, count and star
 * score, a header in the SDK's main color, a close button and an offer button. onCreate runs
 * initViews, which sets up the window, looks up the views and wires the buttons, and then
 * bindData, which fills the views from the survey. The order matters because bindData uses the
 * fields that initViews assigns. The offer button opens the survey's offer URL, extended with
 * tracking parameters, through the activity passed in.
 */
package app.surveys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelSurvey;

import res.LayoutIds;
import res.ResIds;
import res.ResRaw;

public class SurveyDialog extends Dialog {
    private final IxtarelSurvey survey;
    private final Activity activity;
    private View closeButton;
    private View headerView;
    private TextView amountText, currencyText, countText, loiText;
    private ImageView starOne, starTwo, starThree, starFour, starFive;
    private View offerButton;
    public SurveyDialog(IxtarelSurvey survey, Activity activity) {
        super(activity);
        this.survey = survey;
        this.activity = activity;
    }

    private void initViews() {
        // Android requires window features to be requested before the content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.surveyDialog);
        // A full-size layout on a transparent window lets the inflated layout draw its own frame
        // instead of the default dialog background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the dialog is not cancelable, neither a touch outside nor the base back handling
        // closes it. Only the close button and onBackPressed below do.
        setCancelable(false);


        headerView = findViewById(ResIds.surveyHeader);
        closeButton = findViewById(ResIds.surveyClose);

        amountText = findViewById(ResIds.surveyAmount);
        currencyText = findViewById(ResIds.surveyCurrency);
        countText = findViewById(ResIds.surveyCount);
        loiText = findViewById(ResIds.surveyLoi);
        offerButton = findViewById(ResIds.surveyOffer);

        starOne = findViewById(ResIds.surveyStar1);
        starTwo = findViewById(ResIds.surveyStar2);
        starThree = findViewById(ResIds.surveyStar3);
        starFour = findViewById(ResIds.surveyStar4);
        starFive = findViewById(ResIds.surveyStar5);

        headerView.setBackgroundColor(IxtarelSdk.getInstance().getMainColor());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null offer URL makes the button do nothing.
                if(!TextUtils.isEmpty(survey.getOffer_url())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String offerUrl = survey.getOffer_url();

                    if(!TextUtils.isEmpty(IxtarelSdk.getInstance().getUserId())) {
                        // With the offer "q?id=9" and the user id "u7", the result is
                        // "q?id=9&subId2=u7&og=sdk-surveywall". Without a user id, only
                        // "&og=sdk-surveywall" is added. Both parameters are joined with "&", so
                        // the offer URL must already carry a query string.
                        offerUrl = offerUrl.concat("&subId2="+IxtarelSdk.getInstance().getUserId());
                    }
                    offerUrl = offerUrl.concat("&og=sdk-surveywall");
                    Uri uri = Uri.parse(offerUrl);
                    intent.setData(uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app opens the link: the dialog stays open
                    }
                }
            }
        });

    }

    private void bindData() {
        amountText.setText(String.format("%.2f", survey.getVirtual_currency_value()));
        countText.setText(String.format("(%d)", survey.getCount()));
        currencyText.setText(survey.getVirtual_currency());
        loiText.setText(survey.getLoi() + " min");
        // Falls through on purpose: fills every star up to the score
        switch (survey.getScore()) {
            case 5:
                starFive.setImageResource(ResRaw.starFilled);
            case 4:
                starFour.setImageResource(ResRaw.starFilled);
            case 3:
                starThree.setImageResource(ResRaw.starFilled);
            case 2:
                starTwo.setImageResource(ResRaw.starFilled);
            case 1:
                starOne.setImageResource(ResRaw.starFilled);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With cancelable false, the base handler does not cancel, so the explicit dismiss is what
        // actually closes the dialog on back.
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindData();
    }
}
