package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Transaction;
import com.ixtarel.sdk.R;

/**
 * History row of an open offer (clicked, not credited yet), with a button to report it.
 */
public class OpenOfferView extends LinearLayout {

    public Button reportButton;

    public OpenOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // reportButton stays null until inflation finishes, so listeners are attached after that.
        reportButton = findViewById(R.id.row_report_button);
    }

    /**
     * For an open offer, getDescription gives the text "Clicked N hours ago, not credited yet".
     */
    public void setModel(Transaction transaction) {
        ((TextView) findViewById(R.id.row_offer_name)).setText(transaction.getOfferName());
        ((TextView) findViewById(R.id.row_description)).setText(transaction.getDescription());
    }
}
