package Adapters;

import Utils.UMediaPlayer;
import Utils.onProgress;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import classes.deletedFile;

import com.lormelio.ImageViewer;
import com.lormelio.R;
import com.lormelio.videoPlayer;

import java.util.List;

import ru.whalemare.sheetmenu.SheetMenu;

/**
 * Recovered files, one row each with the file's title and kind. A tap opens the file in the
 * app's own player or viewer; "more" offers Delete.
 */
public class deletedFilesAdapter extends RecyclerView.Adapter<deletedFilesAdapter.MyViewHolder> {
    /**
     * Called once the last row is deleted.
     */
    public onProgress onAllItemsDeleted;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View parent;
        public ImageView more;
        public TextView title, type;

        public MyViewHolder(View view) {
            super(view);
            parent = view;
            more = view.findViewById(R.id.more);
            title = view.findViewById(R.id.name);
            type = view.findViewById(R.id.lastMessage);
        }
    }

    private List<deletedFile> list;

    public deletedFilesAdapter(List<deletedFile> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final deletedFile item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.type.setText(item.isAudio() ? "Audio" : item.isImage() ? "Image" : item.isVideo() ? "Video" : "");
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), item);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(item, v.getContext());
            }
        });
    }

    private void open(Context context, deletedFile item) {
        if (item.isAudio()) {
            UMediaPlayer.showPlayingAudioLayout(context, item);
            return;
        }
        Class<?> viewer = item.isImage() ? ImageViewer.class : item.isVideo() ? videoPlayer.class : null;
        if (viewer != null)
            context.startActivity(new Intent(context, viewer).putExtra("file", item.filePath));
    }

    /**
     * Only the delete entry acts; any other menu item is ignored.
     */
    void showMenu(final deletedFile item, final Context context) {
        SheetMenu.with(context).setTitle("Options").setMenu(R.menu.item_menu).setAutoCancel(true).setClick(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.delete)
                    delete(context, item);
                return false;
            }
        }).show();
    }

    private void delete(Context context, deletedFile item) {
        int index = list.indexOf(item);
        item.delete(context);
        list.remove(index);
        notifyItemRemoved(index);
        if (list.isEmpty())
            onAllItemsDeleted.onProgress(0);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
