/*
 * Shows the videos returned by appData.getWhatsappVideos in a three-column grid, reusing the
 * media_fragment layout with its title set to Videos. updateLayout runs on each resume and on
 * Refresh. It needs READ_EXTERNAL_STORAGE; without it, an Allow button asks MainActivity to check
 * permissions. No broadcast receiver is registered, so the grid changes only on resume or Refresh.
 */
package fragments;

import Adapters.MediaAdapter;

import Data.appData;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import classes.UFile;

import com.lormelio.MainActivity;
import com.lormelio.R;

import java.util.List;

public class mediaIVideosFragment extends Fragment {


    RecyclerView recyclerView;
    MediaAdapter adapter;
    View buttonHolder;
    TextView textView;
    Button button;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        buttonHolder = view.findViewById(R.id.butonHolder);
        button = view.findViewById(R.id.button);
        textView = view.findViewById(R.id.text);

        // Three columns per row, so for example 7 videos fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        TextView title = view.findViewById(R.id.title);
        title.setText("Videos");

    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayout();
    }
    void updateLayout()
    {
        // Checked on every refresh, so a grant made elsewhere shows up on the next resume.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            List<UFile> lst = appData.getWhatsappVideos(getContext());

            // A new MediaAdapter is built on each refresh, so the grid always reflects the latest
            // list.
            if (lst.size() > 0) {
                adapter = new MediaAdapter(lst);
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

        } else {
            buttonHolder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            button.setText("Allow");
            textView.setText("Read Storage Permission Required");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the static MainActivity.main reference; a new grant is picked
                    // up by the next resume or Refresh.
                    MainActivity.main.checkPermissions();
                }
            });
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as mediaFragment, which is why the title is filled in onViewCreated.
        return inflater.inflate(R.layout.media_fragment, container, false);
    }
}
