/*
 * Runs a questionnaire of thirty radio buttons handled as fifteen two-choice pairs, and scores the
 * checked answers when the finish area is tapped. onCreate sets a scaled layout, then Init looks
 * up every view and attaches one shared listener that keeps each pair mutually exclusive.
 * ProcEvent then wires the back link and the scoring dialog. The overridden setContentView methods
 * pass every view through RelayoutTool with the shared Common.scale factor before the framework
 * attaches it, computing that factor from the screen width on first use. The listener and both
 * click handlers rely on the view fields, so Init must fill them before ProcEvent runs.
 */
package com.seltevan.mobile.quest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

/**
 * A questionnaire screen with 30 RadioButtons arranged as 15 two-choice questions. It scores the
 * answers and shows one of three results, and scales its layout to the screen width.
 */
public class Quest_GDS extends Activity {

    /**
     * Tapping this view leaves for the self-test menu.
     */
    private TextView Prepage;
    /**
     * The listener below pairs buttons tb1 to tb30 as (1,2), (3,4) up to (29,30). In each pair the
     * scoring handler counts exactly one button, sometimes the odd one (3, 5, 7, 11, 15, 17, 19,
     * 23, 27, 29) and sometimes the even one (2, 10, 14, 22, 26).
     */
    private RadioButton QuestGDS_tb1;
    private RadioButton QuestGDS_tb2;
    private RadioButton QuestGDS_tb3;
    private RadioButton QuestGDS_tb4;
    private RadioButton QuestGDS_tb5;
    private RadioButton QuestGDS_tb6;
    private RadioButton QuestGDS_tb7;
    private RadioButton QuestGDS_tb8;
    private RadioButton QuestGDS_tb9;
    private RadioButton QuestGDS_tb10;
    private RadioButton QuestGDS_tb11;
    private RadioButton QuestGDS_tb12;
    private RadioButton QuestGDS_tb13;
    private RadioButton QuestGDS_tb14;
    private RadioButton QuestGDS_tb15;
    private RadioButton QuestGDS_tb16;
    private RadioButton QuestGDS_tb17;
    private RadioButton QuestGDS_tb18;
    private RadioButton QuestGDS_tb19;
    private RadioButton QuestGDS_tb20;
    private RadioButton QuestGDS_tb21;
    private RadioButton QuestGDS_tb22;
    private RadioButton QuestGDS_tb23;
    private RadioButton QuestGDS_tb24;
    private RadioButton QuestGDS_tb25;
    private RadioButton QuestGDS_tb26;
    private RadioButton QuestGDS_tb27;
    private RadioButton QuestGDS_tb28;
    private RadioButton QuestGDS_tb29;
    private RadioButton QuestGDS_tb30;
    /**
     * A tap on this clickable container runs the scoring. It is found by the id QuestGDS_Finish,
     * not by the field name.
     */
    private LinearLayout Finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through the override below, so the inflated hierarchy is scaled before it is
        // attached.
        setContentView(R.layout.quest_gds);
        // A resource id of 0 names no animation style, so the window opens and closes without a
        // transition.
        getWindow().setWindowAnimations(0);
        // Needs the content set above, because findViewById searches it. It must also run before
        // ProcEvent, which attaches listeners to Prepage and Finish.
        Init();
        ProcEvent();
    }

    /** widget initial **/
    private void Init() {
        // Each lookup is cast to the widget type the layout must hold there. A wrong type fails
        // with a ClassCastException at startup, and a missing id fails on the next method call.
        Prepage = (TextView) this.findViewById(R.id.Prepage);
        QuestGDS_tb1 = (RadioButton) this.findViewById(R.id.QuestGDS_tb1);
        // One listener instance serves all thirty buttons and tells them apart by view id. It is a
        // field initialised when the activity is constructed, so it is already non-null here.
        QuestGDS_tb1.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb2 = (RadioButton) this.findViewById(R.id.QuestGDS_tb2);
        QuestGDS_tb2.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb3 = (RadioButton) this.findViewById(R.id.QuestGDS_tb3);
        QuestGDS_tb3.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb4 = (RadioButton) this.findViewById(R.id.QuestGDS_tb4);
        QuestGDS_tb4.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb5 = (RadioButton) this.findViewById(R.id.QuestGDS_tb5);
        QuestGDS_tb5.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb6 = (RadioButton) this.findViewById(R.id.QuestGDS_tb6);
        QuestGDS_tb6.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb7 = (RadioButton) this.findViewById(R.id.QuestGDS_tb7);
        QuestGDS_tb7.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb8 = (RadioButton) this.findViewById(R.id.QuestGDS_tb8);
        QuestGDS_tb8.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb9 = (RadioButton) this.findViewById(R.id.QuestGDS_tb9);
        QuestGDS_tb9.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb10 = (RadioButton) this.findViewById(R.id.QuestGDS_tb10);
        QuestGDS_tb10.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb11 = (RadioButton) this.findViewById(R.id.QuestGDS_tb11);
        QuestGDS_tb11.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb12 = (RadioButton) this.findViewById(R.id.QuestGDS_tb12);
        QuestGDS_tb12.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb13 = (RadioButton) this.findViewById(R.id.QuestGDS_tb13);
        QuestGDS_tb13.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb14 = (RadioButton) this.findViewById(R.id.QuestGDS_tb14);
        QuestGDS_tb14.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb15 = (RadioButton) this.findViewById(R.id.QuestGDS_tb15);
        QuestGDS_tb15.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb16 = (RadioButton) this.findViewById(R.id.QuestGDS_tb16);
        QuestGDS_tb16.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb17 = (RadioButton) this.findViewById(R.id.QuestGDS_tb17);
        QuestGDS_tb17.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb18 = (RadioButton) this.findViewById(R.id.QuestGDS_tb18);
        QuestGDS_tb18.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb19 = (RadioButton) this.findViewById(R.id.QuestGDS_tb19);
        QuestGDS_tb19.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb20 = (RadioButton) this.findViewById(R.id.QuestGDS_tb20);
        QuestGDS_tb20.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb21 = (RadioButton) this.findViewById(R.id.QuestGDS_tb21);
        QuestGDS_tb21.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb22 = (RadioButton) this.findViewById(R.id.QuestGDS_tb22);
        QuestGDS_tb22.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb23 = (RadioButton) this.findViewById(R.id.QuestGDS_tb23);
        QuestGDS_tb23.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb24 = (RadioButton) this.findViewById(R.id.QuestGDS_tb24);
        QuestGDS_tb24.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb25 = (RadioButton) this.findViewById(R.id.QuestGDS_tb25);
        QuestGDS_tb25.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb26 = (RadioButton) this.findViewById(R.id.QuestGDS_tb26);
        QuestGDS_tb26.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb27 = (RadioButton) this.findViewById(R.id.QuestGDS_tb27);
        QuestGDS_tb27.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb28 = (RadioButton) this.findViewById(R.id.QuestGDS_tb28);
        QuestGDS_tb28.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb29 = (RadioButton) this.findViewById(R.id.QuestGDS_tb29);
        QuestGDS_tb29.setOnCheckedChangeListener(tbCheckedChangeListener);
        QuestGDS_tb30 = (RadioButton) this.findViewById(R.id.QuestGDS_tb30);
        QuestGDS_tb30.setOnCheckedChangeListener(tbCheckedChangeListener);
        Finish = (LinearLayout) this.findViewById(R.id.QuestGDS_Finish);
    }

    /** 事件 **/
    private void ProcEvent() {
        // Returns to the self-test menu.
        Prepage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Quest_GDS.this, Menu_SelfTest.class);
                // The Bundle is empty, so the menu receives no values from this screen.
                Bundle extras = new Bundle();
                intent.putExtras(extras);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back on the menu does not
                // return here, and the current answers are dropped.
                Quest_GDS.this.finish();
            }
        });

        // Scoring reads the check states at the moment of the tap and stores nothing, so every tap
        // rescores from scratch.
        Finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 第2、3、5、7、10、11、14、15、17、19、22、23、26、27、29
                int Fraction = 0;
                // 1
                if (QuestGDS_tb2.isChecked()) {
                    // Each of the fifteen checks adds one point when its counted button is
                    // checked, so Fraction ends between 0 and 15. A pair adds nothing when its
                    // other button is chosen or when neither button is checked.
                    Fraction++;
                }
                // 2
                if (QuestGDS_tb3.isChecked()) {
                    Fraction++;
                }
                // 3
                if (QuestGDS_tb5.isChecked()) {
                    Fraction++;
                }
                // 4
                if (QuestGDS_tb7.isChecked()) {
                    Fraction++;
                }
                // 5
                if (QuestGDS_tb10.isChecked()) {
                    Fraction++;
                }
                // 6
                if (QuestGDS_tb11.isChecked()) {
                    Fraction++;
                }
                // 7
                if (QuestGDS_tb14.isChecked()) {
                    Fraction++;
                }
                // 8
                if (QuestGDS_tb15.isChecked()) {
                    Fraction++;
                }
                // 9
                if (QuestGDS_tb17.isChecked()) {
                    Fraction++;
                }
                // 10
                if (QuestGDS_tb19.isChecked()) {
                    Fraction++;
                }
                // 11
                if (QuestGDS_tb22.isChecked()) {
                    Fraction++;
                }
                // 12
                if (QuestGDS_tb23.isChecked()) {
                    Fraction++;
                }
                // 13
                if (QuestGDS_tb26.isChecked()) {
                    Fraction++;
                }
                // 14
                if (QuestGDS_tb27.isChecked()) {
                    Fraction++;
                }
                // 15
                if (QuestGDS_tb29.isChecked()) {
                    Fraction++;
                }
                // Three bands apply: below 5 shows result1, 5 through 10 shows result3, and above
                // 10 shows result2. For example, 4 points give result1, 5 and 10 give result3, and
                // 11 gives result2. This test and the one below are disjoint, so each tap shows
                // exactly one dialog.
                if (Fraction < 5) {
                    // The dialog is built on the activity context and leaves the buttons
                    // untouched. After closing it, the user can change answers and tap finish
                    // again.
                    new AlertDialog.Builder(Quest_GDS.this)
                            .setTitle(getString(R.string.Test_scoreresults))
                            .setMessage(getString(R.string.QuestGds_result1))
                            .setPositiveButton(getString(R.string.Test_confirm),
                                    new DialogInterface.OnClickListener() {
                                        // The empty handler still makes the confirm button appear.
                                        // Tapping it only dismisses the dialog, which AlertDialog
                                        // does itself after the callback.
                                        public void onClick(
                                                DialogInterface dialog, int i) {

                                        }
                                    }).show();
                }
                if (Fraction >= 5) {
                    // The comparison is strict, so a score of exactly 10 stays in the middle band
                    // and shows result3.
                    if (Fraction > 10) {
                        new AlertDialog.Builder(Quest_GDS.this)
                                .setTitle(getString(R.string.Test_scoreresults))
                                .setMessage(getString(R.string.QuestGds_result2))
                                .setPositiveButton(
                                        getString(R.string.Test_confirm),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int i) {

                                            }
                                        }).show();
                    } else {
                        // Middle band, 5 through 10 points inclusive.
                        new AlertDialog.Builder(Quest_GDS.this)
                                .setTitle(getString(R.string.Test_scoreresults))
                                .setMessage(getString(R.string.QuestGds_result3))
                                .setPositiveButton(
                                        getString(R.string.Test_confirm),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int i) {

                                            }
                                        }).show();
                    }
                }
            }

        });
    }

    /**
     * Keeps each pair mutually exclusive by hand: checking a button unchecks its partner, and
     * unchecking a button checks its partner.
     */
    private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Matching is by view id, so each case label must match the id of the button the
            // layout places in that position.
            switch (buttonView.getId()) {
                // Trace for tapping tb1: this case runs with isChecked true and unchecks tb2. That
                // fires the tb2 case with false, which calls tb1.setChecked(true). Because tb1 is
                // already checked, CompoundButton reports no change and the chain stops after one
                // round trip.
                case R.id.QuestGDS_tb1:
                    if (isChecked) {
                        QuestGDS_tb2.setChecked(false);
                    } else {
                        // This branch runs when tb1 is unchecked by code, usually from its
                        // partner's callback. A tap never unchecks a RadioButton, so this branch
                        // keeps a pair from ending with both buttons unchecked once one has been
                        // chosen.
                        QuestGDS_tb2.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb2:
                    if (isChecked) {
                        QuestGDS_tb1.setChecked(false);
                    } else {
                        QuestGDS_tb1.setChecked(true);
                    }
                    break;
                // The same rule repeats for every pair: the partner of an odd button n is n+1, and
                // the partner of an even button n is n-1. Adding a question needs both cases here,
                // a new field, the Init lines and any scoring check.
                case R.id.QuestGDS_tb3:
                    if (isChecked) {
                        QuestGDS_tb4.setChecked(false);
                    } else {
                        QuestGDS_tb4.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb4:
                    if (isChecked) {
                        QuestGDS_tb3.setChecked(false);
                    } else {
                        QuestGDS_tb3.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb5:
                    if (isChecked) {
                        QuestGDS_tb6.setChecked(false);
                    } else {
                        QuestGDS_tb6.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb6:
                    if (isChecked) {
                        QuestGDS_tb5.setChecked(false);
                    } else {
                        QuestGDS_tb5.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb7:
                    if (isChecked) {
                        QuestGDS_tb8.setChecked(false);
                    } else {
                        QuestGDS_tb8.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb8:
                    if (isChecked) {
                        QuestGDS_tb7.setChecked(false);
                    } else {
                        QuestGDS_tb7.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb9:
                    if (isChecked) {
                        QuestGDS_tb10.setChecked(false);
                    } else {
                        QuestGDS_tb10.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb10:
                    if (isChecked) {
                        QuestGDS_tb9.setChecked(false);
                    } else {
                        QuestGDS_tb9.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb11:
                    if (isChecked) {
                        QuestGDS_tb12.setChecked(false);
                    } else {
                        QuestGDS_tb12.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb12:
                    if (isChecked) {
                        QuestGDS_tb11.setChecked(false);
                    } else {
                        QuestGDS_tb11.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb13:
                    if (isChecked) {
                        QuestGDS_tb14.setChecked(false);
                    } else {
                        QuestGDS_tb14.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb14:
                    if (isChecked) {
                        QuestGDS_tb13.setChecked(false);
                    } else {
                        QuestGDS_tb13.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb15:
                    if (isChecked) {
                        QuestGDS_tb16.setChecked(false);
                    } else {
                        QuestGDS_tb16.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb16:
                    if (isChecked) {
                        QuestGDS_tb15.setChecked(false);
                    } else {
                        QuestGDS_tb15.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb17:
                    if (isChecked) {
                        QuestGDS_tb18.setChecked(false);
                    } else {
                        QuestGDS_tb18.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb18:
                    if (isChecked) {
                        QuestGDS_tb17.setChecked(false);
                    } else {
                        QuestGDS_tb17.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb19:
                    if (isChecked) {
                        QuestGDS_tb20.setChecked(false);
                    } else {
                        QuestGDS_tb20.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb20:
                    if (isChecked) {
                        QuestGDS_tb19.setChecked(false);
                    } else {
                        QuestGDS_tb19.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb21:
                    if (isChecked) {
                        QuestGDS_tb22.setChecked(false);
                    } else {
                        QuestGDS_tb22.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb22:
                    if (isChecked) {
                        QuestGDS_tb21.setChecked(false);
                    } else {
                        QuestGDS_tb21.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb23:
                    if (isChecked) {
                        QuestGDS_tb24.setChecked(false);
                    } else {
                        QuestGDS_tb24.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb24:
                    if (isChecked) {
                        QuestGDS_tb23.setChecked(false);
                    } else {
                        QuestGDS_tb23.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb25:
                    if (isChecked) {
                        QuestGDS_tb26.setChecked(false);
                    } else {
                        QuestGDS_tb26.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb26:
                    if (isChecked) {
                        QuestGDS_tb25.setChecked(false);
                    } else {
                        QuestGDS_tb25.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb27:
                    if (isChecked) {
                        QuestGDS_tb28.setChecked(false);
                    } else {
                        QuestGDS_tb28.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb28:
                    if (isChecked) {
                        QuestGDS_tb27.setChecked(false);
                    } else {
                        QuestGDS_tb27.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb29:
                    if (isChecked) {
                        QuestGDS_tb30.setChecked(false);
                    } else {
                        QuestGDS_tb30.setChecked(true);
                    }
                    break;
                case R.id.QuestGDS_tb30:
                    if (isChecked) {
                        QuestGDS_tb29.setChecked(false);
                    } else {
                        QuestGDS_tb29.setChecked(true);
                    }
                    break;
            }
        }

    };

    /**
     * Set the activity content from a layout resource. The resource will be
     * inflated, adding all top-level views to the activity.
     *
     * @param layoutResID Resource ID to be inflated.
     * @see #setContentView(android.view.View)
     * @see #setContentView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, then routes through the View overload so that scaling is
        // applied in one place. With a null root, the top-level view's XML size attributes yield
        // no LayoutParams, and the one-argument super.setContentView gives it the window's default
        // match-parent params.
        View v = View.inflate(this, layoutResID, null);
        setContentView(v);
    }

    /**
     * Set the activity content to an explicit view. This view is placed
     * directly into the activity's view hierarchy. It can itself be a complex
     * view hierarchy.
     *
     * @param view The desired content to display.
     * @see #setContentView(int)
     * @see #setContentView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view) {
        // A scale of exactly 0 marks the factor as not yet computed. Common.scale is static and
        // shared, so the first call computes it and later calls reuse it.
        if (Common.scale == 0.0f) {
            initScreenScale();
        }
        // The hierarchy goes to RelayoutTool with the factor before it is attached, so whatever
        // the tool changes is in place before the first layout pass.
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    /**
     * Set the activity content to an explicit view. This view is placed
     * directly into the activity's view hierarchy. It can itself be a complex
     * view hierarchy.
     *
     * @param view   The desired content to display.
     * @param params Layout parameters for the view.
     * @see #setContentView(android.view.View)
     * @see #setContentView(int)
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Uses the same lazy computation as the single-argument overload, so either entry point
        // can be the first to set Common.scale.
        if (Common.scale == 0.0f) {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        // Layout params supplied by the caller get the same factor as the views, so the root's
        // size agrees with its scaled children.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    /**
     * Either setContentView overload calls this while the factor is still 0. It reads the display
     * metrics from this activity's resources at that moment.
     */
    private void initScreenScale() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The scale is the screen width in pixels divided by a 720-pixel design width, as on the
        // other screens, computed as a float. For example, 1080 gives 1.5 and 720 gives 1.0. The
        // width comes from the orientation current at the first call. Because the value is kept
        // in Common.scale, later rotations do not change it.
        Common.scale = metrics.widthPixels / 720.0f;
        // Logs the computed factor at verbose level under the tag DisPlay, so it can be checked on
        // a device.
        Log.v("DisPlay", "scale:" + String.valueOf(Common.scale));
    }
}
