/*
 * Shows an information screen with only a next button, which passes questionIndex from the
 * arguments to the listener; there is no back button and no profile write.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class InfoFragment extends QuestionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The index comes from the arguments bundle's index key; without arguments it is left
            // unchanged.
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);

        Button nextButton = v.findViewById(R.id.next_info);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext(questionIndex);
            }
        });

        return v;
    }
}
