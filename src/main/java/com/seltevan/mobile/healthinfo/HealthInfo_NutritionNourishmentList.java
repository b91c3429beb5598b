/*
 * Shows the nourishment-food menu, where the single row opens the HealthInfo_NutritionNourishment
 * detail screen and the back label closes this one with RESULT_OK. onCreate hides the title bar
 * and sets a layout resized by the shared static Common.scale. It then binds views and only after
 * that attaches their listeners.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

/**
 * 营养滋补食品列表
 * 
 */
public class HealthInfo_NutritionNourishmentList extends Activity
{
	
	private TextView Prepage;
	private LinearLayout Layout1;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_nutrition_nourishmentlist);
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
        // The row is found by id layout1; if the layout lacks it, the field is null and ProcEvent
        // throws when setting its listener.
        Layout1 = (LinearLayout) findViewById(R.id.layout1);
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
                // RESULT_OK is delivered only to a caller that used startActivityForResult, and
                // the Bundle added is empty.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_NutritionNourishmentList.this.setResult(RESULT_OK,intent_return);
                HealthInfo_NutritionNourishmentList.this.finish();
            }
        });
        // This opens the detail screen with an empty Bundle and plain startActivity, so nothing is
        // passed in and no result comes back here.
        Layout1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent i = new Intent(HealthInfo_NutritionNourishmentList.this, HealthInfo_NutritionNourishment.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);             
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
        // The first screen to load with the scale still at 0.0f computes it; all later calls reuse
        // the value.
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
        // The explicit params are scaled too, because they replace the root view's own params.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale()
    {
        // Worked example: a 540-pixel width gives 540 / 720F = 0.75.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Common.scale = widthPixels / 720F;
    }
}
