/*
 * Binds Offer items to rows of the offer layout, using a view holder kept in each row's tag. Each
 * bind fills the title and description from HTML and formats the amount, shrinking its text as it
 * grows longer. It shows one shared country text and wires a click that hands the row's offer to
 * the listener. It then loads the offer image through the shared ImageLoader. setCountryText only
 * affects rows bound after the call.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import model.Offer;

import res.Ids;
import res.Layouts;

public class OfferAdapter extends FilterableArrayAdapter<Offer> {

    public interface ItemClickListener {
        void onItemClick(Offer offer);
    }

    private DecimalFormat amountFormat;
    private String countryText;
    private ItemClickListener listener;
    private DisplayImageOptions imageOptions;

    public OfferAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
        countryText = "";
        // "#.##" keeps at most two fraction digits and drops trailing zeros, so 12.50 shows as
        // "12.5" and 3.0 as "3".
        amountFormat = new DecimalFormat("#.##");
        // Images are cached in memory and on disk, decoded as RGB_565 with no alpha, left
        // unscaled, and drawn with a 200-pixel corner radius and no margin. Each view is reset
        // before loading, so a recycled row does not keep its previous image.
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new RoundedBitmapDisplayer(200, 0))
                .build();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OfferViewHolder holder;

        final Offer offer = getItem(position);

        // A null convertView means no recycled row is available. In that case the row is inflated
        // without attaching it to parent and its views are cached in a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layouts.offerItem, parent, false);
            holder = new OfferViewHolder();

            holder.title = findView(convertView, Ids.offerTitle);
            holder.description = findView(convertView, Ids.offerDescription);
            holder.amount = findView(convertView, Ids.amount);
            holder.countries = findView(convertView, Ids.offerCountries);

            holder.image = new ImageViewAware(convertView.findViewById(Ids.offerImage), false);

            convertView.setTag(holder);
        } else {
            holder = (OfferViewHolder) convertView.getTag();
        }

        String title = offer.getName();
        // Empty or null text is set to "" instead of being parsed as HTML.
        holder.title.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));

        String description = offer.getShortDescription();
        holder.description.setText(TextUtils.isEmpty(description) ? "" : Html.fromHtml(description));

        String amount = amountFormat.format(offer.getAmount());
        holder.amount.setText(amount);
        holder.amount.setTextSize(amountTextSize(amount));
        holder.countries.setText(!TextUtils.isEmpty(countryText) ? countryText : "");
        holder.countries.setTextSize(countryTextSize(countryText));
        // A new listener is set on every bind, so a recycled row reports the offer it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(offer);
            }
        });

        String previewUrl = null;
        try {
            // Spaces are escaped, so "img/a b.png " becomes "img/a%20b.png". If building the URL
            // throws, the error is printed and the loader is called with a null URL.
            previewUrl = offer.getImageUrl().trim().replaceAll(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageLoader.getInstance().displayImage(previewUrl, holder.image, imageOptions);

        return convertView;
    }

    /**
     * "7" gives 16, "12.5" (4 characters) gives 10, and eight or more characters give 3.
     */
    private float amountTextSize(String amount) {
        switch (amount.length()) {
            case 0:
            case 1:
                return 16;
            case 2:
                return 14;
            case 3:
                return 12;
            case 4:
                return 10;
            case 5:
                return 8;
            case 6:
                return 6;
            case 7:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * Under 10 characters gives 12, 10 to 14 gives 10, and 15 or more gives 7.
     */
    private float countryTextSize(String countryText) {
        int length = countryText.length();
        if (length < 10) {
            return 12;
        } else if (length < 15) {
            return 10;
        } else return 7;
    }

    public void setCountryText(String countryText) {
        this.countryText = countryText;
    }

    private static class OfferViewHolder {
        private TextView title;
        private TextView description;
        private TextView amount;
        private TextView countries;
        private ImageViewAware image;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
