/*
 * Shows one article: it takes the id passed in the "HealthInfoId" extra, loads the matching
 * records through UserDBHelper and writes their title and text into two views, with a back control
 * that returns RESULT_OK. Init must run before the load, because the loop writes into the views it
 * finds.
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

public class HealthInfo_HealthCheck extends Activity {

    /******************* 资源 **********************/
    UserDBHelper userDBHelper = new UserDBHelper(this);
    private TextView Prepage, Title, Data;
    /**
     * Stays null when the launching intent carries no extras, and that null is then passed to the
     * lookup.
     */
    private String HealthInfoId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through the overrides below, which rescale the layout by Common.scale before it is
        // shown.
        setContentView(R.layout.healthinfo_health_check);
        getWindow().setWindowAnimations(0);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            HealthInfoId = bundle.getString("HealthInfoId");
        }
        Init();
        List<UserDataContent.HealthInfo> HealthInfo2Display = new ArrayList<UserDataContent.HealthInfo>();
        HealthInfo2Display = userDBHelper.getAllHealthInfoByID(HealthInfoId);//获取单篇文章
        // Each result overwrites both views, so with several matches the last one is shown, and
        // with none the views keep their layout text.
        for (UserDataContent.HealthInfo healthInfo : HealthInfo2Display) {
            String title = healthInfo.title;
            Title.setText(title);
            String data = healthInfo.data;
            Data.setText(data);
        }
        ProcEvent();
    }

    /*************************************
     * 变量初始化
     *******************************************/
    private void Init() {
        Prepage = (TextView) findViewById(R.id.Prepage);//上一页
        Title = (TextView) findViewById(R.id.textView1);//文章标题
        Data = (TextView) findViewById(R.id.textView2);//文章内容

    }

    /****************************
     * 触发事件
     ********************************************/
    private void ProcEvent() {

        Prepage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Sends back an empty bundle with RESULT_OK and finishes this screen.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_HealthCheck.this.setResult(RESULT_OK, intent_return);
                HealthInfo_HealthCheck.this.finish();
            }
        });
    }

    /**
     * 相对布局可变性样式
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, then passed to the View overload for scaling.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Common.scale is shared static state; it is computed only while it is still 0.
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
        // For example, a screen 1440 pixels wide gives 1440 / 720.0 = 2.0.
        Common.scale = dm.widthPixels / 720.0f;
    }
}
