/*
 * Lists available surveys in a grid and opens a chosen survey's link in another activity. On view
 * creation a background task fetches the advertising ID; when it finishes, the fragment either
 * hands over to the questionnaire through MarketResearchActivity or calls loadSurveys, which sends
 * the ID plus any extra request parameters to ProfileManager.fetchSurveys and appends the results
 * to the adapter's list. When an opened survey returns with request code 1, completed surveys are
 * fetched, each is shown in a toast, and the list is cleared and loaded again. The loading flag
 * and the retry button tie these steps together.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.SurveyView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import listeners.SurveyListInteractionListener;
import listeners.SurveyLoader;
import callback.RequestCallback;
import resources.IdRes;
import resources.LayoutRes;
import util.CompletedSurveysCallback;
import util.StringUtils;

public class SurveyListFragment extends Fragment {

    private final String tag = StringUtils.toTag(getClass().getSimpleName());
    private String advertisingId;
    /**
     * Extra request parameters from the "request_optional_params" JSON argument; empty when the
     * argument is absent.
     */
    private Hashtable<String, String> requestParams = new Hashtable<String, String>();
    private AdIdTask adIdTask;
    private TextView emptyText;
    private TextView messageText;
    private Button retryButton;
    private ProgressBar progressBar;
    private ImageView errorImage;
    private ArrayList<Survey> surveys;
    private SurveyAdapter surveyAdapter;
    /**
     * True while a fetch is in progress; survey taps are ignored during that time so a list about
     * to change cannot be opened.
     */
    private boolean loading;

    protected SurveyListInteractionListener listener;

    // "1" hands over to the activity instead of loading surveys
    private String redirectFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String optionalParams = getArguments().getString("request_optional_params");
            if (optionalParams != null) {
                // Gson fills a raw Hashtable here, so the JSON must be a flat object for the
                // values to be usable as strings when merged into the request.
                requestParams = new Gson().fromJson(optionalParams, Hashtable.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutRes.surveyListLayout, container, false);

        GridView grid = v.findViewById(IdRes.surveyGrid);

        emptyText = v.findViewById(IdRes.emptyText);
        progressBar = v.findViewById(IdRes.progressBar);

        retryButton = v.findViewById(IdRes.retryButton);
        messageText = v.findViewById(IdRes.messageText);
        errorImage = v.findViewById(IdRes.errorImage);

        ViewGroup advertisingLink = v.findViewById(IdRes.advertisingLink);
        advertisingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://adscendmedia.com/publishers")));
            }
        });

        surveys = new ArrayList<Survey>();
        surveyAdapter = new SurveyAdapter(getContext(), 0, surveys);
        grid.setAdapter(surveyAdapter);

        // The task runs on every view creation; surveys are loaded only from its onPostExecute, so
        // advertisingId is set before loadSurveys reads it.
        adIdTask = new AdIdTask();
        adIdTask.execute();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSurveys();
            }
        });

        return v;
    }

    private void loadSurveys() {
        loading = true;

        Hashtable<String, String> parameters = new Hashtable<String, String>();
        // An empty ID (lookup failed) leaves the device parameter out of the request.
        if (advertisingId.length() > 0) {
            parameters.put("device", advertisingId);
        }
        // Added after the device entry, so a "device" key in the extra parameters replaces the
        // advertising ID.
        parameters.putAll(requestParams);

        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        ProfileManager.getInstance().fetchSurveys(getContext(), ProfileManager.publisherId, ProfileManager.secretKey,
                ProfileManager.userId, parameters, new RequestCallback() {

                    @Override
                    public void onSuccess(int statusCode, Object data) {
                        // A 404 arrives through the success path and means there are no surveys to
                        // offer; the host is told instead of the empty text being shown.
                        if (statusCode == 404) {
                            loading = false;

                            if (listener != null) {
                                listener.onSurveysUnavailable();
                            }
                        } else {
                            // Results are appended to the existing list, which is why the reload
                            // after a completed survey clears the list first.
                            surveys.addAll((List<Survey>) data);
                            surveyAdapter.notifyDataSetChanged();

                            if (surveys.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                if (getActivity() != null) {
                                    getActivity().setTitle("Choose From Available Surveys");
                                }
                            }
                        }

                        loading = false;
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Object error) {
                        loading = false;
                        progressBar.setVisibility(View.GONE);

                        retryButton.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        errorImage.setVisibility(View.VISIBLE);
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used when a survey link is opened from the grid.
        if (requestCode == 1) {
            CompletedSurveysCallback completedSurveysCallback = new CompletedSurveysCallback() {
                @Override
                public void onFailure(Object error) {
                    Log.d("AdscendMediaWrapper", "getCompletedSurveys onFailure()");
                }

                @Override
                public void onSuccess(ArrayList<Map<String, String>> completedSurveys) {
                    if (completedSurveys != null) {
                        for (Map<String, String> completedSurvey : completedSurveys) {
                            Iterator<Map.Entry<String, String>> iterator = completedSurvey.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                Toast.makeText(getContext(), entry.getKey() + " has been completed with currency " + entry.getValue(), Toast.LENGTH_SHORT).show();
                                // Each entry is removed from its map through the iterator after
                                // its toast is shown.
                                iterator.remove();
                            }
                        }
                    }
                    // Only a successful completed-surveys fetch clears and reloads the list; on
                    // failure the old list stays.
                    surveys.clear();
                    surveyAdapter.notifyDataSetChanged();
                    loadSurveys();
                }
            };
            SurveyLoader.loadCompletedSurveys(getContext(), ProfileManager.publisherId,
                    ProfileManager.apiKey, ProfileManager.userId, completedSurveysCallback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SurveyListInteractionListener) {
            listener = (SurveyListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SurveyListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        // Cancelling stops the task's result from starting a load or a handover after the fragment
        // has left its activity.
        adIdTask.cancel(true);
    }

    public void setRedirectFlag(String redirectFlag) {
        this.redirectFlag = redirectFlag;
    }

    private class AdIdTask extends AsyncTask<Void, Void, String> {
        /**
         * Any exception during the lookup leaves an empty ID, so a failure never stops the survey
         * list from loading.
         */
        protected String doInBackground(Void... voids) {
            // Google Advertising Services ads id
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                advertisingId = info.getId();
            } catch (Exception e) {
                Log.d(tag, "Could not retrieve Google Services AdID");
                advertisingId = "";
            }

            return advertisingId;
        }

        protected void onPostExecute(String advertisingId) {
            // The handover check comes first, so with the flag set surveys are never loaded.
            if (redirectFlag != null && redirectFlag.equalsIgnoreCase("1")) {
                MarketResearchActivity activity = (MarketResearchActivity) getActivity();
                activity.openQuestionnaire();
            } else if (!isCancelled()) {
                loadSurveys();
            }
        }
    }

    private class SurveyAdapter extends ArrayAdapter<Survey> {

        public SurveyAdapter(Context context, int textViewResourceId, List<Survey> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only rebound to the survey at this position.
            SurveyView sView = (SurveyView) convertView;

            if (sView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                sView = (SurveyView) inflater.inflate(LayoutRes.surveyItemLayout, null);
            }

            Survey model = getItem(position);
            sView.setModel(model);

            View buy = sView.takeButton;
            buy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps while loading is true do nothing.
                    if (!loading) {
                        Survey survey = SurveyAdapter.this.getItem(position);

                        Log.d("clicked url: ", survey.clickURL);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(survey.clickURL));
                        // Request code 1 is what onActivityResult checks to refresh the list after
                        // the user returns.
                        startActivityForResult(intent, 1);
                    }
                }

            });

            return sView;
        }

    }

}
