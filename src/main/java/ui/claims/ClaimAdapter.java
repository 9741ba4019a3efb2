/*
 * Binds an array of claims into RecyclerView rows, one row per element, showing the first offer's
 * title, description and value plus the claim's sent date. onCreateViewHolder inflates the row
 * layout, and the view holder caches its text views so each bind only sets text. Any exception
 * while binding is logged and leaves the row partly filled with whatever it held before.
 */
package ui.claims;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelOffer;

import res.LayoutIds;
import res.ResIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import logging.Logger;

public class ClaimAdapter extends RecyclerView.Adapter<ClaimAdapter.ClaimViewHolder> {

    private IxtarelClaim[] claims;

    public ClaimAdapter(IxtarelClaim[] claims) {
        this.claims = claims;
    }

    @Override
    public void onBindViewHolder(ClaimViewHolder viewHolder, int i) {
        try {
            final IxtarelClaim claim = claims[i];
            // Only the first offer is shown; an empty offer array throws here and the catch skips
            // the rest of this row.
            final IxtarelOffer ixtarelOffer = claims[i].getOffer()[0];

            viewHolder.titleView.setText(ixtarelOffer.getTitle());
            viewHolder.descriptionView.setText(ixtarelOffer.getDescription());
            // The value gets a plus sign prefix, so 50 shows as +50.
            viewHolder.valueView.setText("+" + ixtarelOffer.getVirtual_currency_value());

            //setup date
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Formatting in UTC makes the shown time independent of the device zone; a sent date
            // of 0 formats as 1970-01-01 00:00.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The sent date is used as epoch milliseconds.
            Date date = new Date(claim.getSent_date());
            viewHolder.dateView.setText(simpleDateFormat.format(date));
        }
        catch (Exception ex) {
            // Only a fixed message is logged; the exception itself is not passed on.
            Logger.error("onBindViewHolder");
        }
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.claimItem, viewGroup, false);
        return new ClaimViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // The row count follows the length of the array given to the constructor.
        return claims.length;
    }

    /**
     * Each child view is looked up once per inflated row, and the holder is reused for many items.
     */
    public static class ClaimViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public View divider;
        public TextView dateView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView valueView;

        public ClaimViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            dateView = rootView.findViewById(ResIds.dateText);
            titleView = rootView.findViewById(ResIds.titleText);
            descriptionView = rootView.findViewById(ResIds.descriptionText);
            valueView = rootView.findViewById(ResIds.valueText);
            divider = rootView.findViewById(ResIds.separator);
        }
    }

}
