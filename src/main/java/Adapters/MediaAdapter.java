/*
 * Shows media files in a RecyclerView, one item per UFile path, with a thumbnail loaded by Glide
 * and a video badge for .mp4 files. Tapping an item passes the file to another app through an
 * ACTION_VIEW intent. The Options bottom sheet can delete a deletedFile, which removes it from the
 * adapter's list and notifies the view. The constructor keeps the caller's list object itself, so
 * a change made through either side is seen by both.
 */
package Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import classes.UFile;
import classes.deletedFile;
import classes.sender;

import com.bumptech.glide.Glide;
import com.lormelio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.whalemare.sheetmenu.SheetMenu;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {
    public boolean online = false;

    /**
     * Looks up the item's views once per inflated layout: image shows the thumbnail and type shows
     * the video badge.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View parent;
        public ImageView image, more, type;

        public MyViewHolder(View view) {
            super(view);
            this.parent = view;
            this.image = view.findViewById(R.id.image);
            this.type = view.findViewById(R.id.type);
        }
    }

    private List<UFile> list;

    public MediaAdapter(List<UFile> list) {
        this.list = list;
    }

    /**
     * Every view type inflates the same media_layout, so the value from getItemViewType does not
     * change how an item looks.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_layout, parent, false));
    }

    public int getItemViewType(int position) {
        // Any index below the list size, and index 0, maps to type 0. RecyclerView binds only
        // positions under getItemCount, which is the list size, so every bound item gets type 0.
        return (position < this.list.size() || position == 0) ? 0 : 1;
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.e("position", position + "/" + getItemCount());
        // The item is captured as final so the click listener opens this item's own file. The
        // listener is replaced on every bind, so a recycled holder never opens an earlier file.
        final UFile item = this.list.get(position);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                File file = new File(item.path);
                // The MIME type comes from the text after the last '.'. With no dot, lastIndexOf
                // gives -1, so the whole name is looked up. An unknown extension yields null.
                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1));
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Without the grant the receiving viewer cannot read the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".fileprovider", file), mimeTypeFromExtension);
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), mimeTypeFromExtension);
                    }
                    // If no installed app accepts this URI and MIME type, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(view.getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so it has no action of its
                // own.
                return false;
            }
        });


        // The extension is the lowercased text after the last dot of the full path, so
        // "/x/VID-1.MP4" gives "mp4".
        String extension = item.path.substring(item.path.lastIndexOf(".") + 1, item.path.length()).toLowerCase();
        if (extension.equals("mp4") || extension == "mp4") {
            holder.type.setImageResource(R.drawable.ic_video);
        } else {
            // The badge is cleared explicitly because a recycled holder may still show it from an
            // earlier video item.
            holder.type.setImageDrawable(null);
        }
        // Glide decodes the file into the thumbnail. Because the request is bound to holder.image,
        // it replaces any earlier request made for that reused view.
        Glide.with(holder.image).load(new File(item.path)).into(holder.image);
    }

    /**
     * Returns one path per item, in the same order as the adapter's positions.
     */
    List<String> getListOfStrings() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < this.list.size(); i++) {
            paths.add(this.list.get(i).path);
        }
        return paths;
    }

    /**
     * Opens the Options bottom sheet. Only the delete item has an action, and the handler returns
     * false whichever item is chosen.
     */
    void showMenu(final deletedFile fileTpDelete, final Context context) {
        SheetMenu.with(context).setTitle("Options").setMenu(R.menu.item_menu).setAutoCancel(true).setClick(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.delete:
                        MediaAdapter.this.delete(context, fileTpDelete);
                        break;
                }
                return false;
            }
        }).show();
    }

    private void share(Context context, sender sender) {
        String body = "Messages from " + sender.title + "\n" + sender.getMessagesAsString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sender.title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The index is read before anything changes, so notifyItemRemoved reports the position the
     * entry held. media.delete runs first, and then the entry leaves the shared list.
     */
    private void delete(Context context, deletedFile media) {
        int index = this.list.indexOf(media);
        media.delete(context);
        this.list.remove(index);
        notifyItemRemoved(index);
    }

    public int getItemCount() {
        return this.list.size();
    }
}
