/*
 * Shows offers in a list, with a bottom navigation that switches between three category sets.
 * onCreate binds views and then loads the default set. Each tab selection calls loadOffers with a
 * comma-separated category string, and its callback replaces the adapter only if no newer load has
 * started since. Tapping an offer opens an OfferDialog, and the adapter's more action opens
 * SupportActivity.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtarel.sdk.entities.IxtarelOffer;

import resources.AnimationResources;
import resources.LayoutIds;
import resources.ResIds;

import offerwall.OfferAdapter;
import offerwall.OfferDialog;

public class OfferWallActivity extends Activity implements BottomNavigationView.OnNavigationItemSelectedListener, OfferAdapter.OfferClickListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    private ProgressBar progressBar;
    private View emptyView;
    private BottomNavigationView bottomNav;

    private OfferAdapter adapter;
    // Counts the loads; only the result of the latest one is shown.
    private int latestLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOfferWall);

        initViews();

        // The same string as the navigationOffers branch, so the first list matches that tab.
        loadOffers("signups,quizz,trial,purchase,social,gambling");
    }

    private void initViews(){
        progressBar = findViewById(ResIds.progressBar);
        emptyView = findViewById(ResIds.emptyView);

        bottomNav = findViewById(ResIds.bottomNavigation);
        bottomNav.setOnNavigationItemSelectedListener(this);

        layoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(ResIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadOffers(String category) {
        showProgress();

        // Stamps this request. Example: tapping two tabs quickly starts loads 1 and 2; if load 1
        // answers after load 2 began, 1 != 2 and its result is dropped.
        final int load = ++latestLoad;
        IxtarelSdk.getInstance().getOffersByCategory(category, new ResultCallback<IxtarelOffer[]>() {
            @Override
            public void onResult(IxtarelOffer[] offers) {
                if (load != latestLoad) return;
                hideProgress();

                // A new adapter is made for each load, with this activity as the listener for
                // onOfferClicked and onMoreClicked.
                adapter = new OfferAdapter(offers, OfferWallActivity.this, OfferWallActivity.this);

                recyclerView.setAdapter(adapter);

                runLayoutAnimation(recyclerView);

                // showProgress hid the empty view at the start of the load, so it reappears only
                // for an empty result.
                if(offers.length == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Calls getAdapter without a null check, so it must run after setAdapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, AnimationResources.listEnterAnimation);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    private void showProgress() {
        int mainColor = IxtarelSdk.getInstance().getMainColor();
        // Tints both drawables with the SDK's main color each time progress is shown.
        progressBar.getIndeterminateDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String category;

        if(item.getItemId() == ResIds.navigationOffers) {
            category = "signups,quizz,trial,purchase,social,gambling";
        }
        else if(item.getItemId() == ResIds.navigationApps) {
            category = "androidapps";
        }
        else if(item.getItemId() == ResIds.navigationSurveys) {
            category = "dailysurveys,surveys";
        }
        else {
            // Unknown items load nothing but still return true.
            return true;
        }

        loadOffers(category);

        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Logs the screen's class name on every resume.
        IxtarelSdk.getInstance().logMessage(OfferWallActivity.class.getSimpleName());
    }

    @Override
    public void onOfferClicked(IxtarelOffer offer) {
        OfferDialog dialog = new OfferDialog(offer, this);
        dialog.show();
    }

    @Override
    public void onMoreClicked() {
        SupportActivity.start(this);
    }
}
