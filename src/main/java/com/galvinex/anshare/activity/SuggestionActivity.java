/*
 * Sends a supplier's free-text feedback to the server. On create it loads the saved SupplierInfo;
 * if none exists, it opens the login screen and closes, and otherwise it wires the back, submit
 * and text views to one listener. Submitting POSTs the text as form fields along with a fresh
 * random ID and the supplier's ID and name. The request has a ten-second timeout and no retries.
 * Any server reply counts as success: the field is cleared and the screen closes. A network or
 * HTTP error leaves the text in place.
 */
package com.galvinex.anshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 意见反馈
 * */
public class SuggestionActivity extends BaseActivity {
    /**
     * Log tag taken from the runtime class name, used for the submit reply and its errors.
     */
    private String TAG = this.getClass().getSimpleName();

    // 控件
    private LinearLayout back;
    private EditText editContent;
    private TextView submit;
    /**
     * Loaded once in initView and reused when the form fields are built; it is non-null whenever
     * the listeners are attached.
     */
    SupplierInfo supplierInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_suggestion);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        supplierInfo = (SupplierInfo) ObjectCollection
                .LoadObject(this, "SupplierInfo");
        // Views and listeners are set up only in the else branch, so a user who is not logged in
        // never reaches the submit path.
        if (supplierInfo == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            back = (LinearLayout) findViewById(R.id.back);
            submit = (TextView) findViewById(R.id.submit);
            editContent = (EditText) findViewById(R.id.editContent);

            MyOnClickListener myonclick = new MyOnClickListener();
            back.setOnClickListener(myonclick);
            submit.setOnClickListener(myonclick);
            editContent.setOnClickListener(myonclick);
        }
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
                    String httpurl = Const.ActionUrl + "/Common/AddFeedback";
                    final RequestQueue requestQueue = VolleyPost.getRequestQueue(getApplicationContext());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "response -> " + response);
                            // The reply body is not checked; every successful response shows the
                            // thank-you message.
                            Toast.makeText(SuggestionActivity.this, "感谢您的反馈意见", Toast.LENGTH_LONG).show();
                            editContent.setText("");
                            // The field is cleared just before the screen closes, so the text is
                            // dropped only after the server has accepted the request.
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, error.getMessage(), error);
                            Toast.makeText(SuggestionActivity.this, "反馈失败", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            // A new random UUID is generated each time getParams runs and is sent
                            // as the feedback record's ID.
                            map.put("ID", UUID.randomUUID().toString());
                            // UserID and FeedbackTime are sent as empty strings; the supplier ID
                            // and name identify the sender.
                            map.put("UserID","");
                            map.put("SupplierID",supplierInfo.getID());
                            // Content is read when Volley builds the body and may be empty, since
                            // no length or blank check is made first.
                            map.put("Content",editContent.getText().toString());
                            map.put("FeedbackName",supplierInfo.getSupplierName());
                            map.put("FeedbackTime","");
                            return map;
                        }
                    };
                    // Ten-second timeout with zero retries, so each tap makes one attempt, and a
                    // slow server shows up as the failure toast after ten seconds.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Queued on the application-context queue; both listeners still refer to this
                    // activity to show the toast, clear the field and finish.
                    requestQueue.add(stringRequest);
                default:
                    break;
            }
        }
    }
}
