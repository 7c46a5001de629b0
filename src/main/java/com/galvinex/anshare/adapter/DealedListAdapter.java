/*
 * Adapter that backs an Android list of orders but shows only the first few entries of the list it
 * is given. The constructor keeps the full list, and setViewList copies a prefix of it into
 * viewList. getCount, getItem and getView read only viewList, so the list stays empty until
 * setViewList is called. getView reuses recycled rows, keeping each row's TextViews in a Holder
 * stored as the view's tag.
 */
package com.galvinex.anshare.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvinex.anshare.R;
import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.utils.LoadImg;

import java.util.ArrayList;
import java.util.List;

public class DealedListAdapter extends BaseAdapter {

    private List<OrderView> list;
    private List<OrderView> viewList = new ArrayList<>();
    private Context ctx;
    private LoadImg loadImg;

    public DealedListAdapter(List<OrderView> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
        loadImg = new LoadImg(ctx);
    }

    @Override
    public int getCount() {
        // Counts viewList rather than list, so the shown rows follow the last setViewList call.
        return viewList.size();
    }

    @Override
    public Object getItem(int i) {
        return viewList.get(i);
    }

    /**
     * Clears viewList first so repeated calls replace the rows instead of appending. num is
     * clamped to the list size: with 5 orders and num 8, five rows are copied; num 0 or below
     * copies none. It then notifies the list to redraw.
     */
    public void setViewList(int num) {
        this.viewList.clear();
        if (num > list.size())
            num = list.size();
        for (int i = 0; i < num; i++){
            viewList.add(list.get(i));
            Log.d("Echo", viewList.get(i).getContactPerson());
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder hold;
        // A null view means no row is available for reuse, so the layout is inflated and its
        // TextViews are looked up once and cached in the tag.
        if (view == null){
            view = View.inflate(ctx, R.layout.view_dealed_order, null);
            hold = new Holder();

            hold.clubName = (TextView) view.findViewById(R.id.clubName);
            hold.itemName = (TextView) view.findViewById(R.id.itemName);
            hold.orderTime = (TextView) view.findViewById(R.id.orderTime);
            hold.total = (TextView) view.findViewById(R.id.total);
            hold.status = (TextView) view.findViewById(R.id.status);

            view.setTag(hold);
        }else{
            hold = (Holder) view.getTag();
        }

        hold.clubName.setText(viewList.get(i).getClubName());
        hold.itemName.setText(viewList.get(i).getItemName());
        hold.orderTime.setText(viewList.get(i).getOrderTime());
        // Appending "" turns the total into a string, so setText shows its value.
        hold.total.setText(viewList.get(i).getTotal() + "");
        hold.status.setText(viewList.get(i).getStatus());

        return view;
    }

    /**
     * Caches one row's TextViews so rebinding a recycled row skips findViewById.
     */
    public static class Holder {
        TextView clubName;
        TextView itemName;
        TextView orderTime;
        TextView total;
        TextView status;
    }
}
