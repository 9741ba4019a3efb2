/*
 * Holds view ids for the history list, the two single-choice question screens and the
 * answer-processing screen, each copied from R as an int constant. The occupation and pre-tax ids
 * form two parallel sets of five: back, choose, next, question number and question text.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by HistoryFragment, OccupationQuestionFragment, PreTaxQuestionFragment, ProcessAnswersFragment. */
public final class IdRes {

    private IdRes() {
    }

    /**
     * Comments, email and name each have two ids, one for the edit text and one for its input
     * layout.
     */
    public static final int comments_edit_text = R.id.comments_edit_text;
    public static final int comments_input_layout = R.id.comments_input_layout;
    public static final int detail_layout = R.id.detail_layout;
    public static final int email_edit_text = R.id.email_edit_text;
    public static final int email_input_layout = R.id.email_input_layout;
    /**
     * History screen ids: the empty-state text, the list and the progress indicator.
     */
    public static final int history_empty_text = R.id.history_empty_text;
    public static final int history_list = R.id.history_list;
    public static final int history_progress = R.id.history_progress;
    public static final int list_layout = R.id.list_layout;
    public static final int name_edit_text = R.id.name_edit_text;
    public static final int name_input_layout = R.id.name_input_layout;
    public static final int occupation_back_button = R.id.occupation_back_button;
    public static final int occupation_choose_button = R.id.occupation_choose_button;
    public static final int occupation_next_button = R.id.occupation_next_button;
    public static final int occupation_question_number = R.id.occupation_question_number;
    public static final int occupation_question_text = R.id.occupation_question_text;
    public static final int pre_tax_back_button = R.id.pre_tax_back_button;
    public static final int pre_tax_choose_button = R.id.pre_tax_choose_button;
    public static final int pre_tax_next_button = R.id.pre_tax_next_button;
    public static final int pre_tax_question_number = R.id.pre_tax_question_number;
    public static final int pre_tax_question_text = R.id.pre_tax_question_text;
    /**
     * Processing screen ids: message, progress, retry button and status image.
     */
    public static final int process_message = R.id.process_message;
    public static final int process_progress = R.id.process_progress;
    public static final int process_retry_button = R.id.process_retry_button;
    public static final int process_status_image = R.id.process_status_image;
    public static final int submit_button = R.id.submit_button;
    /**
     * transaction_date and transaction_description point at the same R entries as
     * Ids.transactionDate and Ids.transactionDescription, so both classes resolve to one id.
     */
    public static final int transaction_amount = R.id.transaction_amount;
    public static final int transaction_date = R.id.transaction_date;
    public static final int transaction_description = R.id.transaction_description;
    public static final int transaction_offer_name = R.id.transaction_offer_name;
}
