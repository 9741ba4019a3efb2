package com.adscendmedia.sdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixtarel.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;

import listeners.AnswerListener;
import listeners.SurveyListInteractionListener;
import unnamed.AddressQuestionFragment;
import unnamed.ChildrenQuestionFragment;
import unnamed.CountryFragment;
import unnamed.DevicesFragment;
import unnamed.EducationQuestionFragment;
import unnamed.EmailFragment;
import unnamed.EmploymentFragment;
import unnamed.EndFragment;
import unnamed.EthnicityFragment;
import unnamed.HispanicQuestionFragment;
import unnamed.InfoFragment;
import unnamed.MaritalStatusFragment;
import unnamed.NameFragment;
import unnamed.OccupationQuestionFragment;
import unnamed.PreTaxQuestionFragment;
import unnamed.ProcessAnswersFragment;
import unnamed.ResidenceFragment;
import unnamed.SurveyListFragment;

/**
 * Hosts the survey list and the profile questionnaire. Intent extras (both optional):
 * "redirect_flag" ("1" opens the questionnaire first) and "request_optional_params" (a JSON
 * object of extra survey request parameters). The host app sets ProfileManager's ids first.
 */
public class MarketResearchActivity extends AppCompatActivity implements AnswerListener, SurveyListInteractionListener {

    /** The questionnaire screens; a screen's index is its position here, 0 being the survey list. */
    private static final Class<?>[] SCREENS = {SurveyListFragment.class, InfoFragment.class, NameFragment.class,
            EmailFragment.class, CountryFragment.class, AddressQuestionFragment.class, MaritalStatusFragment.class,
            EducationQuestionFragment.class, PreTaxQuestionFragment.class, ResidenceFragment.class,
            EmploymentFragment.class, OccupationQuestionFragment.class, HispanicQuestionFragment.class,
            ChildrenQuestionFragment.class, EthnicityFragment.class, DevicesFragment.class,
            ProcessAnswersFragment.class, EndFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the screen that
        // was showing.
        if (savedInstanceState == null) {
            showSurveyList(getIntent().getStringExtra("redirect_flag"));
        }
    }

    private void showSurveyList(String redirectFlag) {
        SurveyListFragment fragment = new SurveyListFragment();
        Bundle args = new Bundle();
        // Passed through as given; it may be null.
        args.putString("request_optional_params", getIntent().getStringExtra("request_optional_params"));
        fragment.setArguments(args);
        fragment.setRedirectFlag(redirectFlag);
        show(fragment);
    }

    private void showQuestion(int index) {
        // Index 0, a negative index or one past the end shows the survey list. For example, onNext
        // at 17 gives 18, and onBack at 1 gives 0. A null flag keeps the list from reopening the
        // questionnaire.
        if (index <= 0 || index >= SCREENS.length) {
            showSurveyList(null);
            return;
        }
        try {
            // Each screen needs a public no-argument constructor; a reflection failure becomes an
            // IllegalStateException.
            Fragment fragment = (Fragment) SCREENS[index].newInstance();
            Bundle args = new Bundle();
            // The index lets the fragment report its own position back through onNext or onBack.
            args.putInt("index", index);
            args.putStringArrayList("questions_list",
                    new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.profile_questions))));
            fragment.setArguments(args);
            show(fragment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(Fragment fragment) {
        // replace keeps one screen at a time with no back stack; commitAllowingStateLoss does not
        // throw after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /** Opens the profile questionnaire. */
    public void openQuestionnaire() {
        // Index 1 is InfoFragment, the first questionnaire screen.
        showQuestion(1);
    }

    @Override
    public void onSurveysUnavailable() {
        showQuestion(1);
    }

    @Override
    public void onNext(int index) {
        // onNext, onNextQuestion and onSkip all advance one screen.
        showQuestion(index + 1);
    }

    @Override
    public void onNextQuestion(int index) {
        showQuestion(index + 1);
    }

    @Override
    public void onSkip(int index) {
        showQuestion(index + 1);
    }

    @Override
    public void onBack(int index) {
        // onBack and onPreviousQuestion go back one screen, from 1 to the survey list.
        showQuestion(index - 1);
    }

    @Override
    public void onPreviousQuestion(int index) {
        showQuestion(index - 1);
    }
}
