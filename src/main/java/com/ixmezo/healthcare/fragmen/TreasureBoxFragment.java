/*
 * Inflates the treasure-box page and gives its two rows click listeners. One row opens the
 * pedometer activity and the other opens the health knowledge menu.
 */
package com.ixmezo.healthcare.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.treasurebox.PedometerActivity;
import com.ixmezo.healthcare.treasurebox.healthknowledge.KnowledgeMenuActivity;

/**
 * The treasure-box page (pager page 1): the pedometer and the health knowledge menu.
 */
public class TreasureBoxFragment extends Fragment {

    public TreasureBoxFragment() {
        // Required empty public constructor
    }

    public static TreasureBoxFragment newInstance() {
        return new TreasureBoxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View TreasureBoxView = inflater.inflate(R.layout.fragment_treasurebox, container, false);

        TreasureBoxView.findViewById(R.id.pedometer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built on each click from the current host activity.
                startActivity(new Intent(getActivity(), PedometerActivity.class));
            }
        });
        TreasureBoxView.findViewById(R.id.knowledge_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KnowledgeMenuActivity.class));
            }
        });

        return TreasureBoxView;
    }
}
