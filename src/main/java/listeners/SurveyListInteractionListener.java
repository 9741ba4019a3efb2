package listeners;

/**
 * Implemented by the host of the survey list: told when the server has no surveys for the user.
 */
public interface SurveyListInteractionListener {
    /**
     * Takes no arguments; the host learns only that no surveys exist.
     */
    void onSurveysUnavailable();
}
