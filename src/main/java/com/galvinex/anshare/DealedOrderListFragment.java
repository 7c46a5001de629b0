/*
 * Shows a supplier's order list, filtered by a status tab, inside a pull-to-refresh list that
 * grows page by page. initView checks for a saved SupplierInfo, wires the tabs and the list, then
 * loads the "all" filter. Each tab click calls queryData, which posts the club ID and status to
 * the server; if the reply still matches the latest filter, it refills the shared list behind a
 * fresh adapter. Pulling in either direction runs FinishRefresh, which raises count after a
 * one-second pause and tells the adapter to show that many rows. Tapping a row opens its order
 * details.
 */
package com.galvinex.anshare;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.activity.MessageActivity;
import com.galvinex.anshare.activity.OrderDetailsActivity;
import com.galvinex.anshare.adapter.DealedListAdapter;
import com.galvinex.anshare.json.OrderViewParser;
import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealedOrderListFragment extends Fragment {
	/**
	 * Backing data shared with every adapter created here; queryData clears and refills it, and
	 * item clicks index into it.
	 */
	private List<OrderView> list = new ArrayList<OrderView>();
	private View view;
	private PullToRefreshListView orderListView;
	private LinearLayout back;
	private DealedListAdapter dealedListAdapter = null;
	private String TAG = getClass().getSimpleName();
	private TextView all;
	private TextView consume;
	private TextView refund;
	private ImageView message;
	/**
	 * Number of rows the adapter is told to show; it starts at Const.initial, grows by Const.step
	 * per pull and is not reset when the filter changes.
	 */
	int count = Const.initial;
	SupplierInfo supplier;
	/**
	 * Filter of the most recent queryData call; replies for any other filter are ignored.
	 */
	String value = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_dealed_order_list, container, false);
		initView();
		return view;
	}
	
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
			orderListView = (PullToRefreshListView) view
					.findViewById(R.id.orderListView);

			// 开启两端刷新
			orderListView.setMode(PullToRefreshBase.Mode.BOTH);

			// Both pull directions only widen the visible window of already loaded rows; neither
			// asks the server for data.
			orderListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new FinishRefresh().execute();
							// Runs at once, before the task finishes, on whichever adapter is
							// current at pull time.
							dealedListAdapter.notifyDataSetChanged();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new FinishRefresh().execute();
						}
					});

			all = (TextView) view.findViewById(R.id.all);
			consume = (TextView) view.findViewById(R.id.consume);
			refund = (TextView) view.findViewById(R.id.refund);
			orderListView = (PullToRefreshListView) view
					.findViewById(R.id.orderListView);
			message = (ImageView) view.findViewById(R.id.message);
			MyOnClickListener myonclick = new MyOnClickListener();
			all.setOnClickListener(myonclick);
			consume.setOnClickListener(myonclick);
			refund.setOnClickListener(myonclick);
			message.setOnClickListener(myonclick);
			// The first adapter; queryData replaces it with a new one wrapping the same list on
			// every accepted reply.
			dealedListAdapter = new DealedListAdapter(list, getActivity());
			orderListView.setAdapter(dealedListAdapter);
			orderListView.setOnItemClickListener(new MainListOnItemClickListener());
			queryData("all");// 获取订单列表
			// 255, 110, 131 is #FF6E83, the same highlight MainActivity gives its selected tab.
			all.setTextColor(Color.rgb(255, 110, 131));

		}
		
	}
	
	
	/**
	 * 加载更多
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The pause only keeps the refresh indicator visible; nothing is fetched.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Example: with count at Const.initial, one pull makes it initial + step, and the
			// adapter is told to show that many rows of list.
			count += Const.step;
			dealedListAdapter.setViewList(count);
			dealedListAdapter.notifyDataSetChanged();
			// Ends the pull animation; without it the list would stay in its refreshing state.
			orderListView.onRefreshComplete();
		}
	}
	
	/**
	 * 点击事件
	 */
	private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// 传递订单id到订单详情界面
			Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
			Bundle bund = new Bundle();
			// The row position minus one is the index into list; the ID travels in a Bundle stored
			// under "OrderID", so the details screen must unwrap that bundle extra rather than
			// read the ID directly.
			bund.putSerializable("OrderID", list.get(position - 1).getID());// 给bundle添加要传递的数据
			intent.putExtra("OrderID", bund);// 绑到intent上
			startActivity(intent);// 跳转页面

		}
	}

	/**
	 * 获取订单列表
	 * @param value 订单状态
	 */
	public void queryData(String value) {
		// Set before posting so the reply handler can compare its own filter against the latest
		// one.
		this.value=value;
		// Reloaded on every call, so the club ID sent follows what is saved at that moment.
		supplier = (SupplierInfo) ObjectCollection
				.LoadObject(getActivity(), "SupplierInfo");
		
		VolleyPost.Post(getActivity().getApplicationContext(),
				"/Supplier/QueryOrderViewList", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, "response -> " + response);
						// A reply for a filter that another tab has since replaced is dropped.
						if (response != null && value.equals(DealedOrderListFragment.this.value)) {
							
							// The cleared list gets a fresh adapter that is set on the view, and
							// the field the refresh code uses follows it.
							list.clear();
							dealedListAdapter=new DealedListAdapter(list, getActivity());
							orderListView.setAdapter(dealedListAdapter);
							dealedListAdapter.notifyDataSetChanged();
							
							List<OrderView> resultList = OrderViewParser.getOrderViewList(response);// 解析json数据

							if (resultList != null) {// 判断是否为空
								
								for (OrderView info : resultList) {
									list.add(info);
								}
								// The new adapter starts without a row count, so the current count
								// is applied here; when parsing yields null the list stays empty.
								dealedListAdapter.setViewList(count);
								dealedListAdapter.notifyDataSetChanged();

							}

						}

					}

				}, null, new HashMap<String, String>() {{
			
			// Sent as Key = club ID and Value = status filter; the null argument passes no error
			// listener.
			put("Key", supplier.getClubID());
			put("Value", value);					
			
		}});
	}

	/**
	 * 点击事件监听器
	 */
	private class MyOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Each filter tab reloads, resets all three tab colours to black, then highlights
			// itself; the message icon opens the message screen instead.
			switch (v.getId()) {
			case R.id.message:
				Intent messageIntent = new Intent(getActivity(),MessageActivity.class);
				startActivity(messageIntent);
				break;
			case R.id.all:
				queryData("all");
				resetColor();
				all.setTextColor(Color.rgb(255, 110, 131));
				break;
			case R.id.consume:
				queryData("已消费");
				resetColor();
			
				consume.setTextColor(Color.rgb(255, 110, 131));
				break;
			case R.id.refund:
				queryData("退款中");
				resetColor();
				refund.setTextColor(Color.rgb(255, 110, 131));

				break;
			// Finishes the activity unless it is the task root; this case then falls into default,
			// which only breaks.
			case R.id.back:	
				if(!getActivity().isTaskRoot()){
					getActivity().finish();
				}
			default:
				break;

			}
		}
	}

	private void resetColor() {
		all.setTextColor(Color.BLACK);
		consume.setTextColor(Color.BLACK);
		refund.setTextColor(Color.BLACK);
		
	}

}
