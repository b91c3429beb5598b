/*
 * Shows a menu of four nutrition topics for healthy people; tapping a row opens that topic's
 * screen, and tapping the back label closes this one. onCreate hides the title bar, then loads the
 * layout through the overridden setContentView, which resizes the view tree by the static
 * Common.scale before the framework shows it. Common.scale is worked out from the screen width by
 * whichever of these screens first finds it at 0.0f, and all of them reuse it afterwards. Init
 * needs the layout already set, and ProcEvent needs Init done, because the listeners go on the
 * views Init finds.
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
 * 营养健康列表
 * 
 */
public class HealthInfo_NutritionHealthList extends Activity
{
    private TextView Prepage;

    private LinearLayout layout2,    //少吃多餐  
                         layout3,    //外出就餐
                         layout4,    //饮水有诀窍
                         layout5;    //最佳的饮食余式
    /**
     * requestWindowFeature must come before setContentView, because the framework refuses feature
     * requests once content exists and would throw here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_nutritionhealth_list);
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
        
        // If the inflated layout lacks one of these ids, the field stays null and ProcEvent fails
        // when it sets that row's listener.
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        layout5 = (LinearLayout) findViewById(R.id.layout5);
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
                // The returned Intent holds only an empty Bundle, and RESULT_OK reaches a caller
                // only if it started this screen with startActivityForResult.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_NutritionHealthList.this.setResult(RESULT_OK,intent_return);
                HealthInfo_NutritionHealthList.this.finish();
            }
        });
        // Each row starts its screen with a fresh empty Bundle, so the target gets no extras, and
        // this list stays underneath it on the back stack.
        layout2.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionHealthList.this, HealthInfo_NutritionHealth579Fruits.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionHealthList.this, HealthInfo_NutritionHealthEatingOut.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);                       
            }
        });
        layout4.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionHealthList.this, HealthInfo_NutritionHealthWater.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);                               
            }
        });
        layout5.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionHealthList.this, HealthInfo_NutritionHealthDiet.class);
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
        // Inflating with no parent and passing on to the View overload makes resource layouts go
        // through the same scaling as views given directly.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view)
    {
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
        // Worked example: a 1080-pixel-wide screen gives 1080 / 720F = 1.5, and a 480-pixel one
        // gives about 0.667. The float divisor keeps the fraction, which integer division would
        // turn into 1 and 0. The width is read in whatever orientation is current at the first
        // call.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Common.scale = widthPixels / 720F;
    }
}
