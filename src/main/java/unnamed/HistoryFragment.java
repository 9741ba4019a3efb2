/*
 * Shows the user's offer transaction history and lets them file a missing-credits report for an
 * open offer. When the view is created, it fetches transactions through ProfileManager and binds
 * them with TransactionAdapter, which picks one of two row views per item depending on whether the
 * item has a click id. Tapping an open offer's report button, once enough hours have passed, swaps
 * the list layout for a detail layout. showTransactionDetail fills that layout and remembers the
 * chosen transaction in selectedTransaction. The submit button validates the form and sends a
 * SurveyAnswers message built from the fields and that transaction. The result appears in a
 * dialog, and dismissing the success dialog returns to the list.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import callback.RequestCallback;
import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.ui.OpenOfferView;
import com.adscendmedia.sdk.ui.TransactionView;
import com.google.android.material.textfield.TextInputLayout;
import model.SurveyAnswers;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import util.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Built from the runtime class name through StringUtils.toTag and used by most of the log
     * calls here.
     */
    private final String TAG = StringUtils.toTag(this.getClass().getSimpleName());
    /**
     * Set only at the end of showTransactionDetail and read by submitMissingCredits, so it stays
     * null until a report form has been opened.
     */
    private Transaction selectedTransaction;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * detailLayout and listLayout are switched as a pair by the code below, one VISIBLE and the
     * other GONE.
     */
    private RelativeLayout detailLayout;
    private RelativeLayout listLayout;

    public HistoryFragment() {}

    /**
     * Takes no arguments; all data shown is fetched when the view is created.
     */
    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    //----------------------------------------------------------------------------------------------
    // LOAD TRANSACTION HISTORY
    //----------------------------------------------------------------------------------------------
    public void loadTransactionHistory() {

        // The spinner goes on before the request; each callback hides it again with INVISIBLE,
        // except when the fragment has lost its context.
        progressBar.setVisibility(View.VISIBLE);

        ProfileManager.getInstance().fetchTransactions(ProfileManager.publisherId, ProfileManager.offerwallId, ProfileManager.subId, new RequestCallback() {
            @Override
            public void onFailure(int errorCode, Object object) {
                Log.d(TAG, "loadTransactionHistory onFailure()");
                // A null context means the fragment is no longer attached, so the reply is dropped
                // without touching any view.
                if (getContext() == null) return;
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Object object) {
                if (getContext() == null) return;
                // Unchecked cast: the success object must be a List of Transaction, or this line
                // throws ClassCastException.
                List<Transaction> list = (List<Transaction>) object;

                // A null list and an empty list both lead to the empty state, with the list GONE
                // and the empty text VISIBLE. A non-empty list gets a new adapter, replacing any
                // earlier one.
                if (list != null && list.size() > 0) {
                    // The resource id 0 is never used, because getView inflates its own row
                    // layouts.
                    HistoryFragment.TransactionAdapter adapter = new HistoryFragment.TransactionAdapter(getContext(), 0, list);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.INVISIBLE);

            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // ON CREATE VIEW
    //----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned root view itself.
        View rootView = inflater.inflate(LayoutRes.fragment_history, container, false);
        listView = rootView.findViewById(IdRes.history_list);
        progressBar = rootView.findViewById(IdRes.history_progress);
        emptyView = rootView.findViewById(IdRes.history_empty_text);
        detailLayout = rootView.findViewById(IdRes.detail_layout);
        listLayout = rootView.findViewById(IdRes.list_layout);
        // Only the submit button uses this fragment as its click listener; onClick dispatches on
        // the view id.
        Button button = rootView.findViewById(IdRes.submit_button);
        button.setOnClickListener(this);
        Log.d(TAG, "onCreateView");
        // Loading starts only after all view fields are bound, because its callbacks use
        // progressBar, listView and emptyView.
        loadTransactionHistory();

        return rootView;
    }

    //----------------------------------------------------------------------------------------------
    // ON CLICK
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if (v.getId() == IdRes.submit_button) {
            // validateForm stops at the first failing field, so a message is sent only when every
            // check passes.
            if (validateForm()) {
                submitMissingCredits();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // SUBMIT MISSING CREDITS
    //----------------------------------------------------------------------------------------------
    private void submitMissingCredits() {

        // The spinner is hidden again on failure or on a 201 reply.
        progressBar.setVisibility(View.VISIBLE);

        // The fields are looked up through getView on every call, so the fragment's view must
        // exist when this runs.
        EditText nameField = getView().findViewById(IdRes.name_edit_text);
        EditText emailField = getView().findViewById(IdRes.email_edit_text);
        EditText commentsField = getView().findViewById(IdRes.comments_edit_text);
        TextView offerNameView = getView().findViewById(IdRes.transaction_offer_name);

        // Empty comments are sent as two single-quote characters instead of an empty string: ""
        // becomes "''", while "late credit" is sent unchanged.
        String comments = (commentsField.getText().toString().isEmpty()) ? "''" : commentsField.getText().toString();

        SurveyAnswers answers = new SurveyAnswers();
        answers.name = nameField.getText().toString();
        answers.email = emailField.getText().toString();
        // Every message sent from this screen carries the fixed type "missingcredits".
        answers.type = "missingcredits";
        answers.comments = comments;
        // The offer fields come from the transaction opened by showTransactionDetail, which must
        // have run first.
        answers.offerName = selectedTransaction.offerName;
        answers.offerId = selectedTransaction.offerId;
        answers.clickId = selectedTransaction.clickId;
        answers.timestamp = selectedTransaction.timestamp;
        Log.d(TAG, "SENT: " + answers.toString());

        ProfileManager.getInstance().sendMessage(answers, ProfileManager.publisherId, ProfileManager.offerwallId, ProfileManager.subId, new RequestCallback() {
            @Override
            public void onFailure(int errorCode, Object object) {
                // A reply that comes after the user left the screen is dropped.
                if (getContext() == null) return;
                progressBar.setVisibility(View.INVISIBLE);
                // The failure dialog is chosen by passing the send_failed text, which showDialog
                // compares against its resource strings.
                showDialog(getString(StringRes.send_failed));
                Log.d(TAG, "Message sending failed: onFailure()");
            }

            @Override
            public void onSuccess(int statusCode, Object object) {
                if (getContext() == null) return;
                // Only status 201 hides the spinner and shows the success dialog; any other
                // success code leaves the screen as it is.
                if (statusCode == 201) {
                    progressBar.setVisibility(View.INVISIBLE);
                    showDialog(getString(StringRes.send_success));
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // TRANSACTION HISTORY ADAPTER
    //----------------------------------------------------------------------------------------------
    private class TransactionAdapter extends ArrayAdapter<Transaction> {

        /**
         * Holds the same list passed to the superclass, so the positions used here match those of
         * getItem.
         */
        List<Transaction> transactions;

        public TransactionAdapter(Context context, int resource, List<Transaction> objects) {
            super(context, resource, objects);
            this.transactions = objects;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;

            // A non-empty clickId gives type 1, the open-offer row with a report button; a null or
            // empty clickId gives type 0. For example, clickId "abc" gives 1 and "" gives 0.
            if (transactions.get(position).clickId != null && !transactions.get(position).clickId.isEmpty()) {
                viewType = 1;
            } else {
                viewType = 0;
            }

            return viewType;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, 0 and 1, so that ListView keeps a
            // separate recycle pool for each row kind.
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final int type = getItemViewType(position);

            // Type 0 rows use a TransactionView inflated from item_transaction and tagged
            // "completed_offer".
            if (type == 0) {

                try {
                    TransactionView transactionView = (TransactionView) convertView;
                    if (convertView != null) {
                        // Each branch tags its view at the end with the row kind, and that tag is
                        // what is read here from a recycled view.
                        if (convertView.getTag().equals("open_offer")) {
                            convertView = null;
                        }
                    }
                    if (transactionView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        transactionView = (TransactionView) inflater.inflate(LayoutRes.item_transaction, parent, false);
                    }
                    transactionView.setModel(getItem(position));
                    transactionView.setTag("completed_offer");
                    view = transactionView;
                } catch (ClassCastException e) {
                    // On a ClassCastException the error is logged, and the method returns view
                    // unchanged, which still holds the convertView that was passed in.
                    Log.d("HistoryFragment", "Class cast exception" + e);
                }

            } else if (type == 1) {

                // Type 1 rows use an OpenOfferView from item_open_offer, tagged "open_offer",
                // whose report button opens the detail form.
                try {
                    OpenOfferView openOfferView = (OpenOfferView) convertView;
                    if (convertView != null) {
                        if (convertView.getTag().equals("completed_offer")) {
                            convertView = null;
                        }
                    }
                    Transaction transaction = getItem(position);
                    if (openOfferView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        openOfferView = (OpenOfferView) inflater.inflate(LayoutRes.item_open_offer, parent, false);

                    }
                    openOfferView.setModel(transaction);
                    // The listener is set again on every bind, so a recycled view always reports
                    // the item at its current position.
                    openOfferView.reportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is read when the click happens, using the position captured
                            // at bind time.
                            Transaction transaction = getItem(position);
                            // Claims that are too early show a dialog; otherwise the list is
                            // swapped for the detail layout and the form is filled.
                            if (canReportMissingCredits(transaction.hours)) {
                                detailLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                                showTransactionDetail(transaction);
                            } else {
                                showDialog(getString(StringRes.claim_too_early));
                            }
                        }
                    });
                    openOfferView.setTag("open_offer");
                    view = openOfferView;
                } catch (ClassCastException e) {
                    Log.d("HistoryFragment", "Class cast exception" + e);
                }
            }

            return view;
        }
    }

    //----------------------------------------------------------------------------------------------
    // SHOW TRANSACTION DETAILS
    //----------------------------------------------------------------------------------------------
    private void showTransactionDetail(Transaction transaction) {
        // All the detail views and form fields are looked up from the fragment's root view.
        TextView descriptionView = getView().findViewById(IdRes.transaction_description);
        TextView amountView = getView().findViewById(IdRes.transaction_amount);
        TextView dateView = getView().findViewById(IdRes.transaction_date);
        TextView nameView = getView().findViewById(IdRes.transaction_offer_name);
        EditText commentsView = getView().findViewById(IdRes.comments_edit_text);
        EditText emailView = getView().findViewById(IdRes.email_edit_text);
        EditText nameField = getView().findViewById(IdRes.name_edit_text);

        descriptionView.setText(transaction.getDescription());
        nameView.setText(transaction.getOfferName());
        // The form is emptied so that input from a previously opened report is not carried over.
        commentsView.setText("");
        emailView.setText("");
        nameField.setText("");

        emailView.clearFocus();
        commentsView.clearFocus();
        nameField.clearFocus();

        // Each field gets a FieldWatcher that runs its per-field check on every edit. They are
        // added after the fields are emptied, so the setText calls above do not trigger these
        // watchers.
        nameField.addTextChangedListener(new FieldWatcher(nameField));
        emailView.addTextChangedListener(new FieldWatcher(emailView));
        commentsView.addTextChangedListener(new FieldWatcher(commentsView));

        // Only the name and email errors are reset here; the comments field's error state is left
        // as it was.
        clearFieldErrors();

        // US number format with ',' as the grouping separator; with default settings it keeps up
        // to three fraction digits. For example, "1234.5" shows as "+1,234.5" and "0.12345" as
        // "+0.123".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);

        // Double.parseDouble throws if currencyAdjustment is null or not numeric.
        amountView.setText("+" + formatter.format(Double.parseDouble(transaction.currencyAdjustment)));
        // Input is parsed as ISO-like with a numeric zone, for example 2020-01-02T15:04:05+0000.
        // Output uses a 12-hour clock with its AM/PM marker.
        dateView.setText(StringUtils.formatDate(transaction.timestamp, "yyyy-MM-dd'T'HH:mm:ssZ", "MM/dd/yyyy hh:mm:ss a"));

        // Stored after the views are filled, for use by submitMissingCredits.
        selectedTransaction = transaction;
    }

    //----------------------------------------------------------------------------------------------
    // VALIDATE FORM
    //----------------------------------------------------------------------------------------------
    private boolean validateForm() {

        // Checks run in order: name present, email present, email matches the pattern, comments
        // within the limit. The first failure shows its error, focuses that field and returns
        // false.
        TextInputLayout tInLayout_name = getView().findViewById(IdRes.name_input_layout);
        EditText missingCreditsName = getView().findViewById(IdRes.name_edit_text);
        EditText missingCreditsEmail = getView().findViewById(IdRes.email_edit_text);
        EditText missingCreditsComments = getView().findViewById(IdRes.comments_edit_text);

        try {

            // Check if name is entered
            if (TextUtils.isEmpty(missingCreditsName.getText().toString())) {
                tInLayout_name.setErrorEnabled(true);
                tInLayout_name.setError(getResources().getString(StringRes.name_required));
                focusField(missingCreditsName);
                return false;
            } else {
                tInLayout_name.setErrorEnabled(false);
            }

            // Check if email is entered
            TextInputLayout tInLayout_email = getView().findViewById(IdRes.email_input_layout);
            if (TextUtils.isEmpty(missingCreditsEmail.getText().toString())) {
                tInLayout_email.setErrorEnabled(true);
                tInLayout_email.setError(getResources().getString(StringRes.email_required));
                focusField(missingCreditsEmail);
                return false;
            } else {
                tInLayout_email.setErrorEnabled(false);
            }

            // Check if valid email address entered
            if (!Patterns.EMAIL_ADDRESS.matcher(missingCreditsEmail.getText().toString()).matches()) {
                tInLayout_email.setErrorEnabled(true);
                tInLayout_email.setError(getResources().getString(StringRes.email_invalid));
                focusField(missingCreditsEmail);
                return false;
            } else {
                tInLayout_email.setErrorEnabled(false);
            }

            // Check if comment is under 200 chars limit
            TextInputLayout tInLayout_comment = getView().findViewById(IdRes.comments_input_layout);
            // The limit is inclusive: 200 characters pass and 201 fail.
            if (missingCreditsComments.getText().toString().length() > 200) {
                tInLayout_comment.setErrorEnabled(true);
                tInLayout_comment.setError(getResources().getString(StringRes.comment_too_long));
                focusField(missingCreditsComments);
                return false;
            } else {
                tInLayout_comment.setErrorEnabled(false);
            }
        }catch (Exception e){
            Log.d(TAG, ""+e);
            return true;
        }

        return true;
    }

    //----------------------------------------------------------------------------------------------
    // TEXT WATCHER
    //----------------------------------------------------------------------------------------------
    private class FieldWatcher implements TextWatcher {

        /**
         * The field this watcher was created for; afterTextChanged dispatches on its id.
         */
        private View field;

        private FieldWatcher(View view) {
            this.field = view;
        }

        /**
         * Runs after every edit to the watched field.
         */
        public void afterTextChanged(Editable s) {
            // validate form fields on text change
            if (field.getId() == IdRes.name_edit_text) {
                validateNameField();
            } else if (field.getId() == IdRes.comments_edit_text) {
                validateCommentsField();
            } else if (field.getId() == IdRes.email_edit_text) {
                validateEmailField();
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            Log.d("", "");
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            Log.d("", "");
        }
    }

    //----------------------------------------------------------------------------------------------
    // VALIDATE NAME FIELD
    //----------------------------------------------------------------------------------------------
    private void validateNameField() {
        // Makes no content check: it clears the name error and keeps focus on the field. An empty
        // name is caught only by validateForm when the user submits.
        TextInputLayout tInLayout_name = getView().findViewById(IdRes.name_input_layout);
        EditText nameField = getView().findViewById(IdRes.name_edit_text);
        tInLayout_name.setErrorEnabled(false);
        requestFocusWithKeyboard(nameField);
    }

    //----------------------------------------------------------------------------------------------
    // VALIDATE EMAIL FIELD
    //----------------------------------------------------------------------------------------------
    private void validateEmailField() {
        TextInputLayout tInLayout_email = getView().findViewById(IdRes.email_input_layout);
        EditText emailField = getView().findViewById(IdRes.email_edit_text);
        // Runs the whole form check, so while any field is invalid, the error and focus go to the
        // first failing field, which may be the name. Only when the whole form passes are the
        // email error cleared and focus returned to the email field.
        if (validateForm()) {
            tInLayout_email.setErrorEnabled(false);
            requestFocusWithKeyboard(emailField);
        }
    }

    //----------------------------------------------------------------------------------------------
    // VALIDATE COMMENTS FIELD
    //----------------------------------------------------------------------------------------------
    private void validateCommentsField() {
        TextInputLayout tInLayout_comment = getView().findViewById(IdRes.comments_input_layout);
        EditText commentsField = getView().findViewById(IdRes.comments_edit_text);
        // Same pattern as the email check: the comment error is cleared and focus kept here only
        // when the entire form passes validateForm.
        if (validateForm()) {
            tInLayout_comment.setErrorEnabled(false);
            requestFocusWithKeyboard(commentsField);
        }
    }

    //----------------------------------------------------------------------------------------------
    // REQUEST FOCUS WITH KEYBOARD
    //----------------------------------------------------------------------------------------------
    private void requestFocusWithKeyboard(View view) {
        // The soft input mode is changed only if the view actually took focus; the mode is set on
        // the activity's window and is not reset afterward.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //----------------------------------------------------------------------------------------------
    // FOCUS FIELD
    //----------------------------------------------------------------------------------------------
    private void focusField(EditText field) {
        // Making the field focusable in touch mode first lets requestFocus succeed while the
        // device is in touch mode.
        field.setFocusableInTouchMode(true);
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    //----------------------------------------------------------------------------------------------
    // CAN REPORT MISSING CREDITS
    //----------------------------------------------------------------------------------------------
    // An open offer can be reported once at least 24 hours have passed
    private boolean canReportMissingCredits(int hours) {
        // For example, 23 hours returns false and 24 returns true.
        return hours >= 24;
    }

    //----------------------------------------------------------------------------------------------
    // GET DETAIL VISIBILITY
    //----------------------------------------------------------------------------------------------
    public int getDetailVisibility() {
        // Returns the View visibility constant of the detail layout, letting a caller tell whether
        // the report form is on screen.
        return detailLayout.getVisibility();
    }

    //----------------------------------------------------------------------------------------------
    // SHOW LIST LAYOUT
    //----------------------------------------------------------------------------------------------
    public void showListLayout() {
        // Has the same effect as setDetailVisible(false).
        listLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }

    //----------------------------------------------------------------------------------------------
    // SHOW DIALOG
    //----------------------------------------------------------------------------------------------
    private void showDialog(String message) {

        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The dialog is chosen by comparing the message with resource strings. Its text comes from
        // resources, so the success dialog shows send_success_message rather than the passed
        // string. A message matching none of the three builds a dialog with no title, message or
        // buttons.
        if (message.contentEquals(getString(StringRes.send_failed))) {
            builder.setTitle(StringRes.send_failed_title)
                    .setMessage(StringRes.send_failed)
                    .setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
        } else if (message.contentEquals(getString(StringRes.send_success))) {
            builder.setTitle(StringRes.send_success_title)
                    .setMessage(StringRes.send_success_message)
                    .setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming the success dialog leaves the form and shows the list
                            // again.
                            setDetailVisible(false);
                        }
                    });
        } else if (message.contentEquals(getString(StringRes.claim_too_early))) {
            // setTitle is given the claim_too_early_message resource, and no setMessage call is made for
            // this case.
            builder.setTitle(StringRes.claim_too_early_message)
                    .setPositiveButton(StringRes.dismiss, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
        }

        dialog = builder.create();

        // The dialog is not shown over an activity that is already finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

    }

    //----------------------------------------------------------------------------------------------
    // SET DETAIL VISIBLE
    //----------------------------------------------------------------------------------------------
    private void setDetailVisible(boolean isVisible) {
        // Keeps the two layouts exclusive: whichever one is shown, the other is set to GONE.
        if (isVisible) {
            detailLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    //----------------------------------------------------------------------------------------------
    // CLEAR FIELD ERRORS
    //----------------------------------------------------------------------------------------------
    private void clearFieldErrors() {
        // Comments is not included, so its error stays as validateForm last left it.
        TextInputLayout tInLayout_email = getView().findViewById(IdRes.email_input_layout);
        TextInputLayout tInLayout_name = getView().findViewById(IdRes.name_input_layout);
        tInLayout_email.setErrorEnabled(false);
        tInLayout_name.setErrorEnabled(false);
    }

}
