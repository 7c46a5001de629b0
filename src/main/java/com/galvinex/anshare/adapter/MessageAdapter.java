/*
 * Adapter that shows every Message in the list it is given, one row each, with no prefix limit.
 * getView inflates view_message only when no recycled row is passed in, keeps the row's TextViews
 * in a Holder set as the view's tag, then fills the title, content and formatted send date and
 * attaches a click listener to the process button.
 */
package com.galvinex.anshare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvinex.anshare.R;
import com.galvinex.anshare.model.Message;
import com.galvinex.anshare.utils.DateToString;
import com.galvinex.anshare.utils.LoadImg;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<Message> list;
    private Context ctx;
    private LoadImg loadImg;

    public MessageAdapter(List<Message> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
        loadImg = new LoadImg(ctx);
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so the row count follows that list's
        // current size.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder hold;
        if (view == null){
            hold = new Holder();
            view = View.inflate(ctx, R.layout.view_message, null);
            hold.title = (TextView) view.findViewById(R.id.title);
            hold.content = (TextView) view.findViewById(R.id.content);
            hold.sendDate = (TextView) view.findViewById(R.id.sendDate);
            hold.processBtn = (TextView) view.findViewById(R.id.processBtn);

            view.setTag(hold);
        }else{
            hold = (Holder) view.getTag();
        }

        // Recycled rows must be rebound to the current message
        hold.title.setText(list.get(i).getTitle());
        hold.content.setText(list.get(i).getContent());
        // The raw send date goes through DateToString.parse to get the displayed text.
        hold.sendDate.setText(DateToString.parse(list.get(i).getSendDate()));
        // A new listener is set on each bind, replacing whatever listener a recycled row still
        // carried from its previous message.
        hold.processBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    /**
     * Holds one row's TextViews so a reused row can be rebound without new lookups.
     */
    static class Holder{
        TextView title;
        TextView content;
        TextView sendDate;
        TextView processBtn;
    }
}
