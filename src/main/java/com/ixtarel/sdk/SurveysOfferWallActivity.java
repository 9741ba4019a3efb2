/*
 * Lists surveys from several providers in a LinearLayout, adding one view at a time. loadProviders
 * fetches the providers, and loadSurveys asks IxtarelSdk for the surveys of each provider whose
 * type is "sdk" or "both". providerCount and completedProviders track when every provider has been
 * skipped or has answered, so progress can be hidden. Each answer goes to showSurveys, which posts
 * a runnable on the handler that appends one view every 400 ms. The support button opens
 * SupportActivity, selecting a survey opens a SurveyDialog, and onDestroy removes any posts still
 * pending.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.surveys.SurveyAdapter;
import app.surveys.SurveyDialog;

import callback.ResultCallback;

import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import resources.LayoutIds;
import resources.ResIds;

import java.util.ArrayList;

import logging.Logger;

public class SurveysOfferWallActivity extends Activity implements SurveyAdapter.SurveySelectListener {

    private LinearLayout surveysContainer;
    private RecyclerView recyclerView;

    private ProgressBar progressBar;
    private View emptyView;

    private View supportButton;
    private LinearLayoutManager layoutManager;

    /**
     * Reset in loadSurveys; completedProviders counts providers that were skipped or answered
     * until it reaches providerCount.
     */
    private int providerCount;
    private int completedProviders;
    /**
     * Passed to each SurveyAdapter that showSurveys creates; the shown code never adds to it.
     */
    private ArrayList<IxtarelSurvey> surveys = new ArrayList<>();
    // Posts the survey views; its pending posts are removed when the activity is destroyed.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySurveysOfferWall);

        initViews();

        loadProviders();
    }

    private void initViews(){
        progressBar = findViewById(ResIds.surveysProgressBar);
        surveysContainer = findViewById(ResIds.surveysContainer);
        supportButton = findViewById(ResIds.supportButton);
        emptyView = findViewById(ResIds.surveysEmptyView);

        layoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(ResIds.surveysRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportActivity.start(SurveysOfferWallActivity.this);
            }
        });
     }

    private void loadProviders() {
        showProgress();

        IxtarelSdk.getInstance().getSurveysProviders(new ResultCallback<IxtarelSurveysProvider[]>() {
            @Override
            public void onResult(IxtarelSurveysProvider[] data) {
                // Progress is hidden here, and loadSurveys shows it again when there are providers
                // to query.
                hideProgress();
                loadSurveys(data);
            }
        });
    }

    private void loadSurveys(IxtarelSurveysProvider[] providers) {
        // With no providers there is nothing to wait for, so the empty state appears at once.
        if (providers == null || providers.length <= 0) {
            hideProgress();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        this.providerCount =  providers.length;
        this.completedProviders = 0;

        showProgress();

        // Only "sdk" and "both" providers are queried; the others count as done right away
        for (final IxtarelSurveysProvider provider : providers) {

            // Example: providers typed "sdk", "web" and "both" give providerCount 3; "web" brings
            // the count to 1 here, and the two replies bring it to 2 and then 3, the last one
            // hiding progress.
            if(!TextUtils.equals(provider.getType(), "sdk") && !TextUtils.equals(provider.getType(), "both")) {
                completedProviders++;

                // When all providers are skipped, no callback will run, so this branch hides
                // progress and decides the empty state.
                if(completedProviders >= providerCount) {
                    hideProgress();
                    if (surveysContainer.getChildCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                continue;
            }

            // Replies can arrive in any order; each one counts itself, and its surveys are queued
            // without waiting for the other providers.
            IxtarelSdk.getInstance().getSurveysByProvider(provider.getKey(), new ResultCallback<IxtarelSurvey[]>() {
                @Override
                public void onResult(IxtarelSurvey[] data) {
                    completedProviders++;

                    // Progress ends on the last reply; whether the empty view shows is left to
                    // showSurveys.
                    if(completedProviders >= providerCount) {
                        hideProgress();
                    }

                    Log.d("SDK", "getSurveysByProvider " + provider.getKey()+ ". count = " + data.length);
                    showSurveys(data);
                }
            });
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        int mainColor = IxtarelSdk.getInstance().getMainColor();
        progressBar.getIndeterminateDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Each call schedules its own runnable on the shared handler, so batches from different
     * providers can interleave their views in the container.
     */
    private synchronized void showSurveys(final IxtarelSurvey[] surveys) {
        try {

            // An empty batch shows the empty view only if no earlier batch has added a survey.
            if (surveys == null || surveys.length <= 0) {
                if(surveysContainer.getChildCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }

            final int max = surveys.length;

            // Adds the survey views one at a time, 400 ms apart
            final Runnable r = new Runnable() {
                // Index into this batch's array; it persists between ticks because the same
                // Runnable object is reposted.
                int i = 0;

                public void run() {
                    try {
                        emptyView.setVisibility(View.GONE);

                        // Inflated without a parent; the container adopts it in addView below.
                        View v = getLayoutInflater().inflate(LayoutIds.itemSurvey, null);
                        SurveyAdapter.SurveyViewHolder holder = new SurveyAdapter.SurveyViewHolder(v);

                        // A fresh adapter is used only to bind this one view, with this activity
                        // as the listener so a tap reaches onSurveySelected.
                        new SurveyAdapter(SurveysOfferWallActivity.this.surveys, SurveysOfferWallActivity.this).bindSurvey(holder, surveys[i]);

                        Animation anim = AnimationUtils.loadAnimation(SurveysOfferWallActivity.this,
                                android.R.anim.slide_in_left);

                        surveysContainer.addView(v);

                        // Counted after addView, so only the first six views in the container
                        // slide in and later ones appear without animation.
                        if(surveysContainer.getChildCount() < 7) {
                            v.startAnimation(anim);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A survey that fails to bind is skipped, so the rest still follow.
                    i++;

                    if (i < max) {
                        // Reposts itself until the batch is done. Example: 5 surveys are added at
                        // 0, 400, 800, 1200 and 1600 ms after the first post.
                        handler.postDelayed(this, 400);
                    }
                }
            };

            // The first view is posted with no delay.
            handler.postDelayed(r,0);

        }
        catch (Exception ex) {
            Logger.logError("showSurveys");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SurveysOfferWallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IxtarelSdk.getInstance().logMessage(SurveysOfferWallActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable so none inflates or adds views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSurveySelected(IxtarelSurvey survey) {
        SurveyDialog dialog = new SurveyDialog(survey, this);
        dialog.show();
    }
}
