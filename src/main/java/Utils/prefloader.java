/*
 * Keeps string values in one private SharedPreferences file named by DataFileName and caches the
 * handle in the static Tpdata. The load methods fetch the handle again on every call, while
 * SavePref reuses the cached one and fetches it only when it is null, so saving still works before
 * init or after destroy.
 */
package Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class prefloader {


    public static String DataFileName = "magic_wallpaper";
    public static SharedPreferences Tpdata;
    public static String StoredVarName = "sendedtrue";
    public static boolean InfoSended = false;
    public static boolean alreadyUsed = false;

    /**
     * Integers are stored as strings and parsed here; a missing key reads as "0", and a
     * non-numeric value such as "abc" also gives 0.
     */
    public static int LoadPref(String key, Context context) {
        Tpdata = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        try {
            int k = Integer.parseInt(Tpdata.getString(key, "0"));
            Log.e("prefloader Load",  key + " : " + k);
            return k;
        } catch (Exception ex) {
        }
        return 0;
    }

    public static String LoadPrefString(String key, Context context) {
        Tpdata = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        try {
            return Tpdata.getString(key, "");
        } catch (Exception ex) {
        }
        return "";
    }

    public static void SavePref(String key, String value, Context context) {

        Log.e("prefloader Save", key + " : " + value);
        if (Tpdata == null)
            Tpdata = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor SpEdit = Tpdata.edit();
        SpEdit.putString(key, value);
        // commit writes synchronously, so the value is stored before this method returns.
        SpEdit.commit();

    }

    public static void init(Context context) {
        Tpdata = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
    }

    public static void destroy() {
        if (Tpdata != null)
            Tpdata = null;
    }



}
