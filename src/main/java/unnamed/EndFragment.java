/*
 * Shows a closing screen whose only control is a next button that reports this fragment's
 * questionIndex, read from the arguments in onCreate, to the listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class EndFragment extends QuestionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments questionIndex keeps whatever value it already held, and onNext
            // receives that.
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_end, container, false);

        Button nextButton = v.findViewById(R.id.next_end);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        return v;
    }
}
