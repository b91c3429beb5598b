/*
 * Shows one stored health-info record. onCreate reads the record ID from the launching intent,
 * looks it up through UserDBHelper, and fills the title, data and comment views. Every layout
 * passes through the setContentView overrides, which scale the view tree by the width ratio shared
 * in Common.scale.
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
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.UserDataContent;

import java.util.ArrayList;
import java.util.List;

public class HealthInfo_Department extends Activity
{

    private String HealthInfoId;

    private TextView Title;
    private TextView Data;
    private TextView Data2;
    private TextView Prepage;

    UserDBHelper userDBHelper = new UserDBHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_department);
        getWindow().setWindowAnimations(0);

        Bundle bundle = getIntent().getExtras();
        // Without extras, HealthInfoId stays null and null is what reaches the lookup below.
        if (bundle != null)
        {
            HealthInfoId = bundle.getString("HealthInfoId");
        }

        Init();

        List<UserDataContent.HealthInfo> data = new ArrayList<UserDataContent.HealthInfo>();
        data = userDBHelper.getAllHealthInfoByID(HealthInfoId);
        // Each record overwrites the same three views, so when several records match, the last one
        // is shown. When none match, the views keep their layout text.
        for (UserDataContent.HealthInfo map : data)
        {
            Title.setText(map.title);
            Data.setText(map.data);
            Data2.setText(map.comment);
        }

        ProcEvent();

    }

    private void Init()
    {
        Prepage = (TextView) findViewById(R.id.Prepage);
        Title = (TextView) findViewById(R.id.textView1);
        Data = (TextView) findViewById(R.id.textView2);
        Data2 = (TextView) findViewById(R.id.textView4);
    }

    private void ProcEvent()
    {
        Prepage.setOnClickListener(new View.OnClickListener()
        {
            private int Fraction = 0;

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
        // Inflating here sends layout IDs through setContentView(View), so they get the same
        // scaling.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view)
    {
        // Common.scale is static, so the first activity to set content computes it and later ones
        // reuse it.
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
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Layouts target a 720-pixel width: a 1080-pixel-wide screen gives 1.5, and 480 gives
        // about 0.667.
        Common.scale = metrics.widthPixels / 720f;
    }

}
