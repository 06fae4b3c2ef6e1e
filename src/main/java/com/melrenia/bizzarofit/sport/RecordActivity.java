/*
 * Lists the saved sports newest first, one formatted line for each stored record.
 */
package com.melrenia.bizzarofit.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrenia.bizzarofit.R;
import com.melrenia.bizzarofit.data.DataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Sport history: the stored sports, newest first.
 */
public class RecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        String[] records = new DataStore(this).getSportRecords();
        List<String> items = new ArrayList<>();
        // Walking from the end reverses the oldest-first order in which the records are stored.
        for (int i = records.length - 1; i >= 0; i--) {
            // The cast passes a record's four pipe-separated parts as separate format arguments,
            // in the order date, distance, time, speed.
            items.add(getString(R.string.record_item, (Object[]) records[i].split("\\|")));
        }
        ((ListView) findViewById(R.id.record_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
