/*
 * Edits the walk plan stored in the "DATA" preferences. onCreate fills the form from the stored
 * values, or from defaults when they are absent. Tapping the time opens a 24-hour picker seeded
 * from the text, and Save writes all three values at once and closes. The time text must stay in
 * "HH:mm" form, because the picker splits it on ':'.
 */
package com.ixmezo.healthcare.treasurebox;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixmezo.healthcare.R;

import java.util.Locale;

/**
 * The walk plan: the daily step goal (DATA planWalk_QTY, read by PedometerActivity), the reminder time
 * (achieveTime "HH:mm", read by RemindService) and whether to remind (remind "1"/"0", read by MainActivity,
 * which starts or stops RemindService by it).
 */
public class SetPlanActivity extends AppCompatActivity {
    private SharedPreferences sp;
    private EditText PlanWalk_EditText;
    private TextView RemindTime_TextView;
    private CheckBox Remind_CheckBox;
    private Button Save_Button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_plan);
        // These must be the same "DATA" preferences that PedometerActivity, RemindService and
        // MainActivity read.
        sp = getSharedPreferences("DATA", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText("锻炼计划");

        PlanWalk_EditText = (EditText) findViewById(R.id.planwalk_value);
        RemindTime_TextView = (TextView) findViewById(R.id.remindtime_value);
        Remind_CheckBox = (CheckBox) findViewById(R.id.remind_checkbox);
        Save_Button = (Button) findViewById(R.id.save_button);

        // The defaults apply when a key was never saved: 10000 steps, 08:00, and reminders on.
        PlanWalk_EditText.setText(sp.getString("planWalk_QTY", "10000"));
        RemindTime_TextView.setText(sp.getString("achieveTime", "08:00"));
        Remind_CheckBox.setChecked(sp.getString("remind", "1").equals("1"));

        Event();
    }

    private void Event() {
        RemindTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The split expects exactly "HH:mm". Both the stored default and the picker's
                // format below keep that shape.
                String[] time = RemindTime_TextView.getText().toString().split(":");
                new TimePickerDialog(SetPlanActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The %02d format pads each field, so 8 and 5 become "08:05". Locale.US
                        // keeps the digits ASCII for the later parseInt.
                        RemindTime_TextView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                    }
                }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
            }
        });

        Save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PlanWalk = PlanWalk_EditText.getText().toString();
                // Only an empty field is rejected here. setError shows the message on the field,
                // and the activity stays open.
                if (PlanWalk.equals("")) {
                    PlanWalk_EditText.setError("请输入步数");
                    return;
                }
                SharedPreferences.Editor editor = sp.edit();
                // Parsing and re-formatting the number normalises it, so "007000" is stored as
                // "7000".
                editor.putString("planWalk_QTY", String.valueOf(Integer.parseInt(PlanWalk)));
                editor.putString("achieveTime", RemindTime_TextView.getText().toString());
                editor.putString("remind", Remind_CheckBox.isChecked() ? "1" : "0");
                // commit writes synchronously before finish, so a screen resumed next reads the
                // new values.
                editor.commit();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
