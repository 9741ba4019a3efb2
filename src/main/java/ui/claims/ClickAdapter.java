/*
 * Binds an array of clicks into RecyclerView rows showing the first offer's details and the click
 * date, followed by either a tinted claim button or a status label. A row gets the button only
 * when the click is claimable and its claim status is "claim-not-available", and tapping it hands
 * that click to the ClickListener given to the constructor. Other rows show a localized status
 * text coloured with the SDK main colour. The divider shows only on the last row. An exception
 * during binding is logged and stops the remaining steps for that row.
 */
package ui.claims;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelOffer;

import res.LayoutIds;
import res.ResIds;
import res.ResStrings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.DrawableTints;

import logging.Logger;

public class ClickAdapter extends RecyclerView.Adapter<ClickAdapter.ClickViewHolder> {

    /**
     * Source of the localized status strings.
     */
    private final Resources resources;
    /**
     * Receives claim button taps; it is called only from rows that show the button.
     */
    private ClickAdapter.ClickListener listener;
    private IxtarelClick[] clicks;

    public interface ClickListener {
        void onClaimClick(IxtarelClick ixtarelClick);
    }

    public ClickAdapter(IxtarelClick[] clicks, ClickAdapter.ClickListener listener, Resources resources) {
        this.clicks = clicks;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ClickViewHolder viewHolder, int i) {
        try {
            final IxtarelClick click = clicks[i];
            final IxtarelOffer ixtarelOffer = click.getOffer()[0];

            viewHolder.titleView.setText(ixtarelOffer.getTitle());
            viewHolder.descriptionView.setText(ixtarelOffer.getDescription());
            viewHolder.valueView.setText("+" + ixtarelOffer.getVirtual_currency_value());

            //setup date
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The date arrives as a string of epoch milliseconds, so "86400000" formats as
            // 1970-01-02 00:00 in UTC; a non-numeric string throws and the catch leaves the
            // button, status and divider unchanged for this row.
            Date date = new Date(Long.parseLong(click.getDate()));
            viewHolder.dateView.setText(simpleDateFormat.format(date));


            // Both conditions must hold for the button; a claimable click with any other status
            // falls through to the status label.
            if (click.isClaimeable() && TextUtils.equals(click.getClaimStatus(), "claim-not-available")) {
                Drawable background = viewHolder.actionView.getBackground();
                // The button background is tinted with the SDK button colour on every bind.
                DrawableTints.setTint(background, com.ixtarel.sdk.IxtarelSdk.getInstance().getButtonColor());

                viewHolder.actionView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.GONE);
                // A new listener per bind captures this row's click, so a recycled holder reports
                // the item it currently shows.
                viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClaimClick(click);
                    }
                });
            }
            else {
                viewHolder.actionView.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled, and a row that once
                // showed the button would otherwise keep a listener for the old click.
                viewHolder.actionView.setOnClickListener(null);
                // An unmatched or null status leaves the label empty, since null never equals
                // these literals.
                String status = "";
                if (TextUtils.equals("credited", click.getClaimStatus())) {
                    status = resources.getString(ResStrings.statusCredited);
                }
                else if (TextUtils.equals("approved", click.getClaimStatus())) {
                    status = resources.getString(ResStrings.statusApproved);
                }
                else if (TextUtils.equals("rejected_by_advertiser", click.getClaimStatus())) {
                    status = resources.getString(ResStrings.statusRejected);
                }
                else if (TextUtils.equals("pending", click.getClaimStatus())) {
                    status = resources.getString(ResStrings.statusPending);
                }
                else if (TextUtils.equals("approved", click.getClaimStatus())) {
                    status = resources.getString(ResStrings.statusApproved);
                }
                else if (TextUtils.equals("deny", click.getClaimStatus())) {
                    status = resources.getString(ResStrings.statusDenied);
                }
                viewHolder.statusView.setText(status);
                viewHolder.statusView.setTextColor(com.ixtarel.sdk.IxtarelSdk.getInstance().getMainColor());
                viewHolder.statusView.setVisibility(View.VISIBLE);
            }

            //add divider in last item
            if(i == (clicks.length -1)) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            Logger.error("onBindViewHolder");
        }
    }

    @Override
    public ClickViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.clickItem, viewGroup, false);
        return new ClickViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return clicks.length;
    }

    /**
     * Child views are found once per inflated row; actionView is the claim button and divider is
     * the last-row separator.
     */
    public static class ClickViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public View divider;
        public TextView dateView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView statusView;
        public TextView valueView;
        public TextView actionView;

        public ClickViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            dateView = rootView.findViewById(ResIds.dateText);
            titleView = rootView.findViewById(ResIds.titleText);
            descriptionView = rootView.findViewById(ResIds.descriptionText);
            valueView = rootView.findViewById(ResIds.valueText);
            actionView = rootView.findViewById(ResIds.claimButton);
            statusView = rootView.findViewById(ResIds.statusText);
            divider = rootView.findViewById(ResIds.lastDivider);
        }
    }

}
