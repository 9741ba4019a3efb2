/*
 * Shows three lists under a bottom navigation: clicks, pending claims and claims. Each load method
 * shows progress, takes a new latestLoad number and asks IxtarelSdk for data. Its callback drops a
 * stale result, then swaps in a fresh adapter, animates the list and shows the empty view for an
 * empty array. All tabs share one RecyclerView, progress bar and empty view. The clicks tab loads
 * first, and choosing a click there calls onClaimClick, which opens MissingPointsActivity for that
 * click.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.claims.ClaimAdapter;
import ui.claims.ClickAdapter;
import ui.claims.PendingClaimAdapter;

import callback.ResultCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;

import resources.AnimationResources;
import resources.LayoutIds;
import resources.ResIds;

public class SupportActivity extends Activity implements BottomNavigationView.OnNavigationItemSelectedListener, ClickAdapter.ClickListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    private ProgressBar progressBar;
    private View emptyView;
    private BottomNavigationView bottomNav;

    /**
     * Each field keeps the last adapter of its kind; the RecyclerView shows only the one set by
     * the latest accepted load.
     */
    private ClickAdapter clickAdapterHolder;
    private PendingClaimAdapter pendingAdapterHolder;
    private  ClaimAdapter claimAdapterHolder;
    // Counts the loads; only the result of the latest one is shown.
    private int latestLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySupport);

        initViews();
        // The clicks list is what the screen shows first.
        loadClicks();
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


    private void loadClaims() {
        showProgress();

        // Stamps this request. Example: switching from Claims to Clicks gives loads 1 and 2; a
        // claims reply arriving afterwards sees 1 != 2 and is ignored, so it cannot replace the
        // clicks list.
        final int load = ++latestLoad;
        IxtarelSdk.getInstance().getClaims(new ResultCallback<IxtarelClaim[]>() {
            @Override
            public void onResult(IxtarelClaim[] data) {
                if (load != latestLoad) return;
                hideProgress();

                claimAdapterHolder = new ClaimAdapter(data);
                recyclerView.setAdapter(claimAdapterHolder);
                runLayoutAnimation(recyclerView);

                // Reads data.length directly, so the callback relies on receiving an array rather
                // than null.
                if(data.length == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadClicks() {
        showProgress();

        final int load = ++latestLoad;
        IxtarelSdk.getInstance().getClicks(new ResultCallback<IxtarelClick[]>() {
            @Override
            public void onResult(IxtarelClick[] data) {
                if (load != latestLoad) return;
                hideProgress();

                // This activity is passed as the click listener, so choosing a row reaches
                // onClaimClick.
                clickAdapterHolder = new ClickAdapter(data, SupportActivity.this, getResources());
                recyclerView.setAdapter(clickAdapterHolder);

                runLayoutAnimation(recyclerView);

                if(data.length == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadPendingClaims() {
        showProgress();

        final int load = ++latestLoad;
        IxtarelSdk.getInstance().getPendingClaims(new ResultCallback<IxtarelPendingClaim[]>() {
            @Override
            public void onResult(IxtarelPendingClaim[] data) {
                // The same stale-result check as the other tabs, since all three share latestLoad.
                if (load != latestLoad) return;
                hideProgress();

                pendingAdapterHolder = new PendingClaimAdapter(data);
                recyclerView.setAdapter(pendingAdapterHolder);

                runLayoutAnimation(recyclerView);

                if(data.length == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Calls getAdapter without a null check, so each load runs it only after setAdapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, AnimationResources.listEnterAnimation);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Hides the empty view as well, so an earlier tab's empty state does not remain over the new
     * load.
     */
    private void showProgress() {
        int mainColor = IxtarelSdk.getInstance().getMainColor();
        progressBar.getIndeterminateDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SupportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids that match none of the three tabs load nothing, and the selection is still accepted.
        if (item.getItemId() == ResIds.navigationClicks) {
            loadClicks();
        }
        else if (item.getItemId() == ResIds.navigationPendingClaims) {
            loadPendingClaims();
        }
        else if (item.getItemId() == ResIds.navigationClaims) {
            loadClaims();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        IxtarelSdk.getInstance().logMessage(SupportActivity.class.getSimpleName());
    }

    /**
     * Passes the chosen click on so the form has it under its intent key.
     */
    @Override
    public void onClaimClick(IxtarelClick click) {
        MissingPointsActivity.start(click, this);
    }
}
