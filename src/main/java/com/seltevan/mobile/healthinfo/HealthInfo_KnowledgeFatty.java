/*
 * Shows a fixed article from string resources on the shared healthinfo_knowledge layout, using its
 * title view and four of its nine content views. Init must run before ProcEvent, which writes the
 * texts into the views Init found and wires the back control. The layout passes through the
 * overrides below, which scale it by the shared Common.scale.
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

public class HealthInfo_KnowledgeFatty extends Activity {

    private TextView Prepage;
    /**
     * Bound in order to textView1 through textView10.
     */
    private TextView title, content1, content2, content3, content4, content5, content6, content7, content8, content9;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_knowledge);
        getWindow().setWindowAnimations(0);
        Init();//控件初始化
        ProcEvent();
    }

    private void Init() {
        Prepage = (TextView) findViewById(R.id.Prepage);//上一页
        title = (TextView) findViewById(R.id.textView1);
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

    /****************************
     * 触发事件
     ********************************************/
    private void ProcEvent() {
        // The title and content1 to content4 come from string resources.
        title.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Fatty_title));
        content1.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Fatty_content1));
        content2.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Fatty_content2));
        content3.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Fatty_content3));
        content4.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Fatty_content4));
        // content5 to content9 are cleared, so only four paragraphs show.
        content5.setText("");
        content6.setText("");
        content7.setText("");
        content8.setText("");
        content9.setText("");
        Prepage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Finishes with RESULT_OK and an empty extras bundle.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_KnowledgeFatty.this.setResult(RESULT_OK, intent_return);
                HealthInfo_KnowledgeFatty.this.finish();
            }
        });
    }

    /**
     * 相对布局可变性样式
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and sends the view to the scaling overload.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // The static scale is computed only while it is still 0, so the first screen to run sets
        // it for all.
        if (Common.scale == 0) {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (Common.scale == 0) {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For instance, a 1080-pixel screen gives 1080 / 720.0 = 1.5.
        Common.scale = dm.widthPixels / 720.0f;
    }
}
