/*
 * Lists the messages sent to the logged-in supplier, with a count line above the list. Without a
 * saved SupplierInfo it opens login and finishes. Otherwise it binds the back button and an
 * adapter over the list field, then posts the supplier's ID to /Supplier/QueryMessageList. A
 * parsed reply replaces the list contents, updates the count text and refreshes the adapter.
 */
package com.galvinex.anshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galvinex.anshare.R;
import com.galvinex.anshare.adapter.MessageAdapter;
import com.galvinex.anshare.json.MessageParser;
import com.galvinex.anshare.model.Message;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表
 * */
public class MessageActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();

    // 控件
    private LinearLayout back;
    private TextView messageCount;
    private ListView messageListView;

    private List<Message> list = new ArrayList<Message>();
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_list);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Declared final so that the anonymous map initializer below can read it.
        final SupplierInfo supplierInfo = (SupplierInfo) ObjectCollection
                .LoadObject(this, "SupplierInfo");
        // The return is needed: without it, the code would go on to build the request map and call
        // getID on a null supplierInfo.
        if (supplierInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        back = (LinearLayout) findViewById(R.id.back);
        messageCount = (TextView) findViewById(R.id.messageCount);
        messageListView = (ListView) findViewById(R.id.messageListView);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageAdapter = new MessageAdapter(list, this);
        messageListView.setAdapter(messageAdapter);

        VolleyPost.Post(getApplicationContext(), "/Supplier/QueryMessageList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response -> " + response);
                List<Message> resultList = MessageParser.getMessageList(response);// 解析json数据
                // On a null result, both the list and the count text keep whatever they showed
                // before.
                if (resultList != null) {
                    list.clear();
                    list.addAll(resultList);
                    // For example, three parsed messages set the text to 共3条消息.
                    messageCount.setText("共" + list.size() + "条消息");
                    // The list is changed in place, so the adapter must be told to redraw.
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }, null, new HashMap<String, String>() {{
            // Messages are keyed by the supplier's own ID, whereas order queries use ClubID.
            put("Key", supplierInfo.getID());
        }});
    }
}
