/*
 * Shows one order's details, fetched from the server using an order ID passed in through the
 * starting Intent. The ID arrives as a Serializable inside a Bundle extra, with both keys named
 * OrderID, and is kept in a field so the same value can be passed on later. Loading shows a
 * progress dialog, sends a GET for the order view, parses the JSON into an OrderView and fills the
 * text fields. The dialog is dismissed on every outcome. The dial view starts a phone call, and
 * the process button opens UploadBillActivity with the order ID packed the same way.
 */
package com.galvinex.anshare.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvinex.anshare.R;
import com.galvinex.anshare.json.OrderViewParser;
import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.VolleyPost;

import org.json.JSONObject;

/**
 * 订单详细
 */
public class OrderDetailsActivity extends BaseActivity {
    // 控件
    private LinearLayout back;
    private LinearLayout dial;
    private TextView total;// 总费用
    private TextView orderNumber;// 订单编号
    private TextView clubName;// 会所名称
    private TextView itemName;// 商品
    private TextView orderTime;// 下单时间
    private TextView payMethod;// 支付方式
    private TextView contactNumber;// 联系号码
    private TextView contactPerson;// 联系人
    private TextView arriveTime;// 到店时间
    private TextView btn_opt;// 去处理

    private OrderView orderView;
    private String orderID;
    /**
     * The parsed order, set only when a response arrives; it stays null until then and after an
     * incomplete response.
     */
    public OrderView orderItem;
    private RequestQueue mRequestQueue;
    /**
     * Progress dialog shown while the order loads; the request's success and error listeners each
     * dismiss it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_details);

        // The caller must supply a Bundle extra named OrderID holding a String under the same key;
        // if the extra is missing, getBundleExtra returns null and this line throws.
        orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        total = (TextView) findViewById(R.id.total);
        dial = (LinearLayout)findViewById(R.id.dial);
        btn_opt = (TextView)findViewById(R.id.btn_opt);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        clubName = (TextView) findViewById(R.id.clubName);// 会所名称
        itemName = (TextView) findViewById(R.id.itemName);// 商品
        orderTime = (TextView) findViewById(R.id.orderTime);// 下单时间
        payMethod = (TextView) findViewById(R.id.payMethod);// 支付方式
        contactNumber = (TextView) findViewById(R.id.contactNumber);// 联系号码
        contactPerson = (TextView) findViewById(R.id.contactPerson);// 联系人
        arriveTime = (TextView) findViewById(R.id.arriveTime);// 到店时间

        MyOnClickListener myonclick = new MyOnClickListener();
        back.setOnClickListener(myonclick);
        dial.setOnClickListener(myonclick);
        btn_opt.setOnClickListener(myonclick);
        // Shown before the request is queued, so it stays up until a response or an error
        // dismisses it.
        pd = ProgressDialog.show(this, "", "加载中，请稍后……");
        mRequestQueue = VolleyPost.getRequestQueue(this);
        // orderID is appended without encoding, so it must already be URL-safe when passed in.
        String url = Const.ActionUrl + "/Order/GetOrderView?orderID="+orderID;

        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("", response.toString());
                orderItem = OrderViewParser.getOrderView(response);
                // A null from the parser means the order data was incomplete; the fields keep
                // their layout values and only the dialog is closed.
                if (orderItem == null) {// 订单数据不全
                    pd.dismiss();
                    return;
                }
                itemName.setText(orderItem.getItemName());
                // Appending an empty string turns numbers and objects into text; a getter that
                // returns null shows as the word null.
                total.setText(orderItem.getTotal() + "");
                orderNumber.setText(orderItem.getOrderNumber() + "");
                clubName.setText(orderItem.getClubName() + "");// 会所名称
                itemName.setText(orderItem.getItemName() + "");// 商品
                orderTime.setText(orderItem.getOrderTime() + "");// 下单时间
                payMethod.setText(orderItem.getPayMethod() + "");// 支付方式
                contactNumber.setText(orderItem.getContactNumber() + "");// 联系号码
                // ContactPerson is read as a public field rather than through a getter.
                contactPerson.setText(orderItem.ContactPerson + "");// 联系人
                arriveTime.setText(orderItem.getArriveTime() + "");// 到店时间
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("", String.valueOf(error.getMessage()));
                // On error only the dialog is closed and no message is shown, so the fields keep
                // their layout values.
                pd.dismiss();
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
                //拨号
                case R.id.dial:
                    // ACTION_CALL dials at once without a confirmation screen and needs the
                    // CALL_PHONE permission; the number is taken from the displayed field, so it
                    // only reflects the order once the response has filled it in.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + contactNumber.getText().toString()));
                    startActivity(intent);
                    break;
                //去处理
                case R.id.btn_opt:
                    Intent intentOpt = new Intent();
                    intentOpt.setClass(OrderDetailsActivity.this,UploadBillActivity.class);
                    Bundle bund = new Bundle();
                    // Packs the ID the same way onCreate unpacks it, so the next screen can read
                    // it with the same getBundleExtra and getSerializable pair.
                    bund.putSerializable("OrderID", orderID);
                    intentOpt.putExtra("OrderID",bund);
                    startActivity(intentOpt);
                    break;
                default:
                    break;
            }
        }
    }
}
