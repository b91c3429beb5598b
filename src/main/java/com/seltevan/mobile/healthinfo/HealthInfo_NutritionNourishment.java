/*
 * Shows a detail screen opened from the nourishment list; its only control is a back label that
 * finishes it with RESULT_OK. Its layout is scaled by the shared static Common.scale through the
 * overridden setContentView, like the other screens here.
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
 * 营养滋补食品
 * 
 */
public class HealthInfo_NutritionNourishment extends Activity
{
	
	private TextView Prepage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This call goes through the overridden setContentView(int), which inflates the layout and
        // resizes it before showing it; the title-bar request must come before it.
        setContentView(R.layout.healthinfo_nutrition_nourishment);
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
            @Override
            public void onClick(View arg0)
            {
                // Only an empty Bundle is attached, so a caller that used startActivityForResult
                // gets RESULT_OK with no extras.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_NutritionNourishment.this.setResult(RESULT_OK,intent_return);
                HealthInfo_NutritionNourishment.this.finish();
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
        // A value of 0.0f means the scale is not yet computed; only then is it read from the
        // screen width.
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
        // A 1440-pixel-wide screen gives 1440 / 720F = 2.0.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Common.scale = widthPixels / 720F;
    }
}
