/*
 * Shows the seniors nutrition menu, where the single row opens HealthInfo_SeniorsOld and the back
 * label closes this screen with RESULT_OK. Its layout passes through the overridden
 * setContentView, which resizes the view tree by the shared static Common.scale. If no screen has
 * computed that value yet, it is worked out here from the screen width. Views must be bound in
 * Init before ProcEvent attaches listeners to them.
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
 * 老年人列表
 * 
 */
public class HealthInfo_SeniorsList extends Activity
{
    private TextView Prepage;
    private LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title-bar request has to come before setContentView, or the framework throws once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_seniors_list);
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
        // The single row uses id layout1; a missing id leaves this field null, and ProcEvent then
        // fails on it.
        layout = (LinearLayout) findViewById(R.id.layout1);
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
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_SeniorsList.this.setResult(RESULT_OK,intent_return);
                HealthInfo_SeniorsList.this.finish();
            }
        });
        
        // This starts the next screen with an empty Bundle and no request code, so nothing is
        // passed and no result returns.
        layout.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_SeniorsList.this, HealthInfo_SeniorsOld.class);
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
	public void setContentView(View view) {
		// A value of 0.0f marks the scale as unset; after the first computation this branch is
		// skipped.
		if(Common.scale == 0.0f)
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
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // For example, a 720-pixel width gives 1.0 and a 1080-pixel one gives 1.5.
        Common.scale = widthPixels / 720F;
    }
}
