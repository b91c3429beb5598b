/*
 * Shows the drinking-water advice screen, whose only control is a back label that closes it with
 * RESULT_OK. Layout loading and screen scaling work as in the other screens here, and they share
 * the static Common.scale.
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

/**
 * 饮水有诀窍
 * 
 */
public class HealthInfo_NutritionHealthWater extends Activity
{
    private TextView Prepage;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This goes through the overridden setContentView(int) below, so the layout is scaled
        // before it is shown; the title-bar request above must come before it.
        setContentView(R.layout.healthinfo_healthwater);
        getWindow().setWindowAnimations(0);
        Init();
        ProcEvent();
    }

    /**
     * 进行绑定控件
     */
    private void Init()
    {
        // 文本控件
        Prepage = (TextView) findViewById(R.id.Prepage);
    }

    /**
     * 控件的事件绑定
     */
    private void ProcEvent()
    {
        // 返回按钮
        Prepage.setOnClickListener(new View.OnClickListener()
        {
            private int Fraction = 0;

            @Override
            public void onClick(View arg0)
            {
                // An empty Bundle is attached, so the caller gets RESULT_OK with no extras, and
                // only if it used startActivityForResult.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_NutritionHealthWater.this.setResult(RESULT_OK,intent_return);
                HealthInfo_NutritionHealthWater.this.finish();
            }
        });
    }

    // 初始化控件的大小
    @Override
    public void setContentView(int layoutResID)
    {
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view)
    {
        // A value of 0.0f marks the scale as not yet computed; once any screen has set it, this
        // check is skipped.
        if (Common.scale == 0.0f)
        {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        if (Common.scale == 0.0f)
        {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale()
    {
        // A 720-pixel-wide screen gives a scale of 1.0, and a 1440-pixel one gives 2.0.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Common.scale = widthPixels / 720F;
    }    
}
