/*
 * Shows an array of offers as a scrolling list, one row per element. onCreateViewHolder inflates
 * the item layout, OfferViewHolder looks up its child views once, and onBindViewHolder fills them
 * from the offer at the given position. Taps on a row, and on the footer of the final row, go to
 * the OfferClickListener given at construction. The offers array is shared by every bind and by
 * getItemCount, so its length sets how many rows exist.
 */
package offerwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelOffer;

import ge.DimenIds;
import ge.ResIds;
import ge.LayoutIds;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import unnamed.DrawableTints;

import logging.Logger;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {

    private IxtarelOffer[] offers;
    private OfferClickListener listener;
    private final Context context;

    public OfferAdapter(IxtarelOffer[] offers, OfferClickListener listener, Context context) {
        this.offers = offers;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.offerItem, viewGroup, false);

        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder viewHolder, final int i) {
        try {
            // Only position 0 gets this padding; getDimension returns pixels as a float and the
            // cast truncates, so 12.6 becomes 12.
            if (i == 0) {
                int padding = (int) context.getResources().getDimension(DimenIds.firstItemPadding);
                viewHolder.rootView.setPadding(padding, padding, padding, padding);
            }

            // Picasso loads the image asynchronously with corner radius 4 and margin 0, then
            // scales it to 100 by 100 and center-crops it so the square is filled.
            Picasso.get().load(offers[i].getImg_url())
                    .transform(new RoundedCornersTransformation(4, 0))
                    .resize(100, 100)
                    .centerCrop()
                    .into(viewHolder.offerImageView);

            viewHolder.titleText.setText(offers[i].getTitle());
            viewHolder.descriptionText.setText(offers[i].getDescription());
            // %.0f prints no decimals, so a value of 250.0 with currency coins shows as 250 coins.
            viewHolder.amountText.setText(String.format("%.0f %s", offers[i].getVirtual_currency_value(), offers[i].getVirtual_currency()));

            // The listener captures the position at bind time, so a tap reports the offer that sat
            // at that index when the row was bound.
            viewHolder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onOfferClicked(offers[i]);
                        }
                    });

            // The SDK's main color is read on every bind and tints the amount background drawable.
            DrawableTints.setTint(viewHolder.backgroundView.getBackground(), IxtarelSdk.getInstance().getMainColor());

            // Only the last item shows the footer.
            if (i == offers.length - 1) {
                viewHolder.footerView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.onMoreClicked();
                            }
                        });
                // A footer tap asks the listener for more offers; other rows use GONE so the
                // footer takes no space in a reused holder.
                viewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while binding is logged with a fixed message, and the row keeps
            // whatever was set before the failure.
            Logger.error("onBindViewHolder error");
        }
    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the array the adapter holds.
        return offers.length;
    }

    /**
     * Caches the child views of one inflated row so that binding doesn't search the view tree each
     * time.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView offerImageView;
        public TextView titleText;
        public TextView descriptionText;
        public TextView amountText;
        public View backgroundView;
        public View footerView;

        public OfferViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            offerImageView = itemView.findViewById(ResIds.itemImage);
            titleText = itemView.findViewById(ResIds.itemTitleText);
            descriptionText = itemView.findViewById(ResIds.itemDescriptionText);
            amountText = itemView.findViewById(ResIds.itemAmountText);
            backgroundView = itemView.findViewById(ResIds.itemAmountBackground);
            footerView = itemView.findViewById(ResIds.moreButton);
        }
    }

    /**
     * Receives taps from the adapter: onOfferClicked gets the tapped offer, onMoreClicked the
     * footer tap.
     */
    public interface OfferClickListener {
        void onOfferClicked(IxtarelOffer offer);

        void onMoreClicked();
    }
}
