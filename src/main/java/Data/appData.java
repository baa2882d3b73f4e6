/*
 * Keeps a static cache of senders backed by sendersList.txt and records incoming message text
 * against those senders. It also lists WhatsApp image and video files, and the saved files in the
 * audio folder, from storage. newMessage is the main path: it finds or creates the sender and
 * appends the text to that sender's messages unless the same text is already stored. It then moves
 * the sender to the front, rewrites sendersList.txt, saves the picture, raises the badge count and
 * broadcasts "newmessage.intent". sendersList.txt holds senders without their messages, which are
 * saved per sender through saveMessages.
 */
package Data;

import Utils.BadgeUtils;
import Utils.FileUtils;
import Utils.prefloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import classes.UFile;
import classes.deletedFile;
import classes.msg;
import classes.sender;

import com.lormelio.NotificationService;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class appData {

    public static String whatsappMediaDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media";
    /**
     * Shared cache: findSender and deleteSender fill it when it is null or empty, every call to
     * loadSendersList replaces it, and newMessage reorders it in place.
     */
    public static List<sender> senders ;
    /**
     * Lists only files directly inside the WhatsApp Images folder, skipping subfolders, and keeps
     * jpg, jpeg and mp4 files by extension. The order is whatever File.listFiles returns, which is
     * unspecified.
     */
    public static List<UFile> getWhatsappImages(Context c) {
        Log.e("tag4","file :" + Environment.getExternalStorageDirectory().getAbsolutePath());
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images/");
        File[] files = folder.listFiles();
        List<UFile> list = new ArrayList<>();
        // folder missing or unreadable
        if (files == null) return list;
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                if (isSupportedType(files[i])) {
                    UFile file = new UFile(files[i].getPath(), 0);

                    list.add(file);
                }
            }
        }
        return list;
    }
    /**
     * Runs the same scan as getWhatsappImages over the WhatsApp Video folder, with the same
     * extension filter.
     */
    public static List<UFile> getWhatsappVideos(Context c) {
        Log.e("tag4","file :" + Environment.getExternalStorageDirectory().getAbsolutePath());
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video/");
        File[] files = folder.listFiles();
        List<UFile> list = new ArrayList<>();
        // folder missing or unreadable
        if (files == null) return list;
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                if (isSupportedType(files[i])) {
                    UFile file = new UFile(files[i].getPath(), 0);

                    list.add(file);
                }
            }
        }
        return list;
    }

    private static boolean isSupportedType(File file) {
        // Takes the lowercased text after the last dot of the whole path, so "IMG-01.JPEG" gives
        // "jpeg" and is accepted, while "a.webp" is rejected.
        String extension = file.getPath().substring(file.getPath().lastIndexOf(".") + 1, file.getPath().length()).toLowerCase();
        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("mp4") || extension == "jpg" || extension == "jpeg" || extension == "mp4") {
            return true;
        }
        return false;
    }

    public  static void deleteSender(sender s,Context context)
    {
        // Senders are matched by title. The cache is loaded first when it is empty, and the list
        // file is saved again after each removal.
        if(senders == null || senders.size() == 0) {
            senders = loadSendersList(context);
        }
        for(int i=0; i < senders.size(); i++) {

            if(s.title.equals(senders.get(i).title) || s.title == senders.get(i).title) {

                senders.remove(i);
                saveSenders(context,senders);
            }
        }
    }

    public static List<sender> getSendersList(Context c)
    {
        // Always rereads the file, which also replaces the static cache.
        return loadSendersList(c);
    }
    public  static sender findSender(Context context, String title)
    {
        // Returns the first cached sender whose title equals title, or null if none does. title
        // must be non-null.
        if(senders == null || senders.size() == 0)
        {
            senders = loadSendersList(context);
        }
        for(int i=0;i<senders.size();i++)

        {

            if(title.equals(senders.get(i).title) || title == senders.get(i).title)

            {

                return senders.get(i);

            }

        }
        return null;
    }

    
    public static List<sender> loadSendersList(Context context)
    {
        String json = FileUtils.readFile(context,"sendersList.txt");
        Log.e("tag1","senderslist.txt content " + json);
        // The parsed result replaces the cache outright, so in-memory changes that were not saved
        // are discarded.
        senders = sender.parseSenders(json);
        return senders;
}

    public static String generateRandomString(int length)
    {
        String pw = "";
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz01234567890".toCharArray();
        SecureRandom rnd = new SecureRandom();

        // Draws each character independently from the alphabet using SecureRandom. A length of
        // zero or less returns an empty string.
        for(int i = 0; i < length;i++)
            pw += chars[rnd.nextInt(chars.length)];

        return pw;
    }
    public  static boolean newMessage(String packageName,String senderName, final String text, String pictureUrl, final Bitmap senderImage, final Context context, boolean wasDeletedMesages) { // return true when needs to update the file if new message
        Log.e("message","new message recieved from " + senderName + "\npackagename :" + packageName + "\ntext :" + text);

        // findSender loads the cache first when it is empty. A sender not found there is created
        // here and enters the cache only at the add below.
        sender Sender = findSender(context,senderName);
        if(Sender == null) {
             Sender = new sender(senderName,"");
        }

        // Messages are loaded before the duplicate check, so the check sees messages already saved
        // for this sender.
        Sender.loadMessages(context);
        // Text already stored for this sender is ignored: false is returned and nothing is
        // written, badged or broadcast.
        if(Sender.hasMessage(text)) {
            Log.e("hasmessage",senderName + ":" + text + "/ so ignor");
            return false;
        }
        else {
            Log.e("no hasmessage",senderName + ":" + text);
        }
        // The timestamp is the current epoch time in milliseconds, written as a decimal string.
        msg newmsg = new msg(text,System.currentTimeMillis()+"");
        if(wasDeletedMesages)
            newmsg.wasDeletedMessages = true;
        Sender.addMsg(newmsg);
        Sender.saveMessages(context); // save messages at the sender file
        // Removing the sender and reinserting it at index 0 keeps the list newest first. For a new
        // sender the remove finds nothing and the add inserts it.
        senders.remove(Sender);
        senders.add(0,Sender); // add the new sender at the first ofthe array to sort it congirdng to timenewsest first

        // A deleted-message notice is stored as a message but does not replace the sender's last
        // message text.
        if(!wasDeletedMesages)
            Sender.lastMessage = text;
        // lastMessage is set before this save, so the rewritten list file includes it.
        saveSenders(context,senders);
        if(senderImage != null)
            FileUtils.saveBitmap(senderImage,Sender.getFileName() + ".png",context);
        else
            Log.e("tag4","bitmap is null");
        Intent intent = new Intent("newmessage.intent");
        // The badge counter is read, incremented and written back; for example, a stored 4 becomes
        // 5 in both the preference and the launcher badge.
        int badge = prefloader.LoadPref("badge",context) + 1;
        prefloader.SavePref("badge",badge + "",context);
        BadgeUtils.setBadge(context,badge);
        // The broadcast is sent last, after the files and the badge are saved.
        context.sendBroadcast(intent);
        return true;

    }

    public  static  void saveSenders(Context c,List<sender> s)
    {
        // Joins each sender's message-free JSON with commas inside brackets and saves the result
        // as sendersList.txt. For example, two senders give "[a,b]", and an empty list gives "[]".
        String json = "";
        for(int i=0 ;i<s.size();i++)
        {
            if(i > 0) json += ",";
            json += s.get(i).getJsonWithNoMessages();
        }
        FileUtils.saveFile("[" + json + "]","sendersList.txt",c);
    }

    public static List<deletedFile> getDeletedFiles(Context context)
    {
            // Lists the "audio" folder from FileUtils.getFilePath, ordered by
            // NotificationService.sortFilesByDate, and wraps every entry as a deletedFile. A
            // missing folder gives an empty list.
            List<deletedFile> files = new ArrayList<deletedFile>();
            File folder = new File(FileUtils.getFilePath("audio",context));
            if(!folder.exists()) return files;
            File[] filesArray = folder.listFiles();
            filesArray = NotificationService.sortFilesByDate(filesArray);
        for (int i = 0; i <filesArray.length; i++)
        {

            deletedFile f = new deletedFile(filesArray[i].getPath());
            files.add(f);
        }
        return files;
    }
}
