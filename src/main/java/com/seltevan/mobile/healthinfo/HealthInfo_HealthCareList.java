/*
 * Seeds the article table with health-care titles and texts from string-array resources, then
 * lists every stored article of type "05" as alternating rows and opens the tapped one in
 * HealthInfo_HealthCare. onCreate works in a fixed order: open db, DataPut, query by type, Init,
 * build the rows, then ProcEvent. DataPut fills the shared cv field, and judgment inserts it only
 * when no row with that title and type exists, so reopening the screen adds nothing new. Every
 * layout given to setContentView, and each inflated row, is rescaled by the shared Common.scale.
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

public class HealthInfo_HealthCareList extends Activity implements View.OnClickListener {

    private static final String TAG = HealthInfo_HealthCareList.class.getSimpleName();
    /******************** 资源 *********************/
    UserDBHelper userDBHelper = new UserDBHelper(this);
    /**
     * Opened in onCreate before DataPut, because judgment queries and inserts through it.
     */
    private SQLiteDatabase db;
    /**
     * Reused for every item: DataPut overwrites all six keys before each judgment call, and
     * judgment inserts whatever cv holds at that moment.
     */
    private ContentValues cv;
    private LinearLayout List_layout;
    private TextView Prepage;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_healthcare_list);
        getWindow().setWindowAnimations(0);
        db = userDBHelper.getReadableDatabase();
        // Seeding runs before the query below, so articles added on first launch are listed in the
        // same pass.
        DataPut();//数据存取
        List<UserDataContent.HealthInfo> HealthInfo2Display = new ArrayList<UserDataContent.HealthInfo>();
        HealthInfo2Display = userDBHelper.getAllHealthInfoByType("05");//根据文章类型获取文章列表
        // Init must come before ProcEvent, which attaches the back listener to the view Init
        // stores.
        Init();
        LayoutInflater layoutInflater = getLayoutInflater();
        List_layout = (LinearLayout) findViewById(R.id.list_layout);
        for (int i = 0; i < HealthInfo2Display.size(); i++) {
            // Even indexes use healthinfo_form and odd ones healthinfo_form_white, so rows 0, 2, 4
            // share one style and rows 1, 3, 5 the other.
            if (i % 2 == 0) {
                View child = layoutInflater.inflate(R.layout.healthinfo_form, null, false);
                UserDataContent.HealthInfo healthInfo = HealthInfo2Display.get(i);
                // Rows are inflated apart from setContentView, so each one needs its own scaling
                // pass with Common.scale.
                RelayoutTool.relayoutViewHierarchy(child, Common.scale);
                String HealthInfoId = healthInfo.infoID;
                // The id must be a decimal integer, or parseInt throws NumberFormatException and
                // onCreate stops.
                int tempID = Integer.parseInt(HealthInfoId);
                // Both the row and its title carry the id tag and this listener, so a tap on
                // either opens the same article.
                child.setTag(tempID);
                TextView Title = (TextView) child.findViewById(R.id.textView1);
                Title.setTag(tempID);
                Title.setText(healthInfo.title);
                List_layout.addView(child);
                Title.setOnClickListener(this);
                child.setOnClickListener(this);
            } else {
                View child = layoutInflater.inflate(R.layout.healthinfo_form_white, null, false);
                UserDataContent.HealthInfo healthInfo = HealthInfo2Display.get(i);
                RelayoutTool.relayoutViewHierarchy(child, Common.scale);
                String HealthInfoId = healthInfo.infoID;
                int tempID = Integer.parseInt(HealthInfoId);
                child.setTag(tempID);
                TextView Title = (TextView) child.findViewById(R.id.textView1);
                Title.setTag(tempID);
                Title.setText(healthInfo.title);
                List_layout.addView(child);
                Title.setOnClickListener(this);
                child.setOnClickListener(this);
            }
        }
        ProcEvent();
    }

    /**************************
     * 数据存取
     *******************************************/
    private void DataPut() {
        Resources res = getResources();
        // Titles and texts are paired by index; the data array needs at least as many entries as
        // the titles, or the loop throws ArrayIndexOutOfBoundsException.
        String[] HealthCare = res.getStringArray(R.array.healthcare_items);//标题str
        String[] HealthCare_Data = res.getStringArray(R.array.healthcare_data);//文章str
        cv = new ContentValues();
        for (int i = 0; i < HealthCare.length; i++) {
            String TitleStr = HealthCare[i];
            cv.put("KnowHowType", "05");
            cv.put("ContentType", "0");
            cv.put("Title", TitleStr);
            cv.put("Data", HealthCare_Data[i]);
            cv.put("Photo", "");
            cv.put("COMMENT", "");
            judgment(TitleStr);
        }
    }

    /***********************************
     * 数据存取前的判断
     ********************************************/
    private void judgment(String TitleStr) {
        Cursor cursor = db.query("HealtInfoTable", new String[]{"Title", "KnowHowType"}, "Title=? and KnowHowType=? ",
                new String[]{TitleStr, "05"}, null, null, null);
        // Inserts only when no row matches both the title and type "05", which keeps repeated
        // launches from duplicating articles.
        if (cursor.getCount() <= 0) {
            long ID = db.insert("HealtInfoTable", "", cv);
            if (ID == -1) {

            }
        }
        cursor.close();
    }

    private void Init() {
        Prepage = (TextView) findViewById(R.id.Prepage);//上一页

    }

    private void ProcEvent() {

        Prepage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Returns RESULT_OK with an empty extras bundle to the caller and closes this
                // screen.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                HealthInfo_HealthCareList.this.setResult(RESULT_OK, intent_return);
                HealthInfo_HealthCareList.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set when the row was built; it is passed on as a string under
        // "HealthInfoId".
        int tempID = (Integer) v.getTag();//点击文章标题，跳转到相应的文章
        String HealthInfoId = String.valueOf(tempID);
        Intent i = new Intent(HealthInfo_HealthCareList.this, HealthInfo_HealthCare.class);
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
        // Inflates without a parent and hands the view to the overload below, so resource layouts
        // are rescaled too.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Common.scale is static and shared; only the first screen to find it at 0 computes it.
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
        // Width in pixels over a 720-pixel design width: a 1080-pixel screen gives 1.5, a
        // 720-pixel one gives 1.0.
        Common.scale = dm.widthPixels / 720.0f;
    }
}
