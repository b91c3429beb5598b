/*
 * Shows one health knowledge document, picked by the type code and document id in the launching
 * intent's extras. onCreate reads both extras and sets up the toolbar. It then has JsonUtil build
 * a request body and passes it to GetUserDataAPI under the mode GetKnowDocDetail, with this
 * activity as the listener. The reply arrives in updateJsonResult, which takes ContentStr from the
 * reply's List and shows it in the WebView. Article and recipe codes are shown as inline HTML; the
 * video code is loaded as a URL with JavaScript on.
 */
package com.ixmezo.healthcare.treasurebox.healthknowledge;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.util.JsonUtil;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeContentActivity extends AppCompatActivity implements OnJsonResultListener {

    private TextView ContentView;
    private WebView ContentWebView;
    private Spanned htmlStr;
    private Html.ImageGetter imageGetter;
    private JsonUtil jsonData;
    /**
     * ContentStr holds the document body, or a URL for the video code; it stays null until a reply
     * supplies it.
     */
    private String ContentStr,KnowledgeType;
    private String DocId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_content);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            KnowledgeType = bundle.getString("Knowledge_Type");
            DocId = bundle.getString("DocId");
        }

        // Init reads KnowledgeType to pick the title, so the extras must be read before it runs.
        Init();

        jsonData = new JsonUtil();
        String HttpPostData = jsonData.GetKnowDocDetail(KnowledgeType,DocId);

        new GetUserDataAPI(this).execute("GetKnowDocDetail", HttpPostData);


    }


    private void Init() {
        ContentView = (TextView) findViewById(R.id.contentview);
        ContentWebView = (WebView) findViewById(R.id.contextWebView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("健康知识");

        // Each known type code replaces the default title set just above; any other code keeps the
        // default.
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

        try {


            JSONObject jsonObject = new JSONObject(jsonResult);

            // The List is read only when Result is A01; otherwise ContentStr keeps whatever value
            // it had.
            String Result = jsonObject.getString("Result");
            if(Result.equals("A01")){
                JSONArray Array = jsonObject.getJSONArray("List");

                for(int i=0;i<Array.length();i++){
                    JSONObject jsonObjectCase = Array.getJSONObject(i);

                    // Each entry overwrites ContentStr, so with several entries the last one is
                    // shown, and an empty List leaves it unchanged.
                    ContentStr = jsonObjectCase.getString("ContentStr");

                }

            }


            if(ContentStr != null && (KnowledgeType.equals("C0002701") || KnowledgeType.equals("C0002703")) ){
                imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        MyLog.d("ConnectionAPI",source);
                        Drawable drawable = null ;
                        URL url ;
                        // Any failure opening the URL or decoding the stream returns null, so one
                        // bad image does not throw out of the HTML conversion.
                        try {
                            url = new URL(source );
                            InputStream in = url.openStream();
                            try {
                                drawable = Drawable.createFromStream(in, "");
                            } finally {
                                in.close();
                            }
                        } catch (Exception e) {
                            return null ;
                        }
                        // A drawable's bounds start empty, so it is sized to its own width and
                        // height or it would not be drawn.
                        drawable.setBounds( 0 , 0 ,
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };
                htmlStr = Html.fromHtml(ContentStr, imageGetter, null);
                // With a null base URL the WebView resolves against about:blank, so only absolute
                // links and image sources in ContentStr load.
                ContentWebView.loadDataWithBaseURL(null, ContentStr , "text/html", "UTF-8", null);
            }else if (KnowledgeType.equals("C0002702")){
                ContentWebView.setVisibility(View.VISIBLE);
                ContentWebView.getSettings().setJavaScriptEnabled(true);
                ContentWebView.setWebViewClient(new WebViewClient());
                ContentWebView.loadUrl(ContentStr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen, and the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }




}
