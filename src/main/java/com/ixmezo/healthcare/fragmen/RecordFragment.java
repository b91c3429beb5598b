/*
 * Inflates the records page and wires each of its eight rows through Open. Open gives every row a
 * click listener that starts that row's record activity with an explicit intent. The row IDs and
 * activity classes are paired only by these calls.
 */
package com.ixmezo.healthcare.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.record.Record_BPHP;
import com.ixmezo.healthcare.record.Record_BS;
import com.ixmezo.healthcare.record.Record_BloodLipid;
import com.ixmezo.healthcare.record.Record_GlycatedHemoglobin;
import com.ixmezo.healthcare.record.Record_Oxygen;
import com.ixmezo.healthcare.record.Record_Temperature;
import com.ixmezo.healthcare.record.Record_Urine;
import com.ixmezo.healthcare.record.Record_Weight;

/**
 * The records page (pager page 3): one entry for each of the eight health record screens.
 */
public class RecordFragment extends Fragment {

    public RecordFragment() {
        // Required empty public constructor
    }

    /**
     * A plain factory that stores no arguments, so recreating the fragment needs nothing restored.
     */
    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View RecordView = inflater.inflate(R.layout.fragment_record, container, false);

        Open(RecordView, R.id.record_bphp_layout, Record_BPHP.class);
        Open(RecordView, R.id.record_bs_layout, Record_BS.class);
        Open(RecordView, R.id.record_bloodlipid_layout, Record_BloodLipid.class);
        Open(RecordView, R.id.record_glycatedhemoglobin_layout, Record_GlycatedHemoglobin.class);
        Open(RecordView, R.id.record_oxygen_layout, Record_Oxygen.class);
        Open(RecordView, R.id.record_temperature_layout, Record_Temperature.class);
        Open(RecordView, R.id.record_urine_layout, Record_Urine.class);
        Open(RecordView, R.id.record_weight_layout, Record_Weight.class);

        return RecordView;
    }

    /**
     * screen is final so the anonymous listener can capture it. One helper serves every row, so
     * adding a record screen is one more Open call.
     */
    private void Open(View RecordView, int id, final Class<?> screen) {
        RecordView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // getActivity is read when the click happens, so the intent uses whatever activity
                // hosts the fragment at that moment.
                intent.setClass(getActivity(), screen);
                startActivity(intent);
            }
        });
    }
}
