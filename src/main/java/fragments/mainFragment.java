/*
 * Shows the senders stored by appData, refreshed on each resume and whenever a "newmessage.intent"
 * broadcast arrives while the view exists. updateList picks one of three states: notification
 * access missing shows a prompt with an Allow button, access granted with no senders shows a
 * listening message with the button hidden, and otherwise a RecyclerView shows a new
 * SendersAdapter. The receiver is registered on the host activity when the view is created and
 * removed when it is destroyed.
 */
package fragments;

import Adapters.SendersAdapter;

import Data.appData;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import classes.sender;

import com.lormelio.NotificationAccessHelper;
import com.lormelio.R;

import java.util.List;

public class mainFragment extends Fragment {
    /**
     * Lives from onCreateView to onDestroyView; each broadcast it receives rebuilds the list.
     */
    NotificationReceiver nReceiver;
    RecyclerView recyclerView;
    SendersAdapter adapter;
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

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so every refresh shows
     * the full current list from appData.
     */
    void updateList () {
        if (NotificationAccessHelper.CheckNotificationAccess(getContext(), false)) {

            List<sender> lst = appData.getSendersList(getContext());

            if (lst.size() > 0) {
                adapter = new SendersAdapter(lst);
                recyclerView.setAdapter(adapter);
                buttonHolder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                buttonHolder.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                textView.setText("Listenning for messages");
                // No action is possible in this state, so the button is hidden.
                button.setVisibility(View.GONE);
            }

        } else {
            buttonHolder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText("Access Notification permission required");
            button.setText("Allow");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same helper as the check above but with true; any change is picked up by the
                    // next resume or broadcast.
                    NotificationAccessHelper.CheckNotificationAccess(getContext(), true);
                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on the activity here and unregistered in onDestroyView. These two calls must
        // stay paired.
        nReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this custom action triggers a refresh.
        filter.addAction("newmessage.intent");
        getActivity().registerReceiver(nReceiver, filter);

        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super and pairs with the registration in onCreateView; each new view
        // registers a fresh receiver.
        getActivity().unregisterReceiver(nReceiver);
        super.onDestroyView();
    }


}
