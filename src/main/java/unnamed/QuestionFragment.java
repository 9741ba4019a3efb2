/*
 * Base for question screens: it takes the hosting activity as its AnswerListener on attach,
 * rejects any other host, and holds the shared question text, options and index fields.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import listeners.AnswerListener;
import util.StringUtils;

public class QuestionFragment extends Fragment {
    protected final String tag = StringUtils.toTag(getClass().getSimpleName());

    // Use this instance of the interface to deliver action events.
    protected AnswerListener listener;

    protected String question;
    protected List<String> options;
    protected String questionFormat = "Question %d of 17";

    protected int questionIndex;
    protected int listIndex; // the index in the questions_list argument which holds this fragment's question

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AnswerListener) {
            listener = (AnswerListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ProfileQuestionsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Index 20 reports onNext to the host as the fragment is detached, before the listener
        // reference is dropped.
        if (questionIndex == 20) {
            listener.onNext(questionIndex);
        }
        listener = null;
    }

}
