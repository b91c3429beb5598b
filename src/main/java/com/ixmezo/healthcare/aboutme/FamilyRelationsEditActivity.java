/*
 * Shows and edits the signed-in user's list of relatives. Each relative is loaded from the local
 * database and drawn as a tile with a name, an editable appellation, a photo and a remove button,
 * placed three tiles to a row, followed by an add tile. Adding, removing and saving go through
 * `GetUserDataAPI`, whose replies return to `updateJsonResult` keyed by API name. Fields carry
 * values between a click and its later reply, and the chains Login→InsRelative→QueryRelative and
 * DelRelative→QueryRelative end with `DisplayView` redrawing from the database. The save menu item
 * writes changed appellations and captured photos.
 */
package com.ixmezo.healthcare.aboutme;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmezo.healthcare.BitmapConvert;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.FamilyRelationView;
import com.ixmezo.healthcare.data.Relative;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.data.db.UserDataContent;
import com.ixmezo.healthcare.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyRelationsEditActivity extends AppCompatActivity implements OnJsonResultListener
{
    /**
     * Read from the "DATA" preferences under "userId", and "" when absent; every request and
     * database call is scoped by it.
     */
    private String UserId;
    private String UserName;
    private String relativeNo;
    private LinearLayout Familyrelation_row1;
    private LinearLayout Familyrelation_row2;
    private LinearLayout Familyrelation_row3;
    /**
     * Base64 text of the most recent camera photo, built in onActivityResult.
     */
    private String PhotoBase64;
    private int permission_CAMERA;
    /**
     * Request code used only for the camera permission request.
     */
    private int REQUEST_CAMERA=0;
    /**
     * The photo view tapped last; set in its click listener so the permission and camera callbacks
     * know which tile to update.
     */
    private ImageView relationImage;
    /**
     * Relatives as loaded by DisplayView; index i here matches index i in
     * familyRelationView_Array.
     */
    private ArrayList<UserDataContent.RemindRelative> RemindRelative2Display = new ArrayList<>();
    /**
     * One entry per relative tile in display order; the camera request code is an index into this
     * list.
     */
    private ArrayList<FamilyRelationView> familyRelationView_Array = new ArrayList<>();
    /**
     * Holds each tile's relativeImage tag while saving; "" means no new photo for that tile.
     */
    private String Image_PhotoBase64 = "";
    private Bitmap bitmap;
    private LayoutInflater layoutInflater;
    /**
     * Relative number chosen for removal, kept until the DelRelative reply arrives in
     * updateJsonResult.
     */
    private String Remove_relativeNo;
    /**
     * Name from the Login reply, used later when the InsRelative reply is stored locally.
     */
    private String RelativeName_Add;
    /**
     * Person number from the Login reply; the relative added by InsRelative.
     */
    private String RelativeNo_Add;
    /**
     * The add-relative dialog, kept so the Login reply handler can dismiss it.
     */
    private AlertDialog dialog;


    private SharedPreferences sp;
    private HealthCareDB healthCareDB;
    /**
     * Reassigned before each add or remove request; the InsRelative branch reuses the instance set
     * in the Login branch.
     */
    private JsonUtil jsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_family_relations_edit);
        getWindow().setWindowAnimations(0); //取消畫面轉換效果

        sp = getSharedPreferences("DATA",MODE_PRIVATE);
        UserId = sp.getString("userId","");
        UserName = sp.getString("name","");
        healthCareDB = HealthCareDB.getInstance(this);

        // Init must run first because DisplayView fills the three row layouts that Init looks up.
        Init();
        Event();
    }

    private void Init()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);  //建立Toolbar物件 for phone screen
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("家族成员");
        setSupportActionBar(toolbar); //取代原本的actionbar

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this,R.color.setting_blue)); //設定背景顏色
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        //手動打文字模式
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.backwithtext_list));
        // Each row layout holds up to three tiles; DisplayView picks the row from the relative's
        // index.
        Familyrelation_row1 =  (LinearLayout)findViewById(R.id.familyrelation_row1);
        Familyrelation_row2 =  (LinearLayout)findViewById(R.id.familyrelation_row2);
        Familyrelation_row3 =  (LinearLayout)findViewById(R.id.familyrelation_row3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.familyrelations_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // Save: for each tile, sends changed appellations to the server and records them and
            // any new photo in the local database.
            case R.id.edit_relation:    // action bar right 儲存鍵
                for (int i = 0; i < familyRelationView_Array.size(); i++)
                {
                    EditText editText = familyRelationView_Array.get(i).getRelationAppellation();
                    ImageView imageView = familyRelationView_Array.get(i).getRelationImage();

                    String relativeAppellation = editText.getText().toString();

                    // The tag holds the appellation as loaded, so only edited names are sent; e.g.
                    // text "Mom" against tag "Mother" triggers UpdateRelative and a local update
                    // without waiting for the reply.
                    if (!relativeAppellation.equals((String) editText.getTag(R.string.relativeAppellation)))
                    {
                        String relativeNo = (String) editText.getTag(R.string.relativeNo);
                        String UpdateRelative = new JsonUtil().UpdateRelative(UserId, relativeNo, relativeAppellation);

                        GetUserDataAPI getUserDataAPI = new GetUserDataAPI(this);
                        getUserDataAPI.execute("UpdateRelative", UpdateRelative);

                        healthCareDB.edit_RelativeAppellation(UserId, relativeNo, relativeAppellation);
                    }

                    // onActivityResult replaces the "" set in DisplayView with Base64 photo data;
                    // a photo is written to the local database only and no request is sent for it.
                    Image_PhotoBase64 = (String) imageView.getTag(R.string.relativeImage);
                    if(!Image_PhotoBase64.equals(""))
                    {
                        String relativeNo = (String) imageView.getTag(R.string.relativeNo);
                        MyLog.i(MyLog.Record,"Image_PhotoBase64 "+relativeNo);
                        healthCareDB.edit_RelativePhoto(UserId,relativeNo,Image_PhotoBase64);
                    }
                }

                Intent intent = new Intent(this, FamilyRelationsActivity.class);
                // With NO_HISTORY the list screen is not kept on the back stack once the user
                // leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                finish();

                break;

            // Back arrow returns to the list screen without saving edits or photos.
            case android.R.id.home:     // 左上角的 left arrow
                Intent intent2 = new Intent(this, FamilyRelationsActivity.class);
                Bundle bundle2 = new Bundle();
                intent2.putExtras(bundle2);
                startActivity(intent2);
                finish();
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        // Both handled cases still fall through to the superclass, which decides the returned
        // value.
        return super.onOptionsItemSelected(item);
    }

    private void Event()
    {
        DisplayView();
    }

    /**
     * Rebuilds every tile from the local database; runs at start and again after each
     * QueryRelative reply.
     */
    private void DisplayView()
    {
        Familyrelation_row1.removeAllViews();
        Familyrelation_row2.removeAllViews();
        Familyrelation_row3.removeAllViews();
        // views of the previous display are no longer on screen
        familyRelationView_Array.clear();
        layoutInflater= FamilyRelationsEditActivity.this.getLayoutInflater();
        RemindRelative2Display = healthCareDB.loadRelative(UserId);

        // The add tile reuses the relative form; its text and remove views are INVISIBLE rather
        // than GONE, so it keeps the same size as the other tiles.
        View add_view = (layoutInflater.inflate(R.layout.familyrelation_edit_form,null,false));

        final EditText Appellation2 = (EditText)add_view.findViewById(R.id.relationAppellation);
        Appellation2.setVisibility(View.INVISIBLE);
        ImageView AddImage = (ImageView)add_view.findViewById(R.id.family_Image);
        ImageView AddRemove = (ImageView)add_view.findViewById(R.id.relation_remove);
        TextView name = (TextView)add_view.findViewById(R.id.relationName);
        AddRemove.setVisibility(View.INVISIBLE);
        name.setVisibility(View.INVISIBLE);
        AddImage.setImageResource(R.drawable.add_user2);
        AddImage.setTag(R.string.relativeNo, "");
        add_view.setPadding(60,20,50,10);

        AddImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳出 alertdialog 來 addRelative()
                View dialogView = LayoutInflater.from(FamilyRelationsEditActivity.this).inflate(R.layout.relationsadd_view, null);

                //生成dialog 上面欄位對應
                final TextView Account_Content = (TextView) dialogView.findViewById(R.id.account_content);
                final TextView Password_Content = (TextView) dialogView.findViewById(R.id.password_content);

                AlertDialog.Builder builder = new AlertDialog.Builder(FamilyRelationsEditActivity.this);
                builder.setView(dialogView);

                builder.setPositiveButton("送出",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        String account = Account_Content.getText().toString();
                        String password = Password_Content.getText().toString();

                        jsonData = new JsonUtil();

                        String Json4Login = jsonData.genJSon4Login(account, password);
                        String Api2Use = "Login";

                        GetUserDataAPI getUserDataAPI = new GetUserDataAPI(FamilyRelationsEditActivity.this);
                        // The reply reaches updateJsonResult under "Login".
                        getUserDataAPI.execute(Api2Use, Json4Login);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });

                dialog = builder.create();
                dialog.show();
            }
        });

        if(RemindRelative2Display.size()>0)
        {
            for (int relativeIndex=0; relativeIndex<RemindRelative2Display.size(); relativeIndex++)
            {
                String relativeID = RemindRelative2Display.get(relativeIndex).relativeID;
                String relativeName = RemindRelative2Display.get(relativeIndex).relativeName;
                String relativeNo = RemindRelative2Display.get(relativeIndex).relativeNo;
                String relativeAppellation = RemindRelative2Display.get(relativeIndex).relativeAppellation;
                String relativePhoto = RemindRelative2Display.get(relativeIndex).relativePhoto;

                View Appellation_view = (layoutInflater.inflate(R.layout.familyrelation_edit_form,null,false));

                final EditText relationAppellation = (EditText)Appellation_view.findViewById(R.id.relationAppellation);
                ImageView relationImage = (ImageView)Appellation_view.findViewById(R.id.family_Image);
                ImageView relationImageRemove = (ImageView)Appellation_view.findViewById(R.id.relation_remove);
                TextView relation_Name =(TextView)Appellation_view.findViewById(R.id.relationName);

                relation_Name.setText(relativeName);
                relationAppellation.setText(relativeAppellation);
                // The relative number and original appellation ride on the EditText, so the save
                // handler can find and compare them without another lookup.
                relationAppellation.setTag(R.string.relativeNo,relativeNo);
                relationAppellation.setTag(R.string.relativeAppellation,relativeAppellation);
                relationImageRemove.setTag(R.string.relativeNo,relativeNo);

                // A relative with an empty stored photo keeps the layout's default image.
                if (!relativePhoto.equals(""))
                {
                    bitmap= BitmapConvert.stringtoBitmap(relativePhoto);
                    // Corners are rounded with an 80-pixel radius before display; see
                    // toRoundCorner.
                    relationImage.setImageBitmap(toRoundCorner(bitmap,80));
                }

                // The index becomes the camera request code, e.g. the third tile starts the camera
                // with code 2.
                relationImage.setTag(R.string.relativeIndex, relativeIndex);
                relationImage.setTag(R.string.relativeNo, relativeNo);
                // "" marks that no new photo has been taken for this tile yet.
                relationImage.setTag(R.string.relativeImage, "");

                relationImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Without camera permission the request is made first, and the camera is
                        // started from onRequestPermissionsResult instead.
                        permission_CAMERA = ActivityCompat.checkSelfPermission(FamilyRelationsEditActivity.this, Manifest.permission.CAMERA);

                        if(permission_CAMERA != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(FamilyRelationsEditActivity.this, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        else
                        {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, (int)v.getTag(R.string.relativeIndex));
                        }
                        // Stored in both branches so either callback can reach the tapped view.
                        FamilyRelationsEditActivity.this.relationImage = (ImageView)v;
                    }
                });

                relationImageRemove.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The local delete waits for a successful DelRelative reply, which reads
                        // the number back from this field.
                        Remove_relativeNo = (String) v.getTag(R.string.relativeNo);
                        MyLog.i("Relative","onClick delete "+Remove_relativeNo);
                        jsonData = new JsonUtil();
                        String Json4Relative = jsonData.DelRelative(UserId, Remove_relativeNo);
                        String Api2Use = "DelRelative";

                        GetUserDataAPI getUserDataAPI = new GetUserDataAPI(FamilyRelationsEditActivity.this);
                        getUserDataAPI.execute(Api2Use, Json4Relative);

                    }
                });

                Appellation_view.setPadding(60,10,50,10);

                // Integer division maps indexes 0–2 to row 1, 3–5 to row 2 and 6–8 to row 3.
                int row = relativeIndex / 3;
                if(row == 0)
                {
                    Familyrelation_row1.addView(Appellation_view);
                }
                else if(row == 1)
                {
                    Familyrelation_row2.addView(Appellation_view);
                }
                else if(row == 2)
                {
                    Familyrelation_row3.addView(Appellation_view);
                }

                // Appended in loop order, which keeps this list aligned with
                // RemindRelative2Display.
                FamilyRelationView familyRelationView = new FamilyRelationView();
                familyRelationView.setRelationAppellation(relationAppellation);
                familyRelationView.setRelationImageRemove(relationImageRemove);
                familyRelationView.setRelationImage(relationImage);
                familyRelationView_Array.add(familyRelationView);
            }

            // The add tile follows the last relative: with 4 relatives, the fourth sits at index 3
            // in row 2, so the add tile also goes in row 2.
            if (RemindRelative2Display.size() <= 2)
                Familyrelation_row1.addView(add_view);
            else if(RemindRelative2Display.size() >= 3 && RemindRelative2Display.size() <= 5)
                Familyrelation_row2.addView(add_view);
            else if(RemindRelative2Display.size() >= 6 && RemindRelative2Display.size() <= 8)
                Familyrelation_row3.addView(add_view);

        }
        else
            Familyrelation_row1.addView(add_view);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; the single permission requested is CAMERA.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // the request code is the index of the relative whose image was clicked
            int relativeIndex = 1;
            // relationImage was stored by the photo click listener before the permission prompt,
            // so its index tag chooses the tile.
            if (relationImage != null)
                relativeIndex = (int) relationImage.getTag(R.string.relativeIndex);
            startActivityForResult(callCameraIntent, relativeIndex);
        }
    }

    /**
     * Receives every reply from GetUserDataAPI and dispatches on the API name passed to execute.
     */
    @Override
    public void updateJsonResult(String api2Use, String jSonResult)
    {
        if (api2Use.equals("DelRelative"))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jSonResult);
                String result = jsonObject.getString("Result");

                // "A01" is treated as success; any other code leaves the local data and the screen
                // unchanged.
                if (result.equals("A01"))
                {
                    healthCareDB.del_Relative(UserId, Remove_relativeNo);

                    // The QueryRelative reply is not parsed; its arrival only triggers
                    // DisplayView, which reads the local database.
                    String Json4Relative = new JsonUtil().GetRelativeList(UserId);
                    String Api2Use = "QueryRelative";

                    GetUserDataAPI getUserDataAPI = new GetUserDataAPI(FamilyRelationsEditActivity.this);
                    getUserDataAPI.execute(Api2Use, Json4Relative);

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (api2Use.equals("QueryRelative"))
        {
            DisplayView();
        }
        else if(api2Use.equals("Login"))
        {
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(jSonResult);
                jsonObject = new JSONObject(jSonResult);
                // The Result code tells whether the account and password in the dialog matched a
                // person.
                String result = jsonObject.getString("Result");
                if(result.equals("A01"))
                {
                    RelativeNo_Add = new JSONObject(jSonResult).getString("PersonNo");
                    RelativeName_Add = new JSONObject(jSonResult).getString("Name");
                    // A Login that resolves to the current user is refused, so a user cannot be
                    // added as their own relative.
                    if (UserId.equals(RelativeNo_Add))
                    {
                        Toast.makeText(this,"不能增加本人为关系人", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        jsonData = new JsonUtil();

                        // New relatives start with an empty appellation, which the user can fill
                        // in on this screen and save.
                        String UpdateAccountSync = jsonData.InsRelative(UserId, RelativeNo_Add, "");
                        String Api2Use = "InsRelative";

                        GetUserDataAPI getUserDataAPI = new GetUserDataAPI(FamilyRelationsEditActivity.this);
                        getUserDataAPI.execute(Api2Use, UpdateAccountSync);
                        dialog.dismiss();
                    }
                }
                else
                {
                    // A failed Login shows this message and leaves the dialog open.
                    Toast.makeText(this,"查无此人,新增失败", Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (api2Use.equals("InsRelative"))
        {
            // Builds the local record from the number and name kept from the Login reply, with
            // empty appellation and photo.
            Relative relative = new Relative();
            relative.setUserID(UserId);
            relative.setRelativeID(RelativeNo_Add);
            relative.setRelativeName(RelativeName_Add);
            relative.setRelativeAppellation("");
            relative.setRelativePhoto("");

            healthCareDB.saveRelative(relative);

            String Json4Relative = jsonData.GetRelativeList(UserId);
            String Api2Use = "QueryRelative";

            GetUserDataAPI getUserDataAPI = new GetUserDataAPI(FamilyRelationsEditActivity.this);
            getUserDataAPI.execute(Api2Use, Json4Relative);
        }
        else if (api2Use.equals("UpdateRelative"))
        {
            // nothing to do after an appellation update
        }
    }


    /**
     * requestCode is the index of the tapped tile, as set in the photo click listener or
     * onRequestPermissionsResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        MyLog.i("Test", "requestCode " +requestCode);
        // A cancelled capture changes nothing.
        if (resultCode == RESULT_OK)
        {
            Bundle bundle = data.getExtras();
            // With no output URI given, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap
            // under the "data" extra.
            Bitmap bitmap = (Bitmap) bundle.get("data");

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the encoded text.
            PhotoBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            // The new photo is shown at once without rounding, unlike tiles drawn by DisplayView.
            relationImage.setImageBitmap(bitmap);

            // Stores the encoding on the tile's tag only; it reaches the database when the save
            // item is pressed.
            ImageView imageView = familyRelationView_Array.get(requestCode).getRelationImage();
            imageView.setTag(R.string.relativeImage, PhotoBase64);
            familyRelationView_Array.get(requestCode).setRelationImage(imageView);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies a bitmap with rounded corners: `pixels` is the corner radius on both axes, e.g. an
     * 80-pixel radius on a 200×200 image curves 80 pixels in from each corner.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float pixels)
    {
        // Bitmap.Config.ARGB_8888 : 每個像素 4 bytes. 共 32 bit
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // 暗黑色 ( 非黑色)
        int color = 0xff424242;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the corners left outside the rounded
        // rectangle stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws an opaque rounded rectangle that serves as the mask; only its alpha matters.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the destination is opaque, so the image shows
        // through the rounded shape alone.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

}
