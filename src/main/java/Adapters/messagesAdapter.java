package Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import classes.msg;

import com.lormelio.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per saved message: its text, its time, and a mark when it was a deleted message.
 */
public class messagesAdapter extends RecyclerView.Adapter<messagesAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message, time, deleted;

        public MyViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
            deleted = view.findViewById(R.id.deleted);
        }
    }

    private List<msg> list;

    public messagesAdapter(List<msg> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        msg item = list.get(position);
        holder.message.setText(item.message);
        // msg.time holds System.currentTimeMillis() as text.
        holder.time.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(Long.parseLong(item.time))));
        holder.deleted.setVisibility(item.wasDeletedMessages ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
