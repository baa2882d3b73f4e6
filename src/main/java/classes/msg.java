/*
 * Holds one message and its time, and serialises them by hand as a JSON object.
 */
package classes;

import org.json.JSONObject;

public class msg {
    public String message;
    public String time;
    public boolean wasDeletedMessages = false;
    public msg(String message , String time){
        this.message = message;
        this.time = time;
    }
    @Override
    public String toString() {
        String ret = "{\"message\":" + JSONObject.quote(message)+",\"time\":" + JSONObject.quote(time) ;
        // The deleted flag is written only when set, and parseSenderWithMessages tests only
        // whether the key is present.
        if (!wasDeletedMessages)
            return ret + "}";
        else
            return ret +",\"wasDeletedMessages\":\"true\"}";
    }
}
