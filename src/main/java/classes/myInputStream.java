/*
 * Wraps a file with an input stream that is opened lazily and can be closed and reopened. Two
 * wrappers can be compared by path, and the stream can be handed to FileUtils to be stored under
 * "audio" with the file's name and then closed. The stream field is null whenever no stream is
 * open.
 */
package classes;

import Utils.FileUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class myInputStream {
    public File file;
    public String path;
    public FileInputStream inputStream;
    public myInputStream(File file){
        this.file = file;
        this.path = file.getPath();
    }
    public void open(){
        // Opening twice reuses the stream that is already open; if opening fails, the field stays
        // null.
        if (inputStream != null)
            return;
        try {
            inputStream = new FileInputStream(file);
            Log.e("fileCach" , "inputstream file opened :"+ path);
        } catch (Exception e) {
            Log.e("fileCach" , "inputstream  exception openinig inputStream "+e.getMessage());
            e.printStackTrace();
        }
    }
    public boolean isEquals(myInputStream other){
        if (this.path == other.path)return true;
        // Compares the path text, so two wrappers of the same path match even when the strings are
        // distinct objects.
        if (this.path.equals(other.path))return true;
        return false;
    }
    public void close() {
        if (inputStream == null)
            return;
        try {
            inputStream.close();
            inputStream = null;
            Log.e("fileCach" , "inputstream file closed :"+ path);

        } catch (Exception e) {
            Log.e("fileCach" , "inputstream exception closing inputStream "+e.getMessage());
            e.printStackTrace();
        }
    }

    public void saveAndClose(Context context) {
        Log.e("fileCach" , "saving file to cach "+ path);
        // When the stream was never opened, nothing is saved and nothing needs closing.
        if (inputStream == null)
            return;
        FileUtils.saveInputStreal(inputStream ,"audio" , file.getName() , context);
        close();


    }
}
