/*
 * Lists the document titles of one health knowledge category and opens the one the user picks.
 * onCreate reads the type code from the extras and the saved bucd value from the DATA preferences,
 * then sends both through JsonUtil and GetUserDataAPI under the mode GetKnowDoc. The reply comes
 * back to updateJsonResult, which rebuilds mKnowledgeList and calls DisplayView to draw one row
 * per entry, tagged with its DocId. Tapping a row passes that DocId and the same type code to
 * KnowledgeContentActivity.
 */
package com.ixmezo.healthcare.treasurebox.healthknowledge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.Knowledge;
import com.ixmezo.healthcare.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTitleActivity extends AppCompatActivity implements OnJsonResultListener,View.OnClickListener {

    private LinearLayout List_layout;
    private JsonUtil jsonData;

    private String KnowledgeType,UserBucd;

    /**
     * The list is rebuilt from scratch on every reply, and DisplayView reads only this list.
     */
    private ArrayList<Knowledge> mKnowledgeList = new ArrayList();

    /**
     * DisplayView sets this to the row being built; updateJsonResult uses its own local variable
     * instead.
     */
    private Knowledge knowledge;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_title);

        // 取得Activity Bundle中的資料
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            KnowledgeType = bundle.getString("Knowledge_Type");
        }

        sp = getSharedPreferences("DATA", Activity.MODE_PRIVATE);
        // An empty string is sent when no bucd value has been saved.
        UserBucd = sp.getString("bucd", "");

        Init();


        jsonData = new JsonUtil();
        String HttpPostData = jsonData.GetKnowDoc(KnowledgeType,UserBucd);

        new GetUserDataAPI(this).execute("GetKnowDoc", HttpPostData);
    }

    private void Init() {
        List_layout = (LinearLayout) findViewById(R.id.list_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if(KnowledgeType.equals("C0002701")){
            toolbar_title.setText("宣导文章");
        }else if (KnowledgeType.equals("C0002702")){
            toolbar_title.setText("健康影音");
        }else if (KnowledgeType.equals("C0002703")){
            toolbar_title.setText("健康食谱");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void updateJsonResult(String mode, String jsonResult) {

        // Clearing first stops a second reply from appending to the entries of the first.
        mKnowledgeList.clear();

        try {

            JSONObject jsonObject = new JSONObject(jsonResult);

            String Result = jsonObject.getString("Result");
            // For any other Result the list stays empty, so DisplayView shows no rows.
            if(Result.equals("A01")){
                JSONArray Array = jsonObject.getJSONArray("List");

                for(int i=0;i<Array.length();i++){
                    JSONObject jsonObjectCase = Array.getJSONObject(i);

                    String DocId = jsonObjectCase.getString("DocId");
                    String KnowType = jsonObjectCase.getString("KnowType");
                    // getString throws JSONException if any of these three keys is missing, which
                    // sends control to the catch below.
                    String TitileStr = jsonObjectCase.getString("TitileStr");

                    Knowledge knowledge = new Knowledge();
                    knowledge.setDocId(DocId);
                    knowledge.setKnowType(KnowType);
                    knowledge.setTitileStr(TitileStr);
                    mKnowledgeList.add(knowledge);
                }

            }
            DisplayView();

        } catch (JSONException e) {
            e.printStackTrace();
            // A failure partway through the List leaves some entries already added, so the list is
            // cleared again and the screen shows no rows rather than a partial list.
            mKnowledgeList.clear();
            DisplayView();
        }


    }

    private void DisplayView() {

        List_layout.removeAllViews();
        LayoutInflater mInflater2 = getLayoutInflater();
        MyLog.i("DisplayView", "size " + mKnowledgeList.size());
        for (int i = 0; i < mKnowledgeList.size(); i++) {
            knowledge = mKnowledgeList.get(i);
            // Rows alternate layouts: even indexes use healthinfo_form and odd ones use
            // healthinfo_form_white, so rows 0 and 2 look alike and row 1 differs.
            if (i % 2 == 0) {
                View view = mInflater2.inflate(
                        R.layout.healthinfo_form, null, false);
                // onClick reads this tag back to know which document to open.
                view.setTag(knowledge.getDocId());
                TextView textView = ((TextView) view.findViewById(R.id.textView1));
                textView.setText(knowledge.getTitileStr());
                List_layout.addView(view);
                view.setOnClickListener(this);
            } else {
                View view = mInflater2.inflate(R.layout.healthinfo_form_white, null, false);

                view.setTag(knowledge.getDocId());
                TextView textView = ((TextView) view.findViewById(R.id.textView1));
                textView.setText(knowledge.getTitileStr());
                List_layout.addView(view);

                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String DocId = (String) v.getTag();
        Intent intentContent = new Intent(this,KnowledgeContentActivity.class);
        // With no history, the content screen is finished as soon as the user leaves it, so it is
        // never returned to from a later screen.
        intentContent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        //將資料存放置Intent中，再交給KnowledgeContentActivity
        Bundle bundle = new Bundle();
        // The category code is forwarded because the content screen uses it to choose its title
        // and how to render the content.
        bundle.putString("Knowledge_Type",KnowledgeType);
        bundle.putString("DocId",DocId);
        //傳輸
        intentContent.putExtras(bundle);
        startActivity(intentContent);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this list and goes back to the screen beneath it.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
