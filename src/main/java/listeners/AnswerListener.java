package listeners;

/**
 * Implemented by the host of the profile questions; each call carries the index of the screen
 * that reports it.
 */
public interface AnswerListener {
    /**
     * index names the screen that makes the call, not the one to show next.
     */
    void onNext(int index);

    void onBack(int index);

    void onNextQuestion(int index);

    void onPreviousQuestion(int index);

    void onSkip(int index);
}
