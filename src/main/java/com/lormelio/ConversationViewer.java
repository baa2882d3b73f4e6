/*
 * Shows one conversation's messages, taken from the static sender field. That field must be set
 * before the activity starts, because onCreate reads it at once. The list reloads from storage on
 * every resume and whenever a "newmessage.intent" broadcast arrives, through the receiver
 * registered in onCreate and unregistered in onDestroy. The header shows the sender's title and
 * avatar image, and buttons share the conversation as plain text or delete it and close the
 * screen.
 */
package com.lormelio;

import Adapters.messagesAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import classes.sender;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

public class ConversationViewer extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView image;
    NotificationReceiver nReceiver;
    messagesAdapter adapter;
    public static sender sender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_viewer);
        nReceiver = new NotificationReceiver();
        try {
            // getSupportActionBar returns null when the theme has no action bar; the exception
            // that follows is ignored.
            getSupportActionBar().setElevation(0);
        }
        catch (Exception e){}

        IntentFilter filter = new IntentFilter();
        filter.addAction("newmessage.intent");
        // A broadcast is delivered on the main thread, so onReceive cannot run before onCreate has
        // set recyclerView.
        registerReceiver(nReceiver,filter);

        recyclerView = findViewById(R.id.recyclerView);
        image = findViewById(R.id.icon);
        // Ion decodes the avatar file asynchronously; if it fails or returns a null bitmap, the
        // result is only logged and the view is left unchanged.
        Ion.with(this)
                .load(new File(sender.getImageFileName(ConversationViewer.this)))
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap img) {
                        if (e == null){
                            if ( img != null){
                                image.setImageBitmap(img);
                                Log.e("tag4" , "image loaded");
                            }
                            else {
                                Log.e("tag4" , "image loaded but null");
                            }
                        }
                        else {
                            Log.e("tag4" , "image not loaded " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end opens the list at its bottom, where the newest messages sit.
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);
        ((TextView)findViewById(R.id.title)).setText(sender.title);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ConversationViewer.this , sender);
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(ConversationViewer.this , sender);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up messages saved while the screen was hidden.
        updateList();
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(nReceiver);
        super.onDestroy();
    }
    void updateList(){
        // Reads the stored messages, then builds a fresh adapter over the list. A new adapter is
        // needed because loadMessages replaces the list object rather than editing it.
        sender.loadMessages(this);
        adapter = new messagesAdapter(sender.messages);
        recyclerView.setAdapter( adapter);
    }
    private void share(Context context , sender sender) {
        String subject = sender.title;
        // Puts each message on its own line under a heading, e.g. "Messages from Team\nhi\n".
        String body = "Messages from " + sender.title + "\n" + sender.getMessagesAsString();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT   , body    );
        context.startActivity( Intent.createChooser(shareIntent, "Share via"));
    }
    private void delete(Context context , sender sender) {
        sender.delete(context);
        // Closes the screen once the files and the entry are removed.
        finish();
    }
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
        }
    }
}
