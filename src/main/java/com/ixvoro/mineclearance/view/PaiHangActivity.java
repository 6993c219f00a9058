/*
 * Lists the stored score records and lets the user wipe them or go back. The list the adapter
 * shows is the same object the DAO returned, so clearing that list and notifying the adapter
 * empties the screen without reading the store again.
 */
package com.ixvoro.mineclearance.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ixvoro.mineclearance.database.ScoreDao;
import com.ixvoro.mineclearance.model.ScoreRecord;
import com.game.mineclearance.R;

import java.util.ArrayList;

public class PaiHangActivity extends Activity {
    private ListView rankList;
    private ArrayList<ScoreRecord> scores;
    private ScoreDao scoreStore;
    private ArrayAdapter rankAdapter;
    private Button clearButton;
    private Button backButton;

    private void initViews() {
        scoreStore = new ScoreDao(this);
        scores = scoreStore.listTopScores();
        rankList = (ListView) findViewById(R.id.listView1);
        clearButton = (Button) findViewById(R.id.clear);
        backButton = (Button) findViewById(R.id.back);
    }

    private void bindListeners() {
        // `ArrayAdapter` with `simple_list_item_1` shows each record as its `toString()` text.
        rankAdapter = new ArrayAdapter<ScoreRecord>(this, android.R.layout.simple_list_item_1, scores);
        rankList.setAdapter(rankAdapter);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the store and the in-memory list, so the screen and the data stay in
                // step.
                scoreStore.clearScores();
                scores.clear();
                rankAdapter.notifyDataSetChanged();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_paihang);

        initViews();
        bindListeners();
    }
}
