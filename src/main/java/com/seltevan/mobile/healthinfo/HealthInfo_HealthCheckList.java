/*
 * Seeds the article table with health-check titles and texts from string-array resources, then
 * lists every stored article of type "02" in alternating row styles; tapping a row opens
 * HealthInfo_HealthCheck with that row's id. onCreate opens db, runs DataPut and Init, queries by
 * type, builds the rows and finally calls ProcEvent. DataPut fills the shared cv field, and
 * judgment inserts it only when no row with that title is stored yet. Layouts and rows are
 * rescaled by the shared Common.scale.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.UserDataContent;

import java.util.ArrayList;
import java.util.List;

public class HealthInfo_HealthCheckList extends Activity implements View.OnClickListener {

    private String TAG = HealthInfo_HealthCheckList.class.getSimpleName();
    /******************** 资源 *********************/
    UserDBHelper userDBHelper = new UserDBHelper(this);
    /**
     * Opened before DataPut, because its judgment calls read and write through it.
     */
    private SQLiteDatabase db;
    /**
     * Shared between DataPut and judgment; its six keys are rewritten for each item before
     * judgment inserts it.
     */
    private ContentValues cv;
    private LinearLayout List_layout;
    private TextView Prepage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_health_check_list);
        getWindow().setWindowAnimations(0);
        db = userDBHelper.getReadableDatabase();
        // Seeding comes before the type query, so new items are listed on the same launch.
        DataPut();//数据存取
        Init();//变量初始化
        List<UserDataContent.HealthInfo> HealthInfo2Display = new ArrayList<UserDataContent.HealthInfo>();
        HealthInfo2Display = userDBHelper.getAllHealthInfoByType("02");//根据文章类型获取文章列表
        LayoutInflater layoutInflater = getLayoutInflater();
        List_layout = (LinearLayout) findViewById(R.id.list_layout);
        for (int i = 0; i < HealthInfo2Display.size(); i++) {
            // Id and title are read once per item, before the branch, which only picks the row
            // layout.
            UserDataContent.HealthInfo healthInfo = HealthInfo2Display.get(i);
            String title = healthInfo.title;
            String healthInfoId = healthInfo.infoID;
            // A non-numeric id makes parseInt throw NumberFormatException.
            int tempID = Integer.parseInt(healthInfoId);
            // Indexes 0, 2, 4 inflate healthinfo_form; indexes 1, 3, 5 inflate
            // healthinfo_form_white.
            if (i % 2 == 0) {
                View child = layoutInflater.inflate(R.layout.healthinfo_form, null, false);
                // Inflated rows do not pass through setContentView, so they are rescaled here.
                RelayoutTool.relayoutViewHierarchy(child, Common.scale);
                // Row and title both hold the id tag and this listener, so a tap on either reaches
                // onClick with the same id.
                child.setTag(tempID);
                TextView Title = (TextView) child.findViewById(R.id.textView1);
                Title.setTag(tempID);
                Title.setText(title);
                // 25 sp, set after the rescale pass, so it replaces any size that pass gave the
                // title.
                Title.setTextSize(25);
                List_layout.addView(child);
                Title.setOnClickListener(this);
                child.setOnClickListener(this);
            } else {
                View child = layoutInflater.inflate(R.layout.healthinfo_form_white, null, false);
                RelayoutTool.relayoutViewHierarchy(child, Common.scale);
                child.setTag(tempID);
                TextView Title = (TextView) child.findViewById(R.id.textView1);
                Title.setTag(tempID);
                Title.setText(title);
                Title.setTextSize(25);
                List_layout.addView(child);
                Title.setOnClickListener(this);
                child.setOnClickListener(this);
            }
        }
        ProcEvent();
    }

    private void Init() {
        Prepage = (TextView) findViewById(R.id.Prepage);//上一页
    }

    /************************
     * 数据存取
     ********************************/
    private void DataPut() {
        Resources res = getResources();
        String[] HealthCheck = res.getStringArray(R.array.HealthCheck_items);
        // Paired with the titles by index; fewer data entries than titles makes the loop throw
        // ArrayIndexOutOfBoundsException.
        String[] HealthCheck_Data = res.getStringArray(R.array.HealthCheck_Data);
        cv = new ContentValues();
        for (int i = 0; i < HealthCheck.length; i++) {
            String TitleStr = HealthCheck[i];
            cv.put("KnowHowType", "02");
            cv.put("ContentType", "0");
            cv.put("Title", TitleStr);
            cv.put("Data", HealthCheck_Data[i]);
            cv.put("Photo", "");
            cv.put("COMMENT", "");
            judgment(TitleStr);
        }
    }

    /**************************** 触发事件 ******************************/
    private void ProcEvent() {

        // Looks up the back view again; findViewById returns the same view Init stored.
        Prepage = (TextView) findViewById(R.id.Prepage);
        Prepage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_HealthCheckList.this.setResult(RESULT_OK, intent_return);
                HealthInfo_HealthCheckList.this.finish();
            }
        });
    }

    /******存数据前的判断********/
    private void judgment(String TitleStr) {
        // Matches on the title alone, so a stored row with the same title under any type counts as
        // present and nothing is inserted.
        Cursor cursor = db.query("HealtInfoTable", new String[]{"Title"}, "Title=?", new String[]{TitleStr}, null, null,
                null);
        if (cursor.getCount() <= 0) {
            long ID = db.insert("HealtInfoTable", "", cv);
            if (ID == -1) {

            }
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        // The Integer tag set while building the rows is sent on as a string;
        // HealthInfo_HealthCheck reads it from "HealthInfoId".
        int tempID = (Integer) v.getTag();//点击标题跳转文章界面
        String HealthInfoId = String.valueOf(tempID);
        Intent i = new Intent(HealthInfo_HealthCheckList.this, HealthInfo_HealthCheck.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("RecordDisplay", true);
        bundle.putString("HealthInfoId", HealthInfoId);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * 相对布局可变性样式
     */
    @Override
    public void setContentView(int layoutResID) {
        // Routes resource layouts through the View overload so they are scaled.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Computed once per process, by the first screen that finds the shared static value still
        // 0.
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
        // 720 is the design width: a 540-pixel screen gives 0.75.
        Common.scale = dm.widthPixels / 720.0f;
    }

}
