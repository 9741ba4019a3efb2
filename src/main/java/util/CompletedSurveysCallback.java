package util;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives the surveys completed since the last check, each as a map of survey name to the
 * currency earned, on the main thread.
 */
public interface CompletedSurveysCallback {
    void onSuccess(ArrayList<Map<String, String>> completedSurveys);

    /**
     * The error's type is not fixed here; check it before casting.
     */
    void onFailure(Object error);
}
