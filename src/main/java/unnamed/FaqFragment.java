/*
 * Lists frequently asked questions from two parallel string arrays, each row an FAQView that
 * expands or collapses its answer when tapped. The private adapter reads both arrays once when
 * constructed and binds the question and answer at the same position to each row.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.ui.FAQView;

public class FaqFragment extends Fragment {

    public FaqFragment() {

    }

    /**
     * Factory that returns a new fragment with no arguments; nothing here reads arguments.
     */
    public static FaqFragment create() {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);

        ListView listView = v.findViewById(R.id.faq_list);
        listView.setAdapter(new FaqAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FAQView faqView = (FAQView) view;
                // The row view passed to the click is the FAQView built by getView, so the cast
                // holds.
                faqView.toggleAnswer();
            }
        });

        return v;
    }

    private class FaqAdapter extends BaseAdapter {

        private TypedArray questions;
        private TypedArray answers;

        public FaqAdapter() {
            // Both arrays are read at the same position, so faq_answers needs at least as many
            // entries as faq_questions, whose length sets the row count.
            questions = getResources().obtainTypedArray(R.array.faq_questions);
            answers = getResources().obtainTypedArray(R.array.faq_answers);
        }

        @Override
        public int getCount() {
            return questions.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows are bound from the arrays in getView, not from
            // this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and gets new text, and closeAnswer() is called on it every
            // time, so any earlier per-row state from FAQView passes through those calls.
            FAQView faqView = (FAQView) convertView;

            if (faqView == null) {
                faqView = (FAQView) LayoutInflater.from(getActivity()).inflate(R.layout.faq_view, null);
            }

            faqView.setQuestion(questions.getString(position), answers.getString(position));

            faqView.closeAnswer();

            return faqView;
        }
    }
}
