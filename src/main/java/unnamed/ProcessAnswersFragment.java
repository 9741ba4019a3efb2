/*
 * Submits the collected profile as soon as its view is created and shows a spinner while the
 * request runs. On success, the listener advances past this step. On failure, a message appears
 * with a single button whose label decides whether tapping it resubmits or goes back to the
 * previous question. requestInFlight tracks the pending request, and onStop finishes the host
 * activity if the fragment stops while a request is still pending.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import callback.RequestCallback;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class ProcessAnswersFragment extends QuestionFragment {
    private ProgressBar progressBar;
    private ImageView statusImage;
    private TextView messageView;
    private Button retryButton;

    /**
     * True from the start of submitRequest until a callback resets it; onStop reads it.
     */
    private boolean requestInFlight;

    public ProcessAnswersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the index is read here; this step has no question text or options.
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_process_answers, container, false);
        progressBar = view.findViewById(IdRes.process_progress);
        statusImage = view.findViewById(IdRes.process_status_image);
        messageView = view.findViewById(IdRes.process_message);
        retryButton = view.findViewById(IdRes.process_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String retryButtonText = getResources().getString(StringRes.go_back);

                // The button's role comes from its current label: when it reads go_back, it
                // returns to the previous question; otherwise it sends the request again.
                if (retryButton.getText().toString().equals(retryButtonText)) {
                    if (listener != null) {
                        listener.onPreviousQuestion(questionIndex);
                    }
                } else {
                    submitRequest();
                }
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        // The first request starts as soon as the view exists, with no user action.
        submitRequest();

        return view;
    }

    private void submitRequest() {
        // Set before any view change so that onStop sees the request as pending from this point.
        requestInFlight = true;

        progressBar.setVisibility(View.VISIBLE);
        // While a request runs, the retry button, message and status image are hidden.
        retryButton.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        statusImage.setVisibility(View.INVISIBLE);

        // The profile is sent with the survey wall id, rather than the offer wall id used for
        // transactions.
        ProfileManager.getInstance().submitProfile(getContext(), ProfileManager.publisherId, ProfileManager.surveyWallId, ProfileManager.subId, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                // On success the flag is cleared and the flow moves on; nothing here changes the
                // views.
                requestInFlight = false;
                if (listener != null) {
                    listener.onNextQuestion(questionIndex);
                }
            }

            @Override
            public void onFailure(int statusCode, Object object) {
                // A failure arriving after the fragment is detached is ignored.
                if (!isAdded()) {
                    return;
                }

                // A 400 reply whose body mentions "invalid_email" gets a fixed message and a
                // go-back button, so the user can correct the email.
                if (statusCode == 400 && object.toString().contains("invalid_email")) {
                    retryButton.setText(getResources().getString(StringRes.go_back));
                    messageView.setText(getResources().getString(StringRes.invalid_email_message));
                } else if (statusCode == 422 || statusCode == 400 || statusCode == 404 || statusCode == 409) {
                    // Every "[ " pair is removed from the server text, so "[ name is required]" is
                    // shown as "name is required]".
                    String errMsg = object.toString().replaceAll("\\[ ", ""); // strip "[ " from the error text
                    retryButton.setText(getResources().getString(StringRes.go_back));
                    messageView.setText(errMsg);
                } else {
                    // Any other status is treated as retryable, and the button label becomes
                    // retry.
                    retryButton.setText(getResources().getString(StringRes.retry));
                    messageView.setText(getResources().getString(StringRes.request_failed));
                }
                // On every failure path, the result views appear and the spinner hides.
                requestInFlight = false;
                progressBar.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The host activity is finished only when the fragment stops with a submission still
        // pending.
        if (this.requestInFlight) {
            getActivity().finish();
        }
        Log.d(tag, "ProcessAnswersFragment onStop");
    }
}
