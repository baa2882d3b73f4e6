/*
 * Shows the deleted files recorded by appData in a list titled Media, with a delete-all button and
 * an empty state that has a Refresh button. updateLayout rebuilds the adapter on resume, on each
 * "newmessage.intent" broadcast, after deleting media, on Refresh, and when the adapter calls
 * onAllItemsDeleted. Deletion first asks for confirmation and then clears the audio folder in
 * deleteMedia.
 */
package fragments;

import Adapters.deletedFilesAdapter;

import Data.appData;

import Utils.FileUtils;
import Utils.onProgress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import classes.deletedFile;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.lormelio.R;

import java.io.File;
import java.util.List;

/**
 * Lists deleted files from appData. The delete button clears the audio folder inside FileUtils'
 * app-private folder, where recovered files are saved.
 */
public class mediaFragment extends Fragment {
    NotificationReceiver nReceiver;
    RecyclerView recyclerView;
    deletedFilesAdapter adapter;
    View buttonHolder;
    TextView textView;
    Button button;
    /**
     * Handed to every new adapter so the adapter can make the fragment rebuild its layout; the
     * ActionID it passes is ignored.
     */
    onProgress onAllItemsDeleted;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onAllItemsDeleted = new onProgress() {
            @Override
            public void onProgress(int ActionID) {
                updateLayout();
            }
        };
        recyclerView = view.findViewById(R.id.recyclerView);
        buttonHolder = view.findViewById(R.id.butonHolder);
        button = view.findViewById(R.id.button);
        textView = view.findViewById(R.id.text);

        // Nothing is deleted until the user confirms in the warning dialog; Cancel only dismisses
        // it.
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog alert = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                alert
                        .setTitleText("Delete Media")
                        .setContentText("You will not be able to restore deleted media!")
                        .setConfirmText("Delete")
                        .setCancelText("Cancel")

                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                alert.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The folder is cleared and the layout refreshed before the dialog
                                // closes.
                                deleteMedia();
                                alert.dismiss();
                            }
                        })

                        .show();
            }
        });

        TextView title = view.findViewById(R.id.title);
        title.setText("Media");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void deleteMedia() {
        //delete all files in the audio folder

        ContextWrapper cw = new ContextWrapper(getContext().getApplicationContext());
        // getDir gives the app-private folder named FileUtils.foldername inside the app's data.
        File directory = cw.getDir(FileUtils.foldername, Context.MODE_PRIVATE);
        if (!directory.exists())
            directory.mkdir();


        // Only the audio subfolder is cleared. Other contents of the folder are left alone.
        File myDir=new File(directory,"audio");

        // With no audio folder there is nothing to clear, so the method returns without refreshing
        // the layout.
        if (!myDir.exists()) {
            return;
        }
        if (myDir.isDirectory()) {
            String[] children = myDir.list();
            // Each entry is deleted by name; File.delete removes files and empty folders, so a
            // non-empty subfolder stays.
            for (int i = 0; i < children.length; i++) {
                new File(myDir, children[i]).delete();
            }
        }


        // Rebuilds from appData.getDeletedFiles, not from the folder just cleared.
        updateLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayout();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(nReceiver);
        super.onDestroyView();
    }

    /**
     * Two states: with entries, a new deletedFilesAdapter is wired to onAllItemsDeleted; with
     * none, the No Media Found state appears, and its Refresh button calls this method again.
     */
    void updateLayout() {
        List<deletedFile> lst = appData.getDeletedFiles(getContext());

        if (lst.size() > 0) {
            adapter = new deletedFilesAdapter(lst);
            // Set before the adapter is attached, so the callback is ready as soon as the list
            // shows.
            adapter.onAllItemsDeleted= onAllItemsDeleted;
            recyclerView.setAdapter(adapter);
            buttonHolder.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            buttonHolder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            button.setText("Refresh");
            textView.setText("No Media Found");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLayout();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on the activity and unregistered in onDestroyView. These two calls must stay
        // paired.
        nReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("newmessage.intent");
        getActivity().registerReceiver(nReceiver, filter);

        return inflater.inflate(R.layout.media_fragment, container, false);
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast with the filtered action re-reads the list.
            updateLayout();
        }
    }
}
