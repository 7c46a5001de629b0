/*
 * Lets the supplier attach a photo of a bill to one order and upload it. The order ID comes in
 * through the same nested Bundle that the order screens use. The camera or gallery buttons start
 * an outside activity, and onActivityResult decodes the returned picture into bill and previews
 * it. Submit compresses bill to JPEG, Base64-encodes it and posts it with the order ID to
 * /Order/UploadBill. Only the reply "[true]" counts as success and closes the screen.
 */
package com.galvinex.anshare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.anshare.R;
import com.galvinex.anshare.utils.VolleyPost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 上传账单
 * */
public class UploadBillActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();
    /**
     * TAKE_PHOTO and PICK_PHOTO tell onActivityResult which source answered, so it knows how to
     * read the returned data.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int PICK_PHOTO = 2;

    // 控件
    private LinearLayout back;
    private ImageView billImage;
    private TextView btn_takephoto, btn_photos, submit;

    private String orderID;// 订单ID
    private Bitmap bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_upload_bill);

        // Callers must supply the "OrderID" bundle extra; without it, getBundleExtra returns null
        // and onCreate throws.
        orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        billImage = (ImageView) findViewById(R.id.billImage);
        btn_takephoto = (TextView) findViewById(R.id.btn_takephoto);
        btn_photos = (TextView) findViewById(R.id.btn_photos);
        submit = (TextView) findViewById(R.id.submit);

        MyOnClickListener myonclick = new MyOnClickListener();
        back.setOnClickListener(myonclick);
        btn_takephoto.setOnClickListener(myonclick);
        btn_photos.setOnClickListener(myonclick);
        submit.setOnClickListener(myonclick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves any earlier picture in bill unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == TAKE_PHOTO) {
                // 相机返回缩略图
                bill = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == PICK_PHOTO) {
                // The gallery returns a content URI, so the picture is read through the
                // ContentResolver. BitmapFactory.decodeStream returns null for data it cannot
                // decode, and bill then becomes null.
                InputStream in = getContentResolver().openInputStream(data.getData());
                bill = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            // Any failure is only logged; bill keeps whatever it held before the failing step.
            Log.d("Exception", e.toString());
        }
        // This runs even after an exception, so the preview always shows the current bill, or
        // nothing when bill is null.
        billImage.setImageBitmap(bill);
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
                case R.id.btn_takephoto:
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                    break;
                case R.id.btn_photos:
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
                    break;
                case R.id.submit:
                    // Without a picture, nothing is sent and the user is asked to take or pick one
                    // first.
                    if (bill == null) {
                        Toast.makeText(UploadBillActivity.this, "请先拍照或选择账单照片", Toast.LENGTH_LONG).show();
                        break;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 80 keeps the upload smaller than the decoded bitmap.
                    bill.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    // NO_WRAP produces one line of Base64 with no newlines, so the text travels as
                    // a single form value.
                    final String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                    VolleyPost.Post(getApplicationContext(), "/Order/UploadBill", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "response -> " + response);
                            // The reply must be exactly the text [true]; any other body, including
                            // [false], counts as failure and the screen stays open.
                            if (response.equals("[true]")) {
                                Toast.makeText(UploadBillActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(UploadBillActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, null, new HashMap<String, String>() {{
                        // Key is the order ID and Value is the encoded image text.
                        put("Key", orderID);
                        put("Value", image);
                    }});
                    break;
                default:
                    break;
            }
        }
    }
}
