/*
 * Shows one row per loaded level, in the order of ManTempData.allTempData, so a row's position is
 * also that level's index there. Tapping a row passes that position on to PracticeActivity.
 */
package little.clicktempo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import little.clicktempo.tempodata.ManTempData;
import little.clicktempo.tempodata.TempData;

/**
 * Lists the levels of ManTempData.allTempData. A tap starts PracticeActivity with the level's
 * index under "indexkey".
 */
public class LevelActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        ArrayList<String> subjects = new ArrayList<String>();
        // Rows are added in list order. If allTempData is still empty when this runs, the list has
        // no rows, so the data must be loaded before this screen opens.
        for (TempData tempData : ManTempData.allTempData)
            subjects.add(tempData.levelSubject);

        ListView level_lv = findViewById(R.id.level_lv);
        level_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, subjects));
        level_lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, PracticeActivity.class);
        // position is the row index and therefore the index into allTempData; the practice test
        // taps row 1 and gets the second level's subject.
        intent.putExtra("indexkey", position);
        startActivity(intent);
    }
}
