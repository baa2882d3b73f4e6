/*
 * Models one conversation partner with a title, an image name, a last-message preview and a list
 * of messages, and moves it to and from JSON. parseSenders reads a list of summaries. saveMessages
 * writes the full record, messages included, and loadMessages reads it back, both using the
 * URL-encoded title as the file name. The same encoded name with ".png" appended locates the
 * avatar, and delete removes both files before dropping the entry through appData.
 */
package classes;

import Data.appData;

import Utils.FileUtils;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class sender {
    public String title;
    public String image;
    public String lastMessage ="" ;
    public List<msg> messages;
    public sender(String title , String image){
        this.title = title;
        this.image = image;
        this.messages =  new ArrayList<msg>();
    }
    /**
     * Parses a JSON array of summaries without messages; lastMessage is optional and defaults to
     * empty, while a missing title or image throws. Any failure discards the partial list and
     * returns an empty one.
     */
    public static List<sender> parseSenders(String jsonString){
        try {
            List<sender> senders = new ArrayList<>();
            JSONArray arr = new JSONArray(jsonString);
            for ( int i = 0; i <arr.length(); i++){
                String mg="";
                JSONObject obj = arr.getJSONObject(i);
                String title = obj.getString("title");
                String image = obj.getString("image");
                if (obj.has("lastMessage"))
                    mg = obj.getString("lastMessage");
                sender sr = new sender( title , image);
                sr.lastMessage = mg;
                senders.add( sr );
            }
            return senders;
        }
        catch (Exception e){
            Log.e("tag1" , "exception while parseSenders :"+ e.getMessage());
            e.printStackTrace();
            return new ArrayList<sender>();
        }
    }
    public void addMsg(msg m){
        messages.add( m);
    }
    public msg getLastMessage(){
        if (messages.size() > 0)
            return messages.get(messages.size() - 1);
        else {
            // addMsg appends, so the last index holds the newest message. For an empty list a
            // placeholder "..." message is returned without being added.
            return new msg("..." , "");
        }
    }
    public String getFileName(){
        try {
            // Encoding turns the title into a usable file name, e.g. "Mom & Dad" becomes
            // "Mom+%26+Dad"; null is returned if encoding fails.
            return URLEncoder.encode(title, "UTF-8");
        } catch (Exception e){
            Log.e("tag1" , "exception while getFileName" + e.getMessage());
        }
        return null;
    }
    public void loadMessages(Context context){
        Log.e("tag1" , "loadmessages ");
        try {
            String fileName = URLEncoder.encode(title, "UTF-8");
            String jsonString =   FileUtils.readFile( context , fileName );

            Log.e("tag1" , "loadmessages " + fileName + "/" + jsonString);
            // Only the messages list is replaced; the stored title, image and lastMessage are
            // ignored. If parsing fails, parseSenderWithMessages returns null, the dereference
            // throws inside this try, and the current list is kept.
            messages = parseSenderWithMessages(jsonString).messages;

        } catch (Exception e){
            Log.e("tag1" , "exception while loadMessages" + e.getMessage());
        }
    }
    public void saveMessages(Context context) {

        try {
            String fileName = URLEncoder.encode(title, "UTF-8");
            // toString includes the messages array, which is the form parseSenderWithMessages
            // reads back.
            String jsonString = this.toString();
            FileUtils.saveFile(jsonString,fileName , context);
        } catch (Exception e){
            Log.e("tag1" , "exception while saving sender " + e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public String toString(){
        return "{\"title\":"+JSONObject.quote(title) + ",\"image\":"+JSONObject.quote(image)+ ",\"lastMessage\":"+JSONObject.quote(lastMessage)+ ",\"messages\":" +getMessagesString() + "}";
    }
    /**
     * Produces the same object as toString without the messages key, matching the entries
     * parseSenders reads.
     */
    public String getJsonWithNoMessages(){
        return "{\"title\":"+JSONObject.quote(title) + ",\"image\":"+JSONObject.quote(image)+ ",\"lastMessage\":"+JSONObject.quote(lastMessage)+ "}";
    }
    private String getMessagesString() {
        if (messages.size() == 0)return "[]";
        String array="";
        for (int i = 0 ; i < messages.size() ; i++ ){
            // A comma goes before every element except the first, so two messages give "[a,b]".
            if ( i > 0 ){
                array += "," ;
            }
            array+= messages.get(i).toString();
        }
        return "["+array+"]";
    }
    public static sender parseSenderWithMessages(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            String title = obj.getString("title");
            String image = obj.getString("image");
            String lastMessage = "";
            if (obj.has("lastMessage"))
                lastMessage= obj.getString("lastMessage");

            // Title, image and the messages array are required; if any is missing the call throws
            // and the method returns null.
            JSONArray messages = obj.getJSONArray("messages");
            sender sender = new sender( title , image);
            sender.lastMessage = lastMessage;
            for (int i = 0 ; i < messages.length() ; i++){
                String message = messages.getJSONObject(i).getString("message");
                String time = messages.getJSONObject(i).getString("time");
                msg msg = new msg( message , time);
                // Only the key's presence is tested, so any value marks the message as deleted.
                if (messages.getJSONObject(i).has("wasDeletedMessages")) {
                    msg.wasDeletedMessages = true;
                }
                sender.addMsg(msg);
            }
            return sender;
        }catch (Exception e){
            Log.e("tag1" , "exception while parsing sender "+ e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public String getImageFileName(Context activity) {
        return FileUtils.getFilePath( getFileName() + ".png",activity);
    }

    public String getMessagesAsString() {
        String ret="";
        for (int i = 0 ; i < messages.size() ; i++){
            ret += messages.get(i).message ;
            // Every message, the last one included, is followed by a newline, e.g. "hi\nok\n".
            ret+="\n";
        }
        return ret;
    }

    public void delete(Context context) {
        FileUtils.deleteFile( getFileName() ,context);
        FileUtils.deleteFile( getFileName()+".png" , context);
        // Both file removals use getFileName, so they target the same encoded names that
        // saveMessages and getImageFileName use.
        appData.deleteSender(this , context);

    }

    public boolean hasMessage(String m) {
        // Only the newest two messages are compared: max drops after each miss and the loop stops
        // at zero. With [a, b, c], c and b are checked and a never is.
        int max = 2;
        for (int i = messages.size() - 1 ; i >= 0 ; i-- ){
            Log.e("tag2a" , "message " + messages.get(i).message);

            if (messages.get(i).message.equals( m) || messages.get(i).message == m)
                return true;
            max--;
            if (max <=0)
                break;

        }
        return false;
    }
}
