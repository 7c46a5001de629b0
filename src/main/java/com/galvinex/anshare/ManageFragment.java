/*
 * Shows the supplier's daily and total takings and open status, and lets the user flip that
 * status. initView checks for a saved SupplierInfo, wires the message icon and the toggle button,
 * then calls queryData. That method posts to /Supplier/QueryStatistics and fills the text views
 * from the first object of the JSON array reply. The shared value field holds the status to send
 * next: each reply sets it to the opposite of the status just shown, and a toggle click posts it
 * to /Supplier/SetOpen.
 */
package com.galvinex.anshare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.activity.MessageActivity;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageFragment extends Fragment {

	private View view;
	private String TAG = getClass().getSimpleName();
	private TextView todayBalance;
	private TextView todayCount;
	private TextView totalBalance;
	private ImageView message;
	private TextView isOpen;
	private TextView isOpenBtn;
	/**
	 * Next open status to send, as "true" or "false"; it is empty until the first reply arrives,
	 * so a toggle sent before then carries an empty Value.
	 */
	String value="";
	String color = "red";
	SupplierInfo supplier;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_manage, container, false);
		initView();
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		SupplierInfo supplierInfo = (SupplierInfo) ObjectCollection
				.LoadObject(getActivity(), "SupplierInfo");

		if (supplierInfo == null) {// 判断登录否成功
			// Without a saved supplier no widget is looked up or wired, and the hosting activity
			// is closed in favour of the login screen.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		} else {
			todayBalance = (TextView) view.findViewById(R.id.todayBalance);
			todayCount = (TextView) view.findViewById(R.id.todayCount);
			totalBalance = (TextView) view.findViewById(R.id.totalBalance);
			message = (ImageView) view.findViewById(R.id.message);
			isOpen = (TextView) view.findViewById(R.id.isOpen);
			isOpenBtn = (TextView) view.findViewById(R.id.isOpenBtn);

			MyOnClickListener myclicklistener = new MyOnClickListener();
			
			isOpenBtn.setOnClickListener(myclicklistener);
			
			message.setOnClickListener(myclicklistener);
			queryData();
		}

	}

	/**
	 * 获取数据
	 */
	public void queryData() {

		supplier = (SupplierInfo) ObjectCollection
				.LoadObject(getActivity(), "SupplierInfo");
		
		
		VolleyPost.Post(getActivity().getApplicationContext(),
				"/Supplier/QueryStatistics", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, "response -> " + response);
						if (response != null) {
							try {
								// Any JSON error, such as a missing key, is caught and logged;
								// text views set before the failing key keep their new text.
								JSONObject job = new JSONArray(response)
										.getJSONObject(0);
								
								todayBalance.setText(job
										.getString("todayBalance"));
								todayCount.setText(job.getString("todayCount"));
								totalBalance.setText(job
										.getString("totalBalance"));
								
								// Only the exact string "true" takes this branch; any other value
								// shows the other status text and sets value to "true".
								if(job.getString("isOpen").equals("true")){
									isOpen.setText("正在营业");
									value	= "false";
								}else{
									isOpen.setText("停止营业");
									value	= "true";
								}

							} catch (JSONException e) {
								Log.d("Exception",e.toString());
							}

						}

					}

				}, null,  new HashMap<String, String>() {{
					
					put("Key", supplier.getClubID());
					// The map is built when queryData is called, so the first call sends the
					// still-empty value.
					put("Value", value);					
					
				}});
	}
	
	
	/**
	 * 点击事件监听器
	 */
	private class MyOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.message:
				Intent messageIntent = new Intent(getActivity(),MessageActivity.class);
				startActivity(messageIntent);
				break;
			// Finishes the activity unless it is the task root, which keeps the last screen of the
			// task open.
			case R.id.back:	
				if(!getActivity().isTaskRoot()){
					getActivity().finish();
				}
				break;
			case R.id.isOpenBtn:
				// The parameter map below is built at click time, so it sends whatever value holds
				// then.
				VolleyPost.Post(getActivity().getApplicationContext(),
						"/Supplier/SetOpen", new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.d(TAG, "response -> " + response);
								if (response != null) {
										try {
											
											// Only an exact "[true]" body takes this branch; every
											// other reply shows the other status text, and value
											// is set to the opposite of the shown status either
											// way.
											if (response.equals("[true]")){
												color = "white";
												value	= "false";
												isOpenBtn .setTextColor(Color.WHITE);
												isOpenBtn.setText("更改状态");
												isOpen.setText("正在营业");
												
												
											}else{
												
												color = "red";
												value	= "true";
												isOpenBtn .setTextColor(Color.WHITE);
												isOpenBtn.setText("更改状态");
												isOpen.setText("停止营业");
											}
								
									} catch (Exception e) {
										Log.d("Exception",e.toString());
									}
								}
							}

						}, null,  new HashMap<String, String>() {{
							
							put("Key", supplier.getClubID());
							put("Value", value);					
							
						}});
				break;
				
			default:
				break;

			}
		}

	}

}
