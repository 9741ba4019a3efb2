package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtarel.sdk.R;

/**
 * FAQ row: a question whose answer opens and closes below it.
 */
public class FAQView extends LinearLayout {

    /**
     * XML constructor only; children are looked up at call time, so the layout must contain
     * faq_question and faq_answer.
     */
    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the answer. */
    public void closeAnswer() {
        // GONE, so a closed answer takes no space.
        findViewById(R.id.faq_answer).setVisibility(View.GONE);
    }

    /** Shows a question and its answer. */
    public void setQuestion(String question, String answer) {
        ((TextView) findViewById(R.id.faq_question)).setText(question);
        ((TextView) findViewById(R.id.faq_answer)).setText(answer);
    }

    /** Opens the answer, or closes it if open. */
    public void toggleAnswer() {
        View answer = findViewById(R.id.faq_answer);
        // Any state other than VISIBLE, INVISIBLE included, opens the answer.
        answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
