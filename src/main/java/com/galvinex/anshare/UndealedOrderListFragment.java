/*
 * Shows the logged-in supplier's club orders that are still in the 未消费 status in a pull-to-refresh
 * list, and opens order processing for a tapped row. onCreateView inflates the layout, then
 * initView checks for a saved SupplierInfo. Without one it sends the user to login; with one it
 * wires the list, the message icon and the adapter, then calls queryData. queryData posts the club
 * ID and status, and on a parsed reply it refills the shared list and tells the adapter to show
 * count rows. A pull in either direction never calls queryData again: FinishRefresh waits a
 * second, raises count by Const.step and ends the spinner.
 */
package com.galvinex.anshare;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvinex.anshare.activity.LoginActivity;
import com.galvinex.anshare.activity.MessageActivity;
import com.galvinex.anshare.activity.ProcessOrderActivity;
import com.galvinex.anshare.adapter.UndealedListAdapter;
import com.galvinex.anshare.json.OrderViewParser;
import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.model.SupplierInfo;
import com.galvinex.anshare.utils.Const;
import com.galvinex.anshare.utils.ObjectCollection;
import com.galvinex.anshare.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab: the club's orders still to be processed (status 未消费). A row opens processing.
 */
public class UndealedOrderListFragment extends Fragment {
	/**
	 * queryData clears and refills this same list object rather than assigning a new one, so the
	 * adapter built in initView keeps working from it.
	 */
	private List<OrderView> list = new ArrayList<OrderView>();
	private View view;
	private PullToRefreshListView orderListView;
	private UndealedListAdapter undealedListAdapter = null;
	private String TAG = getClass().getSimpleName();
	private ImageView message;
	/**
	 * Number of rows the adapter shows. It starts at Const.initial and grows by Const.step on each
	 * pull.
	 */
	int count = Const.initial;
	/**
	 * Reloaded from storage on every queryData call; the request map's initializer reads its
	 * ClubID when the request is built.
	 */
	SupplierInfo supplier;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_undealed_order_list, container, false);
		initView();
		return view;
	}

	private void initView() {

		SupplierInfo supplierInfo = (SupplierInfo) ObjectCollection
				.LoadObject(getActivity(), "SupplierInfo");

		// Finishing the host activity as well means pressing back on the login screen does not
		// return to this empty home screen.
		if (supplierInfo == null) {// 判断登录否成功
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		} else {
			orderListView = (PullToRefreshListView) view
					.findViewById(R.id.orderListView);

			// 开启两端刷新
			orderListView.setMode(PullToRefreshBase.Mode.BOTH);
			// Both directions run the same FinishRefresh, so a pull-down also grows count instead
			// of reloading orders from the server.
			orderListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new FinishRefresh().execute();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new FinishRefresh().execute();
						}
					});

			message = (ImageView) view.findViewById(R.id.message);
			message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), MessageActivity.class));
				}
			});
			undealedListAdapter = new UndealedListAdapter(list, getActivity());
			orderListView.setAdapter(undealedListAdapter);
			orderListView.setOnItemClickListener(new MainListOnItemClickListener());
			// This must come after the adapter is created, because the reply handler calls
			// setViewList on undealedListAdapter.
			queryData();// 获取订单列表
		}
	}

	/**
	 * 加载更多
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The one-second pause only keeps the spinner visible; nothing is loaded in the
				// background.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// count only ever grows, and queryData does not reset it, so a later server reply is
			// shown at the enlarged size.
			count += Const.step;
			undealedListAdapter.setViewList(count);
			// onPostExecute runs on the UI thread, which is where the refresh view must be told
			// that it is done.
			orderListView.onRefreshComplete();
		}
	}

	/**
	 * 点击事件
	 */
	private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// 传递订单id到处理订单界面; the list's header takes position 0
			Intent intent = new Intent(getActivity(), ProcessOrderActivity.class);
			Bundle bund = new Bundle();
			// The ID is wrapped in a Bundle under "OrderID", and that Bundle is put as the extra
			// "OrderID"; receivers read getBundleExtra("OrderID").getSerializable("OrderID"), as
			// UploadBillActivity does.
			bund.putSerializable("OrderID", list.get(position - 1).getID());
			intent.putExtra("OrderID", bund);
			startActivity(intent);
		}
	}

	/**
	 * 获取未处理的订单列表
	 */
	public void queryData() {
		supplier = (SupplierInfo) ObjectCollection
				.LoadObject(getActivity(), "SupplierInfo");

		VolleyPost.Post(getActivity().getApplicationContext(),
				"/Supplier/QueryOrderViewList", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, "response -> " + response);
						List<OrderView> resultList = OrderViewParser.getOrderViewList(response);// 解析json数据
						// A null result, from a reply the parser cannot read, leaves the old rows
						// on screen; a non-null empty list clears them.
						if (resultList != null) {
							list.clear();
							list.addAll(resultList);
							undealedListAdapter.setViewList(count);
						}
					}

				}, null, new HashMap<String, String>() {{
			// Key carries the club ID and Value carries the status to filter on, so only that
			// club's unprocessed orders come back.
			put("Key", supplier.getClubID());
			put("Value", "未消费");
		}});
	}
}
