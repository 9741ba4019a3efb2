/*
 * Binds Transaction2 items to rows of the transaction layout through a view holder kept in each
 * row's tag. Each bind sets an alternating row color, the HTML title and status, the formatted
 * date, and the amount followed by the currency. The action button is labeled from a string
 * resource that includes the currency. It shows only in non-survey lists, for transactions clicked
 * within the allowed window, and tapping it opens the missing-points screen for that transaction's
 * click.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtarel.sdk.MissingPointsActivity;
import com.ixtarel.sdk.entities.IxtarelClick;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import model.Transaction2;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.Strings;

import types.OfferType;

import utils.ColorUtils;
import utils.DateUtils;

public class TransactionAdapter extends FilterableArrayAdapter<Transaction2> {

    private DecimalFormat amountFormat;
    private String currency;
    /**
     * Fixed at construction; SURVEYS hides the action button on every row.
     */
    private OfferType type;

    public TransactionAdapter(Context context, OfferType type) {
        super(context);
        this.currency = "";
        this.amountFormat = new DecimalFormat("#.##");
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TransactionViewHolder holder;
        final Transaction2 transaction = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layouts.transactionItem, parent, false);
            holder = new TransactionViewHolder();

            holder.container = findView(convertView, Ids.transactionContainer);
            holder.date = findView(convertView, Ids.transactionDate);
            holder.title = findView(convertView, Ids.transactionTitle);
            holder.amount = findView(convertView, Ids.amount);
            holder.description = findView(convertView, Ids.transactionDescription);
            holder.actionButton = findView(convertView, Ids.transactionAction);

            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }

        // Set on every bind because rows are recycled: positions 0, 2, 4 get rowEven and 1, 3, 5
        // get rowOdd.
        int bgColor = (position % 2 == 0) ? ColorUtils.getColor(context, Colors.rowEven)
                : ColorUtils.getColor(context, Colors.rowOdd);
        holder.container.setBackgroundColor(bgColor);

        String title = transaction.getTitle();
        holder.title.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));

        String status = transaction.getStatus();
        holder.description.setText(TextUtils.isEmpty(status) ?
                "" : Html.fromHtml(status));

        Date time = transaction.getDate();
        holder.actionButton.setText(Html.fromHtml(context.getString(Strings.transactionAction, currency)));
        // Visibility is set in both branches, so a recycled row never keeps the previous
        // transaction's button; INVISIBLE keeps the button's space in the layout.
        if (type == OfferType.SURVEYS) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            holder.actionButton.setVisibility(isRecentlyClicked(status, time) ? View.VISIBLE : View.INVISIBLE);

        }
        String date = DateUtils.format(time);
        holder.date.setText(!TextUtils.isEmpty(date) ? date : "");

        // An amount of 7.0 with currency "pts" shows "7 pts"; with the default empty currency it
        // shows "7 " with a trailing space.
        String amount = amountFormat.format(transaction.getAmount()) + " " + currency;


        holder.amount.setText(amount);

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the missing-points form for the click of the transaction bound to this row,
                // titled with its offer.
                JsonObject offer = new JsonObject();
                offer.addProperty("title", transaction.getTitle());
                // Builds {"uuid": clickId, "offer": [{"title": title}]} and lets Gson map it onto
                // the SDK click entity the form takes.
                JsonObject click = new JsonObject();
                click.addProperty("uuid", transaction.getClickId());
                click.add("offer", new JsonArray());
                click.getAsJsonArray("offer").add(offer);
                MissingPointsActivity.start(new Gson().fromJson(click, IxtarelClick.class), context);
            }
        });

        return convertView;
    }

    /**
     * True only for status "clicked" with a DateUtils.getDifference result of 30 to 20160 minutes
     * (14 days). For example, 45 passes, while 10 and 21600 (15 days) fail. A NullPointerException
     * here, such as from a null status, gives false.
     */
    private boolean isRecentlyClicked(String status, Date time) {
        boolean result = false;
        try {
            if (status.equals("clicked")) {
                Date currentTime = new Date();
                long diff = DateUtils.getDifference(time, currentTime, TimeUnit.MINUTES);
                result = diff >= 30 && diff <= 14 * 24 * 60;
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    private static class TransactionViewHolder {
        private ViewGroup container;
        private TextView date;
        private TextView title;
        private TextView description;
        private TextView amount;
        private TextView actionButton;
    }

    /**
     * Read only at bind time, so rows already shown keep the old currency until they are bound
     * again.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
