package com.lormelio;

import Data.SupportedLanguages;
import Data.appData;

import Utils.RecursiveFileObserver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import classes.myInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationService extends NotificationListenerService {


    private NLServiceReceiver nlservicereciver;
    public static final String PRIMARY_NOTIF_CHANNEL = "default";
    public static NotificationService service;
    public static String NOTIFICATION_CHANNEL_ID = "1321";
    public static int NOTIFICATION_ID = 1321;

    // insertion sort, newest first
    public static File[] sortFilesByDate(File[] files) {
        if (files == null)
            return new File[0];
        for (int i = 0; i < files.length; i++) {
            for (int j = i; j > 0; j--) {
                Date dateJ = new Date(files[j].lastModified());
                Date dateJPlus1 = new Date(files[j - 1].lastModified());
                if (dateJ.after(dateJPlus1)) {
                    File tmp = files[j];
                    files[j] = files[j - 1];
                    files[j - 1] = tmp;
                }
            }
        }
        return files;
    }


    public static void start(Context context) {
        if (service == null) {
            Log.e("tag1", "NotificationService start");
            context.startService(new Intent(context, NotificationService.class));
        } else
            Log.e("tag1", "NotificationService ignored cause already running");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // keep service up & running
    }




    List<myInputStream> inputStreams = new ArrayList<>();
    int maxInputStreams =20;

    void initInputStreams() {
        List<myInputStream> closeOnes = new ArrayList<>();
        if (inputStreams != null && inputStreams.size() > 0) {
            closeOnes = new ArrayList<>();
            for (int i = 0; i < inputStreams.size(); i++) {
                closeOnes.add(inputStreams.get(i));
            }
            inputStreams.clear();
        }
        Log.e("fileCach", "initInputStreams");
        File audioFolder = new File(appData.whatsappMediaDirectoryPath + "/WhatsApp Voice Notes");
        File imagesFolder = new File(appData.whatsappMediaDirectoryPath + "/WhatsApp Images");
        File videoFolder = new File(appData.whatsappMediaDirectoryPath + "/WhatsApp Video");
        Log.e("fileCach ", "imagescound " + imagesFolder.length());
        inputStreams = new ArrayList<>();
        boolean audiosoundAvailable   = audioFolder.exists();
        boolean imagescountAvailable  = imagesFolder.exists();
        boolean videoscountAvailable  = videoFolder.exists();
        List<myInputStream> fullInputStreams = new ArrayList<>();
        int count = 30;
        if (imagescountAvailable) {
            File[] imageFiles = sortFilesByDate(imagesFolder.listFiles());
            int imagecount = count;
            if (imageFiles.length < imagecount) {
                imagecount = imageFiles.length;
            }
            for (int i = 0; i < imageFiles.length; i++) {
                fullInputStreams.add(new myInputStream(   imageFiles[i]  ));
            }
            for (int i = 0; i < imagecount; i++) {
                if (!imageFiles[i].isDirectory()) {
                    inputStreams.add(0, new myInputStream(   imageFiles[i]  ));
                    Log.e("fileCach ", "fileFound :" + imageFiles[i].getPath());
                }
            }
        }
        if (videoscountAvailable) {
            File[] videoFiles = sortFilesByDate(videoFolder.listFiles());
            int videocount = 20;
            if (videoFiles.length < videocount) {
                videocount = videoFiles.length;
            }
            for (int i = 0; i < videoFiles.length; i++) {
                fullInputStreams.add(new myInputStream(   videoFiles[i]  ));
            }
            for (int i = 0; i < videocount; i++) {
                if (!videoFiles[i].isDirectory()) {
                    inputStreams.add(0, new myInputStream(   videoFiles[i]  ));
                    Log.e("fileCach ", "fileFound :" + videoFiles[i].getPath());
                }
            }
        }
        if (audiosoundAvailable) {
            File[] audioFiles = sortFilesByDate(audioFolder.listFiles());
            for (int i = 0; i < audioFiles.length; i++) {
                if (audioFiles[i].isDirectory()) {
                    File[] fileList = audioFiles[i].listFiles();
                    for (int j = 0; j < fileList.length; j++) {
                            fullInputStreams.add(new myInputStream(   fileList[j]  ));
                    }
                }
            }
            boolean breakDone = false;
            for (int i = 0; i < audioFiles.length; i++) {
                if (audioFiles[i].isDirectory()) {
                    Log.e("fileCach ", "directory found :" + audioFiles[i].getPath());
                    File[] fileList = sortFilesByDate(audioFiles[i].listFiles());
                    int distCount = 10;
                    for (int j = 0; j < fileList.length; j++) {
                        if (!fileList[j].isDirectory()) {
                            Log.e("fileCach ", "fileFound :" + fileList[j].getPath());
                            inputStreams.add(0, new myInputStream(   fileList[j]   ));
                            count--;
                            distCount--;
                            if (count <= 0) {
                                breakDone = true;
                                //load only 30 audio files in total ;)
                                break;
                            }
                            if (distCount <= 0) {
                                //load only 10 files from each directory ;)
                                break;
                            }
                        }
                    }
                    if( breakDone ){
                        break;
                    }
                }
            }
        }
        if( closeOnes != null ){
            for( int i=0;i<closeOnes.size();i++){
                myInputStream sis = closeOnes.get(i);
                for( int j=0;j<inputStreams.size();j++){
                    if( inputStreams.get(j).isEquals(sis)){
                        inputStreams.get(j).inputStream = sis.inputStream;
                        break;
                    }
                }
            }
            for( int i=0;i<closeOnes.size();i++) {
                myInputStream sis = closeOnes.get(i);
                boolean found = false;
                for( int j=0;j<fullInputStreams.size();j++ ){
                    if( fullInputStreams.get(j).isEquals(sis) ){
                        found = true;
                        break;
                    }
                }
                if( !found){
                    Log.e("filecachdeleted",""+sis.path);
                    inputStreamFileDeleteDetected(sis, sis.path);
                }
            }
        }
        for (int i = 0; i < inputStreams.size(); i++) {
            inputStreams.get(i).open();
        }
    }



    boolean existInList( List<myInputStream> list , myInputStream ins ){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(ins)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sampleapp.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(nlservicereciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(nlservicereciver, filter);
        }
        Log.e("tag1", "NotificationService created");
        initInputStreams();
        initFileObserver();
        if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            h.postDelayed(r,5000);
        }

    }

    @Override
    public void onDestroy() {
        audiofileObserver.stopWatching();
        ImagefileObserver.stopWatching();
        VideofileObserver.stopWatching();
        service = null;
        Log.e("tag1", "NotificationService destroyed");
        unregisterReceiver(nlservicereciver);
        super.onDestroy();
    }
    RecursiveFileObserver audiofileObserver;
    RecursiveFileObserver ImagefileObserver;
    RecursiveFileObserver VideofileObserver;
    RecursiveFileObserver.EventListener fileEventListener;
    private void initFileObserver() {
        fileEventListener = new RecursiveFileObserver.EventListener() {
            @Override
            public void onEvent(int event, File file) {
                if( event == RecursiveFileObserver.ACCESS){
                    return;
                }
                switch (event) {
                    case RecursiveFileObserver.ACCESS:
                        Log.e("filecach1", "inside Access");
                        break;
                    case RecursiveFileObserver.ALL_EVENTS:
                        Log.e("filecach1", "inside AllEvents");
                        break;
                    case RecursiveFileObserver.ATTRIB:
                        Log.e("filecach1", "inside attrib");
                        break;
                    case RecursiveFileObserver.CLOSE_NOWRITE:
                        Log.e("filecach1", "inside CLOSE_NOWRITE");
                        break;
                    case RecursiveFileObserver.CLOSE_WRITE:
                        Log.e("filecach1", "inside CLOSE_WRITE");
                        break;
                    case RecursiveFileObserver.CREATE:
                        Log.e("filecach1", "inside CREATE");
                        break;
                    case RecursiveFileObserver.DELETE:
                        //detected deleting of this
                        Log.e("filecach1", "inside delete " + file.exists());
                        fileDeleted( file );
                        break;
                    case RecursiveFileObserver.DELETE_SELF:
                        fileDeleted(file);
                        Log.e("filecach1", "inside delete self " + file.exists());
                        break;
                    case RecursiveFileObserver.MODIFY:
                        Log.e("filecach1", "inside MODIFY");
                        break;
                    case RecursiveFileObserver.MOVE_SELF:
                        Log.e("filecach1", "inside MOVE_SELF");
                        break;
                    case RecursiveFileObserver.MOVED_FROM:
                        Log.e("filecach1", "inside MOVED_FROM");
                        break;
                    case RecursiveFileObserver.MOVED_TO:
                        Log.e("filecach1", "inside MOVED_TO");
                        initInputStreams();
                        rewatchFolders();
                        break;
                    case RecursiveFileObserver.OPEN:
                        Log.e("filecach", "inside OPEN");
                        break;
                    case 32768:
                        Log.e("filecach1", "inside 32768");
                        break;
                    case 1073741825:
                        Log.e("filecach1", "inside delete self");
                        break;
                }
            }
        };

        audiofileObserver = new RecursiveFileObserver(appData.whatsappMediaDirectoryPath + "/WhatsApp Voice Notes", fileEventListener);
        ImagefileObserver = new RecursiveFileObserver(appData.whatsappMediaDirectoryPath + "/WhatsApp Images", fileEventListener);
        VideofileObserver = new RecursiveFileObserver(appData.whatsappMediaDirectoryPath + "/WhatsApp Video", fileEventListener);
        audiofileObserver.startWatching();
        ImagefileObserver.startWatching();
        VideofileObserver.startWatching();


    }
    private void rewatchFolders() {
        audiofileObserver.stopWatching();
        ImagefileObserver.stopWatching();
        VideofileObserver.stopWatching();
        //init the observers again
        initFileObserver();
    }

    void fileDeleted(File file) {

        Log.e("filecach1", "file deleted detected " + file.getPath());
        myInputStream ins = getSavedInputStream(file);
        if (ins != null) {
            Log.e("fileCach1", "deleted file found in saved input streams "+file.getPath()+"/////"+file.getName());
            ins.saveAndClose(this);
            sendBroadcast(new Intent("newmessage.intent"));
        } else {
            Log.e("fileCach1", "deleted file no found in saved input streams " + file.getPath() );
        }
    }
    void inputStreamFileDeleteDetected(myInputStream ins, String filePath) {

        Log.e("filecach1", "input stream file delete detected :" + filePath);
        ins.saveAndClose(this);
        sendBroadcast(new Intent("newmessage.intent"));
    }

    private myInputStream getSavedInputStream(File file) {
        for (int i = 0; i < inputStreams.size(); i++) {
            if (inputStreams.get(i).path == file.getPath() || inputStreams.get(i).path.equals(file.getPath())) {
                return inputStreams.get(i);
            }
        }
        return null;
    }
    Handler h = new Handler();
    Runnable r = new Runnable() {
        @Override
        public void run() {
            initInputStreams();
            h.postDelayed(this, 2000);
        }
    };
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if( packageName == "com.whatsapp" || packageName.equals("com.whatsapp")) {
            if (sbn == null) {
                Log.e("notifPost", "notif skiped sbn is null");
                return;
            }
            String ticker = "";
            if (sbn.getNotification().tickerText != null) {
                ticker = sbn.getNotification().tickerText.toString();
            }
            if (sbn.isOngoing()) {
                Log.e("notifPost", "notif skiped cause ongoing notif");
                return;
            }

            Bundle extras = null;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    extras = sbn.getNotification().extras;
                }
            } catch (Exception ex) {
                Log.e("notifPost", "exception something went wrong :" + ex.getMessage());
                ex.printStackTrace();
                return;
            }
            String title = "";
            String subText = "";
            Bitmap bmp = null;
            if (extras == null) return;
            try {
                title = extras.getString("android.title");
                subText = extras.getCharSequence("android.text").toString();
                if (sbn.getNotification().largeIcon != null) {
                    bmp = sbn.getNotification().largeIcon;
                }
            } catch (Exception ex) {
                Log.e("notifPost", "exception something went wrong while reading title text .. :" + ex.getMessage());
            }
            boolean deletedFlag = false;
            if( SupportedLanguages.isDeletedMessage(subText)){
                Log.e("notifPost", "handel deleted message here :"+title+"/"+subText);
                deletedFlag = true;
            }
            if( SupportedLanguages.isNewMessagesText(title)||SupportedLanguages.isNewMessagesText(subText)){ //not to handle "New Messages" text
                Log.e("notifPost", "new message notification detected so ignored :"+title+"/"+subText);
                return;
            }
            if (ticker.length() == 0) {
                Log.e("notifPost", "old title " + title);
                if (title.indexOf(" (") != -1 ) {
                    title = title.substring(0, title.indexOf(" ("));
                    Log.e("notifPost", "new title " + title);
                }
            }
            if (title.indexOf(":") != -1) {
                title = title.substring(0, title.indexOf(":"));
                Log.e("notifPost", ": detected new title is :" + title);
            }


            Log.e("notifPost", "notification  :" + packageName + "/" + ticker + "/" + title + "/" + subText + "/");
            Intent msgrcv = new Intent("Msg");
            msgrcv.putExtra("package", packageName);
            msgrcv.putExtra("ticker", ticker);
            msgrcv.putExtra("title", title);
            msgrcv.putExtra("text", subText);
            if( bmp != null){
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);                byte[] byteArray = stream.toByteArray();
                msgrcv.putExtra("icon",byteArray);
            }
            String msgTime = ""+System.currentTimeMillis();
            Log.e("notifPost", "Fullmessage " + title + "/" + subText);
            boolean newFileDetected = appData.newMessage( packageName , title , subText  , msgTime , bmp , this,deletedFlag );
            if( newFileDetected ){
                if( deletedFlag){
                    handelDeletedMessages();
                }
            }
        }
    }
    private void handelDeletedMessages() {
        showNotification(   );
    }

    public void showNotification() {
        NOTIFICATION_ID = (int) (Math.random() * 1000000);
        NOTIFICATION_CHANNEL_ID = NOTIFICATION_ID+"";
        createNotificationChannel();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle("Deleted Message Detected").setContentText("Click to view it now").setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(NOTIFICATION_ID, builder.build());

    }
    void createNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, PRIMARY_NOTIF_CHANNEL,
                    NotificationManager.IMPORTANCE_HIGH
            );

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(sbn, rankingMap, reason);
        Log.i("tag6", "********** onNOtificationRemoved 1 ");
    }


    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("command").equals("clearall")) {
                NotificationService.this.cancelAllNotifications();
            } else if (intent.getStringExtra("command").equals("list")) {
                Intent i1 = new Intent("com.sampleapp.NOTIFICATION_LISTENER_EXAMPLE");
                i1.setPackage(getPackageName());
                i1.putExtra("notification_event", "=====================");
                sendBroadcast(i1);
                int i = 1;
                for (StatusBarNotification sbn : NotificationService.this.getActiveNotifications()) {
                    Intent i2 = new Intent("com.sampleapp.NOTIFICATION_LISTENER_EXAMPLE");
                    i2.setPackage(getPackageName());
                    i2.putExtra("notification_event", i + " " + sbn.getPackageName() + "\n");
                    sendBroadcast(i2);
                    i++;
                }
                Intent i3 = new Intent("com.sampleapp.NOTIFICATION_LISTENER_EXAMPLE");
                i3.setPackage(getPackageName());
                i3.putExtra("notification_event", "===== Notification List ====");
                sendBroadcast(i3);
            }
        }
    }
}
