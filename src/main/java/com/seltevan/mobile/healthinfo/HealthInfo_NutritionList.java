/*
 * Shows the top nutrition-support menu with five rows, each opening another screen, plus a back
 * label that closes it with RESULT_OK. Two of the targets, the healthy-people list and the
 * knowledge list, are menus defined in this document, and they in turn open detail screens, so
 * taps move down a tree of list screens. As in those screens, onCreate hides the title bar and
 * sets the layout through the overridden setContentView, which resizes the view tree by the shared
 * static Common.scale. Only then does it look up views and attach listeners.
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
 * 营养支持列表
 * 
 */
public class HealthInfo_NutritionList extends Activity
{
    private TextView Prepage;
    private LinearLayout Seniors,       //老年人
                         Health,        //健康人 
                         Disease,       //患病人 
                         Knowledge,     //营养知识
                         Nourishment;   //营养滋补食品
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_nutritionlist);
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
        // Field names do not follow the view ids: Seniors binds to layout1, Health to layout2, and
        // so on up to Nourishment at layout5. Reordering rows in the layout therefore changes
        // which screen each row opens.
        Seniors = (LinearLayout) findViewById(R.id.layout1);
        Health = (LinearLayout) findViewById(R.id.layout2);
        Disease = (LinearLayout) findViewById(R.id.layout3);
        Knowledge = (LinearLayout) findViewById(R.id.layout4);
        Nourishment = (LinearLayout) findViewById(R.id.layout5);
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
                // The back result carries only an empty Bundle; RESULT_OK reaches the caller only
                // if it used startActivityForResult.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_NutritionList.this.setResult(RESULT_OK,intent_return);
                HealthInfo_NutritionList.this.finish();
            }
        });
        // Every row handler follows one pattern: a new explicit Intent, an empty Bundle and plain
        // startActivity. No result comes back, and this menu stays on the back stack.
        Seniors.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionList.this, HealthInfo_SeniorsList.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        Health.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionList.this, HealthInfo_NutritionHealthList.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);                    
            }
        });
        Disease.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionList.this, HealthInfo_NutritionDiseaseList.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);                   
            }
        });
        Knowledge.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionList.this, HealthInfo_NutritionKnowledgeList.class);
                Bundle bundle  =  new Bundle();
                i.putExtras(bundle);
                startActivity(i);                   
            }
        });
        Nourishment.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent i = new Intent(HealthInfo_NutritionList.this, HealthInfo_NutritionNourishmentList.class);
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
        // This check lets the first screen to load compute the scale; later screens reuse it.
        if (Common.scale == 0.0f)
        {
            initScreenScale();
        }
        // The view tree is resized before super.setContentView so that the first layout pass uses
        // the new sizes.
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
        // Example: a 1080-pixel width gives 1.5 and a 720-pixel one gives 1.0. The float divisor
        // avoids integer division, which would turn 1080 / 720 into 1.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Common.scale = widthPixels / 720F;
    }    
}
