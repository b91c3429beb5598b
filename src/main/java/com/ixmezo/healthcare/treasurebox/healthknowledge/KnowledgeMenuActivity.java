/*
 * Shows a menu of three health knowledge categories, each of which opens KnowledgeTitleActivity
 * with its own type code. onCreate calls Init to bind the three layouts and the toolbar, then
 * Event to attach click listeners. Event needs the fields that Init sets, so the order matters.
 * Later screens compare the code sent in the Knowledge_Type extra to pick their title and decide
 * how a document's content is shown.
 */
package com.ixmezo.healthcare.treasurebox.healthknowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.R;

public class KnowledgeMenuActivity extends AppCompatActivity {

    /**
     * These are clickable rows: each is bound in Init and given its listener in Event.
     */
    private LinearLayout Article_Layout,Video_Layout,Recipes_Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_menu);

        Init();
        Event();
    }

    private void Init() {
        Article_Layout = (LinearLayout) findViewById(R.id.imageView_Article);
        Video_Layout = (LinearLayout) findViewById(R.id.imageView_Video);
        Recipes_Layout = (LinearLayout) findViewById(R.id.imageView_Recipes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("健康知识");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void Event() {


        Article_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(KnowledgeMenuActivity.this, KnowledgeTitleActivity.class);
                //將資料存放置Intent中，再交給另一個Activity
                Bundle bundle = new Bundle();
                // This is the article code; the content screen renders documents of this type as
                // HTML.
                bundle.putString("Knowledge_Type", "C0002701");
                intent.putExtras(bundle);
                //執行要切換的Activity
                startActivity(intent);
            }
        });
        Video_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(KnowledgeMenuActivity.this, KnowledgeTitleActivity.class);
                //將資料存放置Intent中，再交給另一個Activity
                Bundle bundle = new Bundle();
                // This is the video code; the content screen loads this type's content as a URL
                // with JavaScript enabled.
                bundle.putString("Knowledge_Type", "C0002702");
                intent.putExtras(bundle);
                //執行要切換的Activity
                startActivity(intent);
            }
        });
        Recipes_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeMenuActivity.this, KnowledgeTitleActivity.class);
                //將資料存放置Intent中，再交給另一個Activity
                Bundle bundle = new Bundle();
                // This is the recipe code, which is rendered as HTML just like articles.
                bundle.putString("Knowledge_Type", "C0002703");
                intent.putExtras(bundle);
                //執行要切換的Activity
                startActivity(intent);
            }
        });
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the menu and returns to the screen that launched it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
