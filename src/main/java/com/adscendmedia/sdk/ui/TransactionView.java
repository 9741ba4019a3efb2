package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Transaction;
import com.ixtarel.sdk.R;

import util.StringUtils;

/**
 * History row of a completed offer: its name, the amount credited and when.
 */
public class TransactionView extends LinearLayout {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(Transaction transaction) {
        ((TextView) findViewById(R.id.row_offer_name)).setText(transaction.getOfferName());
        ((TextView) findViewById(R.id.row_amount)).setText("+" + transaction.currencyAdjustment);
        ((TextView) findViewById(R.id.row_date)).setText(
                StringUtils.formatDate(transaction.timestamp, "yyyy-MM-dd'T'HH:mm:ssZ", "MM/dd/yyyy"));
    }
}
