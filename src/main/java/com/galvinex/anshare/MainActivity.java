/*
 * Hosts the supplier app's four bottom tabs and, once a saved SupplierInfo is found, registers the
 * device for push messages. onCreate either sends the user to login or builds the layout, runs
 * initView (views, listeners, push registration) and opens the first tab. Each tab click goes
 * through setTabSelection, which resets every tab's icon and colour, creates a new fragment for
 * the chosen index and swaps it into the content area. The four-slot fragments list is shared by
 * setTabSelection, hideFragments and the pager adapter.
 */
package com.galvinex.anshare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Holds four slots after initView, one per tab index; an entry stays null until its tab is
	 * first chosen and is replaced on every later choice.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	View homeLayout,listLayout,myLayout,moreLayout;
	ImageView homeImage,listImage,myImage,moreImage;
	TextView homeText,listText,myText,moreText;
	SupplierInfo supplierInfo;
	private String TAG = getClass().getSimpleName();
	ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Translucent status and navigation bars let the layout draw behind the system bars.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		
		//判断登录否成功

		supplierInfo = (SupplierInfo) ObjectCollection.LoadObject(this, "SupplierInfo");
		
		// Without a saved supplier no layout is set and the activity finishes, so no view field or
		// fragmentManager is ever assigned.
		if (supplierInfo == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			
			setContentView(R.layout.activity_main);
			initView();
			fragmentManager = getSupportFragmentManager();
			// Needs the tab views from initView and a non-null fragmentManager, hence this order.
			setTabSelection(0);
		}
	}

	@Override
	public void onResume() { 
		super.onResume();
		
	}
	
	
	/**
	 * 注册推送
	 */
	private void regPush() {
		//注册推送
		PushService.setDefaultPushCallback(MainActivity.this, MainActivity.class);
		// Messages on the "public" channel open MainActivity, as does the default callback set
		// above.
		PushService.subscribe(this, "public", MainActivity.class);
		
		// The installation is saved in the background; the callback saves it once more whatever
		// the outcome, since e is never checked.
		AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback(){

			@Override
			public void done(AVException e) {
				AVInstallation.getCurrentInstallation().saveInBackground();
				
			}});

		
		String httpurl=Const.ActionUrl+"/Supplier/AddInstallationID";
		// The app's one request queue is shared with every other call.
		RequestQueue requestQueue = VolleyPost.getRequestQueue(getApplicationContext());
        // Reports this device's installation ID to the server under the supplier's club ID;
        // replies and errors are only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                    	
                        Log.d(TAG, "response -> " + response);
                       
                    } 
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                    }
                }) {  

            // Volley asks for the body parameters when it builds the request body, so the
            // installation ID is read then, not when regPush runs.
            protected Map<String, String> getParams() {   
            	
                Map<String, String> map=new HashMap<String, String>();  
                map.put("Key",supplierInfo.ClubID);
         
                String installID = AVInstallation.getCurrentInstallation().getInstallationId();
                map.put("Value",installID);
                
                return map;  
                
            }  

        };
        requestQueue.add(stringRequest);

	}
	
	private void initView() {
		// Four null slots let setTabSelection call set(index) and hideFragments call get(i) for 0
		// to 3; set on an empty list would throw.
		for (int i = 0; i < 4; i++) {
			fragments.add(null);
		}

		homeLayout = findViewById(R.id.homeLayout);
		listLayout = findViewById(R.id.listLayout);
		myLayout = findViewById(R.id.myLayout);
		moreLayout = findViewById(R.id.moreLayout);

		homeImage = (ImageView) findViewById(R.id.homeImage);
		listImage = (ImageView) findViewById(R.id.listImage);
		myImage = (ImageView) findViewById(R.id.myImage);
		moreImage = (ImageView) findViewById(R.id.moreImage);

		homeText = (TextView) findViewById(R.id.homeText);
		listText = (TextView) findViewById(R.id.listText);
		myText = (TextView) findViewById(R.id.myText);
		moreText = (TextView) findViewById(R.id.moreText);

		homeLayout.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		
		//注册推送
		regPush();
	}

	public void onClick(View v) {

		// Maps each tab layout to its index: home 0, list 1, my 2, more 3.
		switch (v.getId()) {
		case R.id.homeLayout:
			setTabSelection(0);
			break;
		case R.id.listLayout:
			setTabSelection(1);
			break;
		case R.id.myLayout:
			setTabSelection(2);
			break;
		case R.id.moreLayout:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights the chosen tab and shows a newly created fragment for it, so the tab's data loads
	 * again on every selection.
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:

			// 当点击了home tab时，改变控件的图片和文字颜色
			homeImage.setImageResource(R.drawable.frame_home_red);
			// #FF6E83 is the selected colour; clearSelection restores #666666.
			homeText.setTextColor(Color.parseColor("#FF6E83"));
			
			// A new instance each time; the earlier one, if any, is dropped by replace.
			fragments.set(0,new UndealedOrderListFragment());
			transaction.replace(R.id.content, fragments.get(0));
			break;
		case 1:

			// 当点击了list tab时，改变控件的图片和文字颜色
			listImage.setImageResource(R.drawable.frame_list_red);
			listText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(1, new DealedOrderListFragment());
			transaction.replace(R.id.content, fragments.get(1));
			break;
		case 2:

			// 当点击了info tab时，改变控件的图片和文字颜色
			myImage.setImageResource(R.drawable.frame_my_red);
			myText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(2, new ManageFragment());
			transaction.replace(R.id.content, fragments.get(2));
			break;
		// Index 3 falls through to default, so any index other than 0, 1 or 2 selects the more
		// tab.
		case 3:

		default:

			// 当点击了more tab时，改变控件的图片和文字颜色
			moreImage.setImageResource(R.drawable.frame_more_red);
			moreText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(3, new MyFragment());
			transaction.replace(R.id.content, fragments.get(3));
			break;
		}
		// commit only schedules the change. The fragment's view is created later by the manager.
		// A push may arrive while the activity is stopped and its state saved: the new tab is not
		// part of that saved state, which onCreate rebuilds with the home tab anyway.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 恢复默认值
	 */
	private void clearSelection() {
		homeImage.setImageResource(R.drawable.frame_home);
		homeText.setTextColor(Color.parseColor("#666666"));
		listImage.setImageResource(R.drawable.frame_list);
		listText.setTextColor(Color.parseColor("#666666"));
		myImage.setImageResource(R.drawable.frame_my);
		myText.setTextColor(Color.parseColor("#666666"));
		moreImage.setImageResource(R.drawable.frame_more);
		moreText.setTextColor(Color.parseColor("#666666"));
	}

	/**
	 * 隐藏fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {

		// Relies on the list holding exactly four entries; null slots are skipped.
		for (int i = 0; i <= 3; i++) {
			if (fragments.get(i) != null) {
				transaction.hide(fragments.get(i));
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Every new intent delivered to the running activity returns it to the home tab.
		setTabSelection(0);
		super.onNewIntent(intent);
	}
	
	
	/**
	 * Page adapter over the same fragments list: four pages after initView, and getItem can return
	 * null for a tab never chosen.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}
}
