/*
 * Lets a logged-in supplier change their password using two server round trips. On create it loads
 * the layout and wires the back and submit views to one shared listener. If no saved SupplierInfo
 * object is found, it sends the user to the login screen. On submit, the new password and its
 * repeat must match as strings. A GET then asks the server to check the old password, and only
 * when that reply matches the expected text exactly does a second GET send the new password.
 */
package com.galvinex.anshare.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.anshare.R;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

/**
 * 修改密码
 * */
public class ModifyPasswordActivity extends BaseActivity {
    /**
     * Log tag taken from the runtime class name, used when logging each server reply below.
     */
    private String TAG = this.getClass().getSimpleName();

    // 控件
    private LinearLayout back;
    private EditText oldPassword, password, rePassword;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_password);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        password = (EditText) findViewById(R.id.password);
        rePassword = (EditText) findViewById(R.id.rePassword);
        submit = (TextView) findViewById(R.id.submit);

        MyOnClickListener myonclick = new MyOnClickListener();
        back.setOnClickListener(myonclick);
        submit.setOnClickListener(myonclick);

        // Reads the supplier object saved under the key SupplierInfo; a null result is treated as
        // not logged in.
        SupplierInfo userItem = (SupplierInfo) ObjectCollection
                .LoadObject(this, "SupplierInfo");
        if (userItem == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // finish removes this screen, so pressing Back on the login screen does not return
            // here.
            finish();
        }
    }

    //检查原密码是否正确
    private boolean checkOriginalPassword(){
        return false;
    }
    /**
     * 控件点击事件监听
     */
    private class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回按钮
                case R.id.back:
                    finish();
                    break;
                case R.id.submit:
                    // Compares the two new-password fields exactly, with no trimming, so two empty
                    // fields count as a match and go on to the server.
                    if(password.getText().toString().equals(rePassword.getText().toString())){
                        RequestQueue mRequestQueue = VolleyPost.getRequestQueue(ModifyPasswordActivity.this);
                        // The supplier is loaded again at click time rather than kept from
                        // initView; its ID is the key for both requests.
                        SupplierInfo userItem = (SupplierInfo) ObjectCollection
                                .LoadObject(ModifyPasswordActivity.this, "SupplierInfo");
                        // The old password is percent-encoded by Uri.encode so characters such as
                        // & or = cannot split the query string; the ID is appended as it is.
                        String url = Const.ActionUrl + "/Supplier/GetCheckPassword?ID="+userItem.getID() + "&Password=" + Uri.encode(oldPassword.getText().toString());
                        StringRequest jr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, response);
                                // The check passes only when the reply equals this text exactly;
                                // any other body, even with extra whitespace, is reported as a
                                // wrong old password.
                                if(response.equals("密码正确")){
                                    RequestQueue mRequestQueue = VolleyPost.getRequestQueue(ModifyPasswordActivity.this);
                                    SupplierInfo userItem = (SupplierInfo) ObjectCollection
                                            .LoadObject(ModifyPasswordActivity.this, "SupplierInfo");
                                    // The second request is built only inside the first request's
                                    // success path, so the new password is sent only after the old
                                    // one is confirmed.
                                    String url = Const.ActionUrl + "/Supplier/GetChangePassword?ID="+userItem.getID() + "&Password=" + Uri.encode(password.getText().toString());
                                    StringRequest jr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.i(TAG, response);
                                            // Only this exact reply shows success and closes the
                                            // screen; any other body leaves the form open for
                                            // another try.
                                            if(response.equals("修改成功")){
                                                Toast.makeText(ModifyPasswordActivity.this, "修改成功！" , Toast.LENGTH_LONG).show();
                                                finish();
                                            }else{
                                                Toast.makeText(ModifyPasswordActivity.this, "修改失败！" , Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // String.valueOf turns a null error message into the
                                            // text null, so the log call always receives a string.
                                            Log.i(TAG, String.valueOf(error.getMessage()));
                                            Toast.makeText(ModifyPasswordActivity.this, "修改失败！" , Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    mRequestQueue.add(jr);
                                }else{
                                    Toast.makeText(ModifyPasswordActivity.this, "原密码不正确，请重新输入！" , Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i(TAG, String.valueOf(error.getMessage()));
                                // Network or HTTP errors during the check step show a generic
                                // failure, not a wrong-password message.
                                Toast.makeText(ModifyPasswordActivity.this, "修改失败！" , Toast.LENGTH_LONG).show();
                            }
                        });
                        // Volley runs the request off the main thread and delivers both listeners
                        // back on it, so the toasts and finish calls above run on the UI thread.
                        mRequestQueue.add(jr);
                    }else{
                        // A mismatch is caught on the device, and no request is sent.
                        Toast.makeText(ModifyPasswordActivity.this, "两次输入的密码不一致" , Toast.LENGTH_LONG).show();
                    }
                default:
                    break;
            }
        }
    }
}
