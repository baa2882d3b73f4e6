/*
 * Lists message senders in a RecyclerView; each item shows the sender's title, last message and a
 * picture loaded asynchronously with Ion. Tapping an item stores the sender in the static
 * ConversationViewer.sender field and opens that screen with a shared-element transition on the
 * picture. The more button opens a bottom sheet: Share sends the sender's messages as plain text,
 * and every other item deletes the sender. The list is the caller's own object, not a copy.
 */
package Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import classes.sender;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.lormelio.ConversationViewer;
import com.lormelio.MainActivity;
import com.lormelio.R;

import java.io.File;
import java.util.List;

import ru.whalemare.sheetmenu.SheetMenu;

public class SendersAdapter extends RecyclerView.Adapter<SendersAdapter.MyViewHolder>  {
    public  boolean online = false;
    /**
     * Looks up each item's views once; more is the button whose click opens the Options sheet.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView image,more;
        public TextView title,lastMessage;
        public  View parent;
        public MyViewHolder(View view) {
            super(view);
            parent = view;
            image = view.findViewById(R.id.icon);
            more = view.findViewById(R.id.more);
            title = view.findViewById(R.id.name);
            lastMessage = view.findViewById(R.id.lastMessage);
        }

    }



    private List<sender> list;
    public SendersAdapter(List<sender> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_item, parent, false);



            return new MyViewHolder(itemView);
    }

    public int getItemViewType(int position) {
        // Type 1 could only come from an index past the end of the list. Bound positions are all
        // under getItemCount, so they get type 0.
        if (position >= list.size() && position != 0)
            return 1;
        else
            return 0;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("position", position + "/" + this.getItemCount());




        // The sender is captured as final, so both listeners and the image callback act on this
        // item even after the holder is reused.
        final sender item = list.get(position);
        holder.title.setText(item.title);
        holder.lastMessage.setText(item.lastMessage);
        holder.parent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The static ConversationViewer.sender is the only thing that tells the new screen
                // which sender to show, because the intent carries no extras. It is set before
                // startActivityForResult.
                MainActivity.adsOnResume = true;
              ConversationViewer.sender = item;
              Intent intent = new Intent(v.getContext(),ConversationViewer.class);
                // The icon is paired with the transition name "icon" for the scene transition.
                // Both casts assume the view's context is an Activity; any other context throws
                // ClassCastException. The result returns to that activity with request code 1.
                Pair<View,String> pair = Pair.create(holder.image,"icon");
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)v.getContext(),pair);
                ((Activity)v.getContext()).startActivityForResult(intent,1,options.toBundle());
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showMenu(item,v.getContext());
            }
        });

        // The bitmap loads asynchronously from the sender's saved picture file; on error or a null
        // result only a log is written and the row keeps the default icon. The tag lets a load
        // that finishes after the holder is rebound leave it alone.
        holder.image.setImageResource(R.mipmap.ic_launcher);
        holder.image.setTag(item);
        Ion.with(holder.image.getContext()).load(new File(item.getImageFileName(holder.image.getContext()))).asBitmap().setCallback(new FutureCallback<Bitmap>() {
      
            @Override
            public void onCompleted(Exception e, Bitmap result) {
                if (holder.image.getTag() != item)
                    return;
                if(e == null)
                {
                    if(result != null)
                    {
                        holder.image.setImageBitmap(result);
                        Log.e("tag4","image loaded");
                    }
                    else
                        Log.e("tag4","image loaded but null");

                }
                else {
                    Log.e("tag4","image not loaded " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        
    }






    /**
     * The Share id calls share. Every other item id reaches the default branch and deletes the
     * target sender.
     */
    void showMenu(final sender target, final Context ctx) {


        SheetMenu.with(ctx).setTitle("Options").setMenu(R.menu.item_menu).setAutoCancel(true).setClick(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.Share:
                        SendersAdapter.this.share(ctx, target);
                        break;
                    default:
                        SendersAdapter.this.delete(ctx, target);
                        break;
                }
                return false;
            }
        }).show();
    }

    /**
     * The subject is the sender's title. The body is "Messages from <title>" on its own line,
     * followed by getMessagesAsString. The chooser lets the user pick the receiving app.
     */
    private void share(Context ctx, sender target) {
        // Senders listed from sendersList.txt carry no messages until they are loaded.
        target.loadMessages(ctx);
        String body = "Messages from " + target.title + "\n" + target.getMessagesAsString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, target.title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        ctx.startActivity(Intent.createChooser(intent, "Share via"));
    }

    private void delete(Context ctx, sender target) {
        // The position comes from indexOf, which compares with equals. It is looked up before
        // sender.delete runs and is then passed to notifyItemRemoved.
        int index = this.list.indexOf(target);
        target.delete(ctx);
        notifyItemRemoved(index);
    }

    public int getItemCount() {
        return list.size();
    }
}
