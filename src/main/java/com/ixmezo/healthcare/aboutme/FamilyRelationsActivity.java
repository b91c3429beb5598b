/*
 * Shows the user's relatives as cards, three per row across three row layouts, with a menu action
 * that opens the relative editor. onCreate reads the user ID from the "DATA" preferences and loads
 * the relative list from the database. Init then binds the toolbar and the row layouts, and only
 * after that does Event inflate one card per relative into those rows. A stored photo string is
 * decoded into a bitmap, and toRoundCorner returns a copy with rounded corners for display.
 */
package com.ixmezo.healthcare.aboutme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.BitmapConvert;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.data.db.UserDataContent;

import java.util.ArrayList;

public class FamilyRelationsActivity extends AppCompatActivity {
    private LinearLayout Familyrelation_row1;
    private LinearLayout Familyrelation_row2;
    private LinearLayout Familyrelation_row3;
    private  LayoutInflater layoutInflater;
    private Bitmap bitmap;
    private String UserID,UserName;
    /**
     * Holds the relatives to display, one card each, in list order. onCreate replaces the initial
     * empty list with the database result.
     */
    private ArrayList<UserDataContent.RemindRelative> RemindRelative2Display = new ArrayList<>();
    private HealthCareDB healthCareDB;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_familyrelations);
        getWindow().setWindowAnimations(0);
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        UserID = sp.getString("userId", "");
        UserName = sp.getString("name", "");
        healthCareDB = HealthCareDB.getInstance(this);
        RemindRelative2Display = healthCareDB.loadRelative(UserID);
        Init();
        // Event adds cards to the row layouts that Init looks up, so these two calls must keep
        // this order.
        Event();
    }

    private void Init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolBarTitle.setText("家族成员");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(FamilyRelationsActivity.this, R.color.setting_blue));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        Familyrelation_row1 = (LinearLayout) findViewById(R.id.familyrelation_row1);
        Familyrelation_row2 = (LinearLayout) findViewById(R.id.familyrelation_row2);
        Familyrelation_row3 = (LinearLayout) findViewById(R.id.familyrelation_row3);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.familyrelations, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Opens the editor with an empty bundle and finishes this screen, so this list is not
            // left under the editor on the back stack.
            case R.id.add_relation:
                Intent intent = new Intent(FamilyRelationsActivity.this,FamilyRelationsEditActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void Event() {
        Familyrelation_row1.removeAllViews();
        layoutInflater = getLayoutInflater();
        if (RemindRelative2Display.size() > 0) {
            for (int i = 0;i<RemindRelative2Display.size();i++){
                String relativeID = RemindRelative2Display.get(i).relativeID;
                String relativeNo = RemindRelative2Display.get(i).relativeNo;
                final String relativeName = RemindRelative2Display.get(i).relativeName;
                String relativeAppellation = RemindRelative2Display.get(i).relativeAppellation;
                String relativePhoto = RemindRelative2Display.get(i).relativePhoto;
                // The card is inflated with no parent, so its XML root layout attributes are not
                // applied. addView later gives it the row's default layout params.
                final View theview = layoutInflater.inflate(R.layout.familyrelation_form, null, false);
                TextView appellation = (TextView) theview.findViewById(R.id.relationAppellation);
                ImageView photo = (ImageView) theview.findViewById(R.id.family_Image);
                ((TextView) theview.findViewById(R.id.relationName)).setText(relativeName);
                appellation.setText(relativeAppellation);
                // An empty photo string keeps the layout's default image and sets no tags.
                // Otherwise the decoded bitmap is shown with 80-pixel corner radii and tagged with
                // the relative's number and name.
                if(!relativePhoto.equals("")){
                    bitmap = BitmapConvert.stringtoBitmap(relativePhoto);
                    photo.setImageBitmap(toRoundCorner(bitmap, 80));
                    photo.setTag(R.string.relativeNo,relativeNo);
                    photo.setTag(R.string.relativeName,relativeName);
                }
            theview.setPadding(100,10,50,10);
            // Three relatives per row
            int row = i/3;
            // Integer division sends indexes 0–2 to the first row, 3–5 to the second and 6–8 to
            // the third. For example, index 7 gives 7/3 = 2. An index of 9 or more gives row 3 or
            // higher, so that card is not added to any row.
            if(row == 0){
                Familyrelation_row1.addView(theview);
            } else if(row == 1){
                Familyrelation_row2.addView(theview);
            } else if(row == 2){
                Familyrelation_row3.addView(theview);
            }
        }

        }
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with the image kept inside a
     * rounded rectangle whose corner radius is pixels on both axes. Everything outside that shape
     * is transparent, and the input bitmap is only read.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;

        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent, so the corners outside the rounded shape
        // stay clear.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);

        // This opaque rounded rectangle serves only as a mask. Its color never reaches the result,
        // because SRC_IN keeps the source's colors.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps each source pixel scaled by the destination's alpha. The image therefore
        // appears inside the rounded shape and stays transparent outside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Using the same rectangle as source and destination copies the image at full size with no
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);


        return output;


    }
}
