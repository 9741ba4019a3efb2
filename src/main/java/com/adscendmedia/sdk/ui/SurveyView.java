package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Survey;
import com.ixtarel.sdk.R;

/**
 * A survey list cell: the survey's name, reward and length, and its take button.
 */
public class SurveyView extends LinearLayout {

    public Button takeButton;
    private TextView name;
    private TextView reward;
    private TextView minutes;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        name = findViewById(R.id.survey_name);
        reward = findViewById(R.id.survey_reward);
        minutes = findViewById(R.id.survey_minutes);
        // Public so that whoever fills the list can attach the take action.
        takeButton = findViewById(R.id.survey_take);
    }

    /**
     * Only valid after inflation; before onFinishInflate the text views are null.
     */
    public void setModel(Survey survey) {
        name.setText(survey.name);
        // The reward goes into the format as text and the minutes as an int, so survey_minutes
        // needs an integer placeholder.
        reward.setText(getResources().getString(R.string.survey_reward, survey.reward));
        minutes.setText(getResources().getString(R.string.survey_minutes, survey.minutes));
    }
}
