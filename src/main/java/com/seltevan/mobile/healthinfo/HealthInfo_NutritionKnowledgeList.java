/*
 * Shows a menu of three nutrition-knowledge topics; each row opens its detail screen, and the back
 * label closes this one with RESULT_OK. The layout is inflated and resized by the static
 * Common.scale through the overridden setContentView. The other screens here use the same scaling,
 * so a change to it must be made in each of them. Views are looked up in Init only after the
 * layout is set, and ProcEvent attaches listeners to them afterwards.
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
 * 营养知识列表
 * 
 */
public class HealthInfo_NutritionKnowledgeList extends Activity
{
    private TextView Prepage;

    private LinearLayout layout2,    //少吃脂肪
                         layout3,    //皮肤瘙痒
                         layout4;    //DASH膳食模式
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run first, since feature requests are rejected once
        // content is set.
        setContentView(R.layout.healthinfo_nutrition_knowledgelist);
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
        
        // These ids must exist in this layout; a missing one leaves its field null, and ProcEvent
        // then throws on it.
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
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
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_NutritionKnowledgeList.this.setResult(RESULT_OK,intent_return);
                HealthInfo_NutritionKnowledgeList.this.finish();
            }
        });
        // The screen is started with plain startActivity and an empty Bundle, so the topic screen
        // receives no extras and returns nothing here.
        layout2.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionKnowledgeList.this, HealthInfo_KnowledgeFatty.class);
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
                Intent i = new Intent(HealthInfo_NutritionKnowledgeList.this, HealthInfo_KnowledgeItch.class);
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
                Intent i = new Intent(HealthInfo_NutritionKnowledgeList.this, HealthInfo_KnowledgeDash.class);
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
        // Common.scale is computed only while it still reads 0.0f, so the first screen to load
        // sets it for all later ones.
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
        // The passed params are scaled as well, because they replace the root view's own params
        // when attached.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale()
    {
        // For example, a 1080-pixel-wide screen yields 1080 / 720F = 1.5.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Common.scale = widthPixels / 720F;
    }    
}
