/*
 * Adapter that backs an Android list of pending orders, showing only a prefix of the list it
 * receives. The constructor keeps the full list and starts viewList empty; setViewList builds a
 * fresh viewList from the first entries and notifies the list. getCount, getItem and getView read
 * only viewList, so no rows appear before setViewList runs. Each row, inflated from
 * view_undealed_order or reused, shows club, item, order time, amount and contact details, with
 * its TextViews cached in a Holder kept as the view's tag.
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

public class UndealedListAdapter extends BaseAdapter {

    private List<OrderView> list;
    private List<OrderView> viewList;
    private Context ctx;
    private LoadImg loadImg;

    public UndealedListAdapter(List<OrderView> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
        // Starts empty, so getCount is 0 until setViewList fills it.
        viewList = new ArrayList<>();
        loadImg = new LoadImg(ctx);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object getItem(int i) {
        return viewList.get(i);
    }

    public void setViewList(int num) {
        // Swaps in a new empty list, and the first notify reports that empty state before the rows
        // are refilled.
        this.viewList = new ArrayList<>();
        notifyDataSetChanged();
        // Clamps num to the list size: 3 orders and num 10 copy three rows; num 0 or below copies
        // none.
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder hold;
        // With no recycled row, the layout is inflated and its TextViews are looked up once and
        // stored in the tag.
        if (view == null){
            view = View.inflate(ctx, R.layout.view_undealed_order, null);
            hold = new Holder();

            hold.clubName = (TextView) view.findViewById(R.id.clubName);
            hold.itemName = (TextView) view.findViewById(R.id.itemName);
            hold.orderTime = (TextView) view.findViewById(R.id.orderTime);
            hold.mount = (TextView) view.findViewById(R.id.mount);
            hold.contactPerson = (TextView) view.findViewById(R.id.contactPerson);
            hold.contactNumber = (TextView) view.findViewById(R.id.contactNumber);
            hold.processBtn = (TextView) view.findViewById(R.id.processBtn);

            view.setTag(hold);
        }else{
            hold = (Holder) view.getTag();
        }

        // Six fields are rebound for each position; the process button's text is left as the
        // layout sets it.
        hold.clubName.setText(viewList.get(i).getClubName());
        hold.itemName.setText(viewList.get(i).getItemName());
        hold.orderTime.setText(viewList.get(i).getOrderTime());
        // Appending "" turns the amount into a string, so setText shows its value.
        hold.mount.setText(viewList.get(i).getMount() + "");
        hold.contactPerson.setText(viewList.get(i).getContactPerson());
        hold.contactNumber.setText(viewList.get(i).getContactNumber());

        return view;
    }

    /**
     * Caches one row's TextViews; getView fills only the ones it binds.
     */
    public static class Holder {
        TextView clubName;
        TextView itemName;
        TextView orderTime;
        TextView total;
        TextView mount;
        TextView contactPerson;
        TextView contactNumber;
        TextView status;
        TextView processBtn;
    }
}
