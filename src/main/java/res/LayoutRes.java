/*
 * Names six layout resources: four fragment screens and two list items, one for open offers and
 * one for transactions.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by HistoryFragment, OccupationQuestionFragment, PreTaxQuestionFragment, ProcessAnswersFragment. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int fragment_history = R.layout.fragment_history;
    public static final int fragment_occupation_question = R.layout.fragment_occupation_question;
    public static final int fragment_pre_tax_question = R.layout.fragment_pre_tax_question;
    public static final int fragment_process_answers = R.layout.fragment_process_answers;
    public static final int item_open_offer = R.layout.item_open_offer;
    public static final int item_transaction = R.layout.item_transaction;
}
