/*
 * Shows the account page for a saved supplier: its name, a login or logout entry, and shortcuts to
 * change the password, send a suggestion or call a fixed number. initView reads the stored
 * SupplierInfo object. If none is stored, it opens LoginActivity and finishes the host; otherwise
 * it binds the views and one shared click listener. Logout goes through a confirm dialog that
 * swaps in a fresh MyFragment, posts the club and installation ids to the server and clears the
 * stored object.
 */
package com.galvinex.anshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVInstallation;
import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.activity.ModifyPasswordActivity;
import com.galvinex.anshare.activity.SuggestionActivity;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends Fragment {
	private View view;
	private String TAG = getClass().getSimpleName();
	TextView userName, login;
	/**
	 * Set in initView; its ClubID becomes the Key parameter of the logout request.
	 */
	SupplierInfo supplierInfo;

	LinearLayout dial, changePassword, suggestionLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.activity_my, container, false);
		initView();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// A null result means no supplier is saved, which is how the fragment tells that nobody is
		// logged in.
		supplierInfo = (SupplierInfo) ObjectCollection.LoadObject(
				getActivity(), "SupplierInfo");

		// Views and listeners are left unbound on this path, so the fragment is only a passthrough
		// to the login screen.
		if (supplierInfo == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		} else {
			/************************** 获取控件 **************************/
			changePassword = (LinearLayout) view
					.findViewById(R.id.changePassword);
			suggestionLayout = (LinearLayout) view
					.findViewById(R.id.suggestionLayout);
			dial = (LinearLayout) view.findViewById(R.id.dial);

			login = (TextView) view.findViewById(R.id.login);
			userName = (TextView) view.findViewById(R.id.userName);

			/************************** 设置监听器 **************************/
			MyOnClickListener myclicklistener = new MyOnClickListener();
			changePassword.setOnClickListener(myclicklistener);
			login.setOnClickListener(myclicklistener);
			dial.setOnClickListener(myclicklistener);
			suggestionLayout.setOnClickListener(myclicklistener);

			/************************** 初始化控件内容 **************************/
			SupplierInfo item = (SupplierInfo) ObjectCollection.LoadObject(
					getActivity(), "SupplierInfo");

			// The text set here is the value onClick compares against to choose between logging
			// out and opening the login screen.
			if (item != null) {
				userName.setText(item.getSupplierName());
				login.setText("退出登录");
			}
		}
	}

	/**
	 * One instance serves every bound layout and dispatches on the clicked view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;

			switch (v.getId()) {
			// Finishes the host only when it is not the task root, so the task's last activity
			// stays open.
			case R.id.back: {
				if (!getActivity().isTaskRoot()) {
					getActivity().finish();
				}
				break;
			}

			case R.id.login: {
				// Matches the label written in initView; any other text (the layout default) leads
				// to LoginActivity instead.
				if (login.getText().equals("退出登录")) {
					new AlertDialog.Builder(getActivity())
							.setTitle("确认退出吗？")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// commit only schedules the replacement, which runs on
											// the main thread after this handler returns. By then
											// SaveObject has stored null, so the new fragment's
											// initView redirects to login.
											FragmentManager fm = getFragmentManager();
											FragmentTransaction transaction = fm
													.beginTransaction();
											transaction.replace(R.id.content,
													new MyFragment());
											transaction.commit();

											String httpurl = Const.ActionUrl
													+ "/Supplier/DeleteInstallationID";

											RequestQueue requestQueue = VolleyPost
													.getRequestQueue(getActivity()
															.getApplicationContext());

											StringRequest stringRequest = new StringRequest(
													Request.Method.POST,
													httpurl,
													new Response.Listener<String>() {
														@Override
														public void onResponse(
																String response) {
															Log.d(TAG,
																	"response -> "
																			+ response);
														}
													},
													new Response.ErrorListener() {
														@Override
														public void onErrorResponse(
																VolleyError error) {
															Log.e(TAG,
																	error.getMessage(),
																	error);
														}
													}) {
												@Override
												protected Map<String, String> getParams() {

													// Volley sends these pairs as the form-encoded POST
													// body: Key is the club id and Value is this
													// device's push installation id.
													Map<String, String> map = new HashMap<String, String>();
													map.put("Key",
															supplierInfo.ClubID);
													String installID = AVInstallation
															.getCurrentInstallation()
															.getInstallationId();
													map.put("Value", installID);
													return map;
												}
											};

											// The request runs asynchronously. Its response and
											// errors are only logged, and the local logout below
											// happens whatever the server answers.
											requestQueue.add(stringRequest);

											// Storing null under the same key is what later
											// LoadObject calls read as logged out.
											ObjectCollection.SaveObject(
													getActivity(),
													"SupplierInfo", null);

										}
									})
							.setNegativeButton("返回",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			}
			case R.id.changePassword: {
				intent = new Intent(getActivity(), ModifyPasswordActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.suggestionLayout: {
				intent = new Intent(getActivity(), SuggestionActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.dial: {
				// ACTION_CALL dials at once without the dialer's confirmation step, which Android
				// allows only with the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "12300000000"));
				startActivity(intent);
				break;
			}
			}
		}
	}

}
