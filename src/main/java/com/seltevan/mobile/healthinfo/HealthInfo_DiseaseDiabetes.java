/*
 * Static information screen about diabetes, built on the same healthinfo_nutrition_disease layout
 * as the other disease screens. It fills the title and seven content views from string resources
 * and empties the last two. Layout scaling goes through the setContentView overrides and the
 * shared Common.scale. Prepage closes the activity with RESULT_OK.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

public class HealthInfo_DiseaseDiabetes extends Activity
{

    private TextView Prepage;
    private TextView title;
    private TextView content1;
    private TextView content2;
    private TextView content3;
    private TextView content4;
    private TextView content5;
    private TextView content6;
    private TextView content7;
    private TextView content8;
    private TextView content9;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features are accepted only before content is set, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_nutrition_disease);
        getWindow().setWindowAnimations(0);

        // ProcEvent depends on the views Init binds, so the two calls cannot be swapped.
        Init();
        ProcEvent();
    }

    private void Init()
    {
        Prepage = (TextView) findViewById(R.id.Prepage);
        title = (TextView) findViewById(R.id.textView1);
        // contentN is textView(N+1) in the shared layout; textView1 is the title.
        content1 = (TextView) findViewById(R.id.textView2);
        content2 = (TextView) findViewById(R.id.textView3);
        content3 = (TextView) findViewById(R.id.textView4);
        content4 = (TextView) findViewById(R.id.textView5);
        content5 = (TextView) findViewById(R.id.textView6);
        content6 = (TextView) findViewById(R.id.textView7);
        content7 = (TextView) findViewById(R.id.textView8);
        content8 = (TextView) findViewById(R.id.textView9);
        content9 = (TextView) findViewById(R.id.textView10);
    }

    private void ProcEvent()
    {
        // Each text is a string resource, so localized values are chosen by the device
        // configuration.
        title.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_title));
        content1.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content1));
        content2.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content2));
        content3.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content3));
        content4.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content4));
        content5.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content5));
        content6.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content6));
        content7.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Diabetes_content7));
        // This topic has seven paragraphs, so the two spare views in the shared layout are set to
        // empty text. This replaces whatever text the layout itself gives them.
        content8.setText("");
        content9.setText("");

        // Leaving returns RESULT_OK and an empty bundle to a caller waiting on a result.
        Prepage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                setResult(RESULT_OK, intent_return);
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Layout IDs are inflated and passed on so the View overload applies the scaling.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view)
    {
        // Common.scale starts at zero and is filled once, then reused by every activity.
        if (Common.scale == 0f)
        {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        if (Common.scale == 0f)
        {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        // Params are scaled with the view tree so fixed sizes keep their proportions.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1440-pixel-wide screen gives 1440 / 720 = 2.0, doubling every designed
        // size.
        Common.scale = metrics.widthPixels / 720f;
    }

}
