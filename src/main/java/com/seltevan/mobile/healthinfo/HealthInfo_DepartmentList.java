/*
 * Seeds department entries from three parallel string-array resources into HealtInfoTable, then
 * lists every stored entry of KnowHowType "04" as tappable rows. For each resource item, onCreate
 * first refills the shared ContentValues cv and then calls judgment, which inserts cv only when no
 * row has that title yet. Each listed row is inflated, scaled and tagged with its record ID.
 * Tapping a row opens HealthInfo_Department with that ID.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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

public class HealthInfo_DepartmentList extends Activity implements View.OnClickListener
{
    private static final String TAG = HealthInfo_DepartmentList.class.getSimpleName();

    private TextView Prepage;
    private LinearLayout List_layout;
    UserDBHelper userDBHelper = new UserDBHelper(this);

    private SQLiteDatabase db;
    private ContentValues cv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthinfo_department_list);
        getWindow().setWindowAnimations(0);

        // This one handle serves both the title lookup and the insert in judgment.
        db =  userDBHelper.getReadableDatabase();
        // One ContentValues object is reused: each pass puts the same six keys, so it holds only
        // the current item's values.
        cv = new ContentValues();
        String[] Items = getResources().getStringArray(R.array.Department_items);
        String[] Data = getResources().getStringArray(R.array.Department_Dataitems);
        String[] Comment = getResources().getStringArray(R.array.Department_Remarkitems);
        // Data and Comment are read with the same index, so both arrays must be at least as long
        // as Items or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < Items.length; i++)
        {
            String TitleStr = Items[i];

            cv.put("KnowHowType", "04"); //KnowHowType
            cv.put("ContentType", "0");
            cv.put("Title", TitleStr);
            cv.put("Data", Data[i]);
            cv.put("Photo", "");
            cv.put("COMMENT", Comment[i]);

            // Existing titles are skipped, so reopening the screen adds nothing, and a changed
            // Data or Comment for an existing title is never written.
            judgment(TitleStr);
        }

        List<UserDataContent.HealthInfo> all = new ArrayList<UserDataContent.HealthInfo>();
        // The read comes after seeding, so rows inserted just above are listed too.
        all = userDBHelper.getAllHealthInfoByType("04");

        Init();

        LayoutInflater inflater = getLayoutInflater();
        List_layout = (LinearLayout)findViewById(R.id.list_layout);

        for(int i=0; i<all.size(); i++)
        {
            UserDataContent.HealthInfo map = all.get(i);
            String title = map.title;
            String infoID = map.infoID;

            // infoID must be a decimal integer string, or parseInt throws NumberFormatException.
            int i_infoID = Integer.parseInt(infoID);

            // Backgrounds alternate: indices 0, 2, 4 use healthinfo_form and indices 1, 3, 5 use
            // healthinfo_form_white.
            if (i % 2 == 0)
            {
                View layout = inflater.inflate(R.layout.healthinfo_form, null, false);
                // Rows inflated here bypass the setContentView overrides, so they are scaled
                // explicitly. Common.scale is already set because setContentView ran earlier in
                // onCreate.
                RelayoutTool.relayoutViewHierarchy(layout, Common.scale);
                TextView Menu2 = (TextView) layout.findViewById(R.id.textView1);
                // One listener serves every row, so the tag is what tells onClick which record was
                // tapped.
                Menu2.setTag(Integer.valueOf(i_infoID));
                Menu2.setText(title);
                List_layout.addView(layout);
                Menu2.setOnClickListener(this);
            }
            else
            {
                View layout = inflater.inflate(R.layout.healthinfo_form_white, null, false);
                RelayoutTool.relayoutViewHierarchy(layout, Common.scale);
                TextView Menu2 = (TextView) layout.findViewById(R.id.textView1);
                Menu2.setTag(Integer.valueOf(i_infoID));
                Menu2.setText(title);
                List_layout.addView(layout);
                Menu2.setOnClickListener(this);
            }
        }

        ProcEvent();

    }

    /**
     * Counts rows whose Title equals title, binding it as a selection argument, and inserts the
     * current cv only when that count is zero. A duplicate title therefore never gets a second
     * row. insert returns -1 on failure, and neither outcome is passed back to the caller.
     */
    private void judgment(String title)
    {
        //Title
        Cursor cursor = db.query("HealtInfoTable", new String[] {"Title"}, "Title=?", new String[] {title}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
        {
            //資料有存在
        }
        else
        {
            long rowID = db.insert("HealtInfoTable", "", cv);
            if (rowID != -1)
            {
                //資料輸入成功
            }
            else
            {
                //資料輸入失敗
            }
        }
    }

    private void Init()
    {
        Prepage = (TextView) findViewById(R.id.Prepage);
    }

    private void ProcEvent()
    {
        Prepage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                setResult(RESULT_OK, intent_return);
                finish();
            }
        });
    }

    @Override
    public void onClick(View arg0)
    {
        // Unboxes the Integer stored by the row setup; any view without such a tag would fail
        // here.
        int iinfoID = (Integer) arg0.getTag();
        String infoID = String.valueOf(iinfoID);

        Intent i = new Intent(this, HealthInfo_Department.class);
        Bundle bundle = new Bundle();
        // HealthInfo_Department, as shown, reads only HealthInfoId from these extras.
        bundle.putBoolean("RecordDisplay", true);
        bundle.putString("HealthInfoId", infoID);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Routes layout IDs through setContentView(View) so they are scaled like any other view.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view)
    {
        // The shared ratio is computed only while Common.scale still holds its initial zero.
        if (Common.scale == 0f)
        {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        if (Common.scale == 0f)
        {
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        // The params are scaled too, so explicit sizes match the rescaled view tree.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width divided by the 720-pixel design width: a 1440-pixel-wide screen gives 2.0.
        Common.scale = metrics.widthPixels / 720f;
    }

}
