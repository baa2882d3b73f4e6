/*
 * Wraps a file path, derives the file's name and extension by string slicing, and classifies the
 * file as audio, video or image by extension. It can also remove the file from storage.
 */
package classes;

import Utils.FileUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class deletedFile {
    public String filePath;
    /**
     * Leaves filePath null, so getTitle returns an empty string; the udate subclass relies on this
     * constructor.
     */
    deletedFile(){}
    public deletedFile(String filePath){
        this.filePath = filePath;
    }

    public  String getTitle(){
        if ( this.filePath == null || this.filePath.length() == 0)
            return "";
        // Takes everything after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg"; a path without a
        // slash is returned whole because lastIndexOf gives -1 and -1 + 1 is 0.
        return filePath.substring( filePath.lastIndexOf("/") + 1 , filePath.length()  );
    }
    public String getExtention(){
        String title = getTitle();
        Log.e("tag11" , "geting extention of " + this.filePath + "/ title :" + title);
        // A title without a dot is returned whole, so "photo" yields "photo" as the extension.
        return title.substring( title.lastIndexOf(".") + 1 , title.length());
    }
    public void delete(Context context){
        // Both removals run in order: the FileUtils call first, then the file at the raw path is
        // deleted if it still exists.
        FileUtils.deleteFile(filePath, context);
        File f = new File( filePath);
        if (f.exists()){
            f.delete();
        }
    }

    public boolean isAudio(){
        // Compared in lower case, so "OPUS" also counts.
        String extention = getExtention().toLowerCase();
        return extention.equals("opus") || extention == "opus";
    }
    public boolean isVideo(){
        String extention = getExtention().toLowerCase();
        return extention.equals("mp4") || extention == "mp4";
    }
    public boolean isImage(){
        String extention = getExtention().toLowerCase();
        return extention.equals("jpg") || extention == "jpg"
                || extention.equals("jpeg") || extention == "jpeg";
    }

}
