/*
 * Lets a supplier confirm an order by entering a payment code for it. The order ID arrives as a
 * String under OrderID inside a Bundle extra of the same name. On create the screen wires its
 * three clickable views, then fetches the order view with a GET and fills the text fields from the
 * parsed OrderView. Submitting checks that the code field is not empty, then POSTs the order ID
 * and code as form fields. The screen closes after any server reply, but shows success only for
 * one exact response text.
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.anshare.R;
import com.galvinex.anshare.json.OrderViewParser;
import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理订单
 * */
public class ProcessOrderActivity extends BaseActivity {
    /**
     * Log tag taken from the runtime class name, used for the submit reply and its errors.
     */
    private String TAG = this.getClass().getSimpleName();

    // 控件
    private LinearLayout back;
    private LinearLayout dial;
    private TextView submit;
    private TextView total;// 总费用
    private TextView orderNumber;// 订单编号
    private TextView clubName;// 会所名称
    private TextView itemName;// 商品
    private TextView orderTime;// 下单时间
    private TextView payMethod;// 支付方式
    private TextView contactNumber;// 联系号码
    private TextView contactPerson;// 联系人
    private TextView arriveTime;// 到店时间
    /**
     * The field asks for an eight-digit code, but before sending the code is only checked for
     * being empty.
     */
    public EditText paymentCode;//八位付款码

    private OrderView orderView;
    private String orderID;// 订单ID
    /**
     * Filled by the order-view response; it stays null until then, or when the parser rejects the
     * data.
     */
    public OrderView orderItem;

    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_process_order);

        // Same precondition as the details screen: a Bundle extra named OrderID holding a String
        // under the key OrderID.
        orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        submit = (TextView) findViewById(R.id.submit);
        dial = (LinearLayout) findViewById(R.id.dial);
        // Listeners are attached before the order data arrives, so dial can fire while the contact
        // field still shows its layout text.
        MyOnClickListener myonclick = new MyOnClickListener();
        back.setOnClickListener(myonclick);
        submit.setOnClickListener(myonclick);
        dial.setOnClickListener(myonclick);

        back = (LinearLayout) findViewById(R.id.back);
        total = (TextView) findViewById(R.id.total);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        clubName = (TextView) findViewById(R.id.clubName);// 会所名称
        itemName = (TextView) findViewById(R.id.itemName);// 商品
        orderTime = (TextView) findViewById(R.id.orderTime);// 下单时间
        payMethod = (TextView) findViewById(R.id.payMethod);// 支付方式
        contactNumber = (TextView) findViewById(R.id.contactNumber);// 联系号码
        contactPerson = (TextView) findViewById(R.id.contactPerson);// 联系人
        arriveTime = (TextView) findViewById(R.id.arriveTime);// 到店时间
        paymentCode = (EditText)findViewById(R.id.paymentCode);//八位付款码

        // Queue taken from VolleyPost with the activity context; submit later gets a queue using
        // the application context.
        mRequestQueue = VolleyPost.getRequestQueue(this);
        String url = Const.ActionUrl + "/Order/GetOrderView?orderID="+orderID;

        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("", response.toString());
                orderItem = OrderViewParser.getOrderView(response);
                // There is no progress dialog on this screen, so incomplete data just leaves the
                // fields unchanged.
                if (orderItem == null) {// 订单数据不全
                    return;
                }
                itemName.setText(orderItem.getItemName());
                // Appending an empty string converts each value to text; a null value shows as the
                // word null.
                total.setText(orderItem.getTotal() + "");
                orderNumber.setText(orderItem.getOrderNumber() + "");
                clubName.setText(orderItem.getClubName() + "");// 会所名称
                itemName.setText(orderItem.getItemName() + "");// 商品
                orderTime.setText(orderItem.getOrderTime() + "");// 下单时间
                payMethod.setText(orderItem.getPayMethod() + "");// 支付方式
                contactNumber.setText(orderItem.getContactNumber() + "");// 联系号码
                contactPerson.setText(orderItem.ContactPerson + "");// 联系人
                arriveTime.setText(orderItem.getArriveTime() + "");// 到店时间
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Load failures are only logged; the user can still submit a code for the order ID
                // this screen was opened with.
                Log.i("", String.valueOf(error.getMessage()));

            }
        });
        mRequestQueue.add(jr);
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
                        // Only an exactly empty string is rejected; a code made of spaces passes
                        // this check and is sent as typed.
                        if(paymentCode.getText().toString().equals("")){
                            Toast.makeText(ProcessOrderActivity.this, "请输入八位付款码", Toast.LENGTH_LONG).show();
                        }else{
                            String httpurl = Const.ActionUrl + "/Order/ProcessOrder";
                            // The queue is taken with the application context, but the listeners
                            // below still capture this activity for their toasts and finish call.
                            final RequestQueue requestQueue = VolleyPost.getRequestQueue(getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, "response -> " + response);
                                    // Success requires an exact match with this bracketed reply
                                    // text; any other body counts as a failed confirmation.
                                    if(response.equals("[处理成功]")){
                                        Toast.makeText(ProcessOrderActivity.this, "确认成功", Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(ProcessOrderActivity.this, "确认失败", Toast.LENGTH_LONG).show();
                                    }
                                    // The screen closes after both success and failure replies, so
                                    // retrying a rejected code means reopening it; a network
                                    // error, by contrast, leaves it open.
                                    finish();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Passing the throwable as the third argument makes Log.e
                                    // write its stack trace as well.
                                    Log.e(TAG, error.getMessage(), error);
                                    Toast.makeText(ProcessOrderActivity.this, "确认失败", Toast.LENGTH_LONG).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // Volley calls getParams when it builds the form body, so the
                                    // code is read from the field at send time. For example, order
                                    // ID A and code 12345678 give the fields Key=A and
                                    // Value=12345678.
                                    return new HashMap<String, String>() {
                                        {
                                            // The server expects the order ID under the generic
                                            // name Key and the payment code under Value.
                                            put("Key",orderID);
                                            put("Value",paymentCode.getText().toString());
                                        }
                                    };
                                }
                            };
                            requestQueue.add(stringRequest);
                        }
                    break;
                case R.id.dial:
                    // Calls whatever number the contact field shows, which is filled only after
                    // the order view has loaded.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + contactNumber.getText().toString()));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
