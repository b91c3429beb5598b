/*
 * Sends one AES-encrypted JSON request to the web API on a background thread and hands the reply
 * to a listener on the UI thread. doInBackground takes a request type and a JSON string, encrypts
 * the string, posts it to Common.WEB_API_URL and returns the body of a 200 response. onPostExecute
 * then reads the reply's "Result" field and forwards the type and the raw reply to the listener. A
 * non-200 status, a null JSON string or a reply that fails to parse never reaches the listener.
 */
package com.ixmezo.healthcare.connectionAPI;

import android.os.AsyncTask;

import com.ixmezo.healthcare.common.AES;
import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AsyncTask Object
 * input: request type / JSON parameter string
 * output: passes the server's JSON reply to the listener
 */
//建立一個類別名為 GetUserDataAPI 繼承的 AysncTask
public class GetUserDataAPI extends AsyncTask<String, Void, String> {

    private final OnJsonResultListener listener;
    //設定jsonParString為String型別的變數
    private String jsonParString;
    //設定DevType為String型別的變數
    private String DevType,encryptedParams;
    /**
     * Set in doInBackground and read in onPostExecute; it stays 0 when no response arrives, so
     * onPostExecute skips parsing.
     */
    private int httpStatusCode;

    /**
     * Starts empty, so a 200 response with no entity returns "", and onPostExecute then fails JSON
     * parsing and only prints the error.
     */
    private String resultString = "";

    //建立類別物件 GetUserDataAPI(將監聽器物件傳進來)
    public GetUserDataAPI(OnJsonResultListener listener) {
        this.listener = listener;
    }

    //執行緒開始執行的地方
    @Override
    protected String doInBackground(String... params) {

        //將型別所傳進來的字串
        DevType = params[0];
        // params needs at least two elements; fewer throw ArrayIndexOutOfBoundsException.
        jsonParString = params[1];

        if(jsonParString != null){
            //建立連結
            DefaultHttpClient mHttpClient = new DefaultHttpClient();
            //在log上顯示出jasonParString的情況
            MyLog.i(MyLog.ConnectionAPI, "jsonParString: " + jsonParString);
            try {
                //將參數以AES加密
                encryptedParams = AES.encrypt(jsonParString, "AES_KEY_16_BYTES");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                String URI = Common.WEB_API_URL;
                HttpPost request = new HttpPost(URI);
                request.setEntity(new StringEntity(encryptedParams));
                HttpResponse response = mHttpClient.execute(request);
                //如果連線成功，則進行資料處理
                httpStatusCode = response.getStatusLine().getStatusCode();
                if (httpStatusCode == 200) {

                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        //將伺服器回傳的資料轉成文字格式儲存
                        resultString += EntityUtils.toString(entity);
                    }
                } else {
                    MyLog.e(MyLog.ConnectionAPI, "HttpStatus: " + httpStatusCode);
                }
            } catch (ClientProtocolException e) {
                MyLog.e(MyLog.ConnectionAPI, "ClientProtocolException:" + e.getMessage());
            } catch (IOException e) {
                MyLog.e(MyLog.ConnectionAPI, "IOException:" + e.getMessage());
            } finally {
                // The connection manager is shut down whether the request succeeds or throws.
                mHttpClient.getConnectionManager().shutdown();
            }

            return resultString;
        }else{
            MyLog.e(MyLog.ConnectionAPI, "gen Json 4 login error!");
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        MyLog.i(MyLog.ConnectionAPI, result +"   Type:"+ DevType);

        //如果伺服器連線正常(status = 200)，則解析回傳的Json資料
        if(httpStatusCode == 200){
            try {
                //建立Json格式的物件
                JSONObject json = new JSONObject(result);
                //取得Json資料得到的Result的狀態
                String NowDataState = json.getString("Result");
                // A Result of "A01" is forwarded for any request type; any other Result reaches
                // the listener only for the types named below.
                if(NowDataState.equals("A01")){
                    listener.updateJsonResult(DevType,result);
                }
                else if(DevType.equals("Login") || DevType.equals("NewMeasure") || DevType.equals("QueryAllMeasureData")
                        ||DevType.equals("Login") || DevType.equals("QueryRelative") || DevType.equals("GetReminder")){
                    //將連線資料利用Json格式回傳
                    listener.updateJsonResult(DevType,result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
