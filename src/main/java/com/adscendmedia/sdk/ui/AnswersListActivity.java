package com.adscendmedia.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the answers of one question (extras "question", "data_source", "selected_answer" marked);
 * a tap returns its position as "selected_answer" with RESULT_OK, back returns RESULT_CANCELED.
 */
public class AnswersListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView question = new TextView(this);
        question.setText(getIntent().getStringExtra("question"));
        question.setPadding(32, 32, 32, 32);
        ListView list = new ListView(this);
        // Single choice mode, so at most one row shows as checked.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getIntent().getStringArrayListExtra("data_source")));
        // -1 when the extra is absent, which leaves no row checked.
        int selected = getIntent().getIntExtra("selected_answer", -1);
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the position, not the text; the caller maps it back through its own
                // list. Back returns RESULT_CANCELED because setResult is never called.
                setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(question);
        root.addView(list);
        setContentView(root);
    }
}
