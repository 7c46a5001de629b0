/*
 * Logs a supplier in. A tap on submit posts the typed name and password to /Supplier/Login and
 * parses the reply into a SupplierInfo. On success it saves that info under "SupplierInfo", which
 * the home fragment and the message screen later load, and replaces this screen with MainActivity.
 * On failure it shows a toast and the user stays here to try again.
 */
package com.galvinex.anshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.anshare.MainActivity;
import com.galvinex.anshare.R;
import com.galvinex.anshare.json.SupplierInfoParser;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.HashMap;

/**
 * 登录
 * */
public class LoginActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();

    // 控件
    private EditText supplierName, password;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        supplierName = (EditText) findViewById(R.id.supplierName);
        password = (EditText) findViewById(R.id.password);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new MyOnClickListener());
    }

    /**
     * 控件点击事件监听
     */
    private class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Every tap sends a new request. The field values are read when the map below is
            // built, which happens at the moment of the click.
            VolleyPost.Post(getApplicationContext(), "/Supplier/Login", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "response -> " + response);
                    SupplierInfo info = SupplierInfoParser.getUserInfo(response);
                    if (info != null) {
                        // The info is saved before MainActivity starts so that the home fragment's
                        // initView finds it; otherwise the fragment would send the user straight
                        // back to login.
                        ObjectCollection.SaveObject(LoginActivity.this, "SupplierInfo", info);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing leaves MainActivity alone on the back stack, so back does not
                        // return to the login form.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
                    }
                }
            }, null, new HashMap<String, String>() {{
                put("Key", supplierName.getText().toString());
                put("Value", password.getText().toString());
            }});
        }
    }
}
