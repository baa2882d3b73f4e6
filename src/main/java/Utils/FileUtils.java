/*
 * Stores, reads, lists and deletes app files inside one private directory returned by getDir for
 * the name in foldername, so every method resolves its paths against that same root. Text is
 * written and read back as default-charset bytes of a string, bitmaps are written as PNG and
 * decoded back with optional scaling, and raw streams are copied into a subfolder of the root.
 * Failures are mostly printed and swallowed, so callers get an empty string, an empty array or
 * null rather than an exception.
 */
package Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Mutable static name of the root directory; changing it sends every later call to a different
     * directory under the app's private storage.
     */
    public static String foldername = "AppData";

    /**
     * Deletes fileName from the root if it exists; a missing file does nothing, and the boolean
     * result of delete is not checked.
     */
    public static void deleteFile(String fileName, Context pContext) {
        ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
        // getDir already creates the directory when it is absent, so the mkdir branch only matters
        // if that creation failed.
        File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File myPath = new File(directory, fileName);
        if (myPath.exists()) {
            myPath.delete();
        }
    }

    /**
     * Writes data to fileName in the root, replacing any earlier content, and returns the absolute
     * path of the root directory, not of the file. A write failure is only logged, so the returned
     * path does not show whether the save worked.
     */
    public static String saveFile(String data, String fileName, Context pContext) {

        Log.e("tag1", "saving file  " + foldername + "/" + fileName);
        ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
        File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File file = new File(directory, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data.getBytes());

        } catch (Exception e) {
            Log.e("tag1", "error write file : " + e.getMessage());

            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("tag1", "error saving file :" + e.getMessage());

                    e.printStackTrace();
                }
            }
        }

        return directory.getAbsolutePath();
    }


    /**
     * Copies data into folderName/fileName under the root and creates the subfolder when needed.
     * The parameter folderName picks the subfolder, while the static foldername still picks the
     * root. The input stream is not closed here, so whoever passed it in must close it.
     */
    public static void saveInputStreal(InputStream data, String folderName, String fileName, Context pContext) {
        try {
            ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
            File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }

            File myPath = new File(directory, folderName);
            if (!myPath.exists()) {
                myPath.mkdir();
            }

            File file = new File(myPath, fileName);
            OutputStream output = new FileOutputStream(file);

            try {
                // Copies in 4096-byte chunks until read returns -1, writing only the count
                // actually read; a 10000-byte stream is written as 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];

                int read;
                while ((read = data.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.close();
                output.flush();
                Log.e("fileCach", "input stream saved to " + folderName + "/" + fileName);

            } catch (Exception e) {
                Log.e("fileCach", "exception saving input stream :" + e.getMessage());

                e.printStackTrace();
            } finally {
                output.close();
            }
        } catch (Exception e) {
            Log.e("fileCach", " 2 exception saving input stream :" + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Lists the entry names inside the dir subfolder of the root, or returns an empty array when
     * the root or subfolder is missing. File.list returns null when the path exists but is not a
     * directory, so callers can still get null.
     */
    public static String[] getFilesInDir(String dir, Context pContext) {

        ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
        File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            return new String[0];
        }
        File myPath = new File(directory, dir);
        if (!myPath.exists()) {
            return new String[0];
        }
        return myPath.list();
    }

    /**
     * Same listing for the root itself, so subfolders made by saveInputStreal appear alongside
     * plain files.
     */
    public static String[] getFilesInDir(Context pContext) {
        ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
        File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            return new String[0];
        }
        return directory.list();
    }

    /**
     * Returns the whole content of FILENAME as a string, or an empty string when the file is
     * missing or cannot be opened, so an empty file and an absent one look the same to callers.
     */
    public static String readFile(Context context, String FILENAME) {

        Log.e("tag1", "read file :" + foldername + "/" + FILENAME);
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        try {
            File myPath = new File(directory, FILENAME);
            if (!myPath.exists()) {
                return "";
            }
            FileInputStream fis = new FileInputStream(myPath);
            // The buffer is sized to the file length so one read can take the whole file; a
            // 12-byte file gives a 12-byte array, which is decoded with the default charset.
            byte[] data = new byte[(int) myPath.length()];
            try {
                fis.read(data);
            } catch (Exception ignored) {
            }
            try {
                fis.close();
            } catch (Exception ignored) {
            }

            return new String(data);
        } catch (Exception e) {
            Log.e("tag1", "read file exception" + FILENAME + "/" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes bitmap as PNG into fileName in the root; PNG is lossless, so the quality value of
     * 100 has no effect. Like saveFile, it returns the root directory's path, and a failed
     * compress is only printed.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, Context pContext) {

        ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
        File directory = cw.getDir(foldername, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File file = null;
        FileOutputStream fos = null;
        Log.e("tag1", "saving bitmap");
        file = new File(directory, fileName);

        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Log.e("tag1", "bitmap savved " + fileName);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.e("tag1", "error saving file :" + e.getMessage());
                }
            }
        }

        return directory.getAbsolutePath();
    }


    /**
     * Decodes filename from the root and resizes it to widht by height only when both are
     * non-zero, so a 400x300 image asked for 200 by 0 comes back at 400x300. Returns null when the
     * file is missing, cannot be decoded, or any step throws.
     */
    public static Bitmap loadImageFromStorage2(String filename, Context pContext, int widht, int height) {

        try {
            ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
            File directory = cw.getDir(foldername, Context.MODE_PRIVATE);

            File f = new File(directory, filename);
            // Unlike the save methods, this does not create the root; a missing root or file
            // throws FileNotFoundException, which is caught below and gives null.
            FileInputStream stream = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(stream);
            stream.close();
            if (b == null) {
                return null;
            }

            if (widht != 0 && height != 0)
                b = Bitmap.createScaledBitmap(b, widht, height, false);

            Log.e("bmpg loaded width", b.getWidth() + "");
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the path of filename inside the root without checking that the file exists, so it can
     * name a file that has not been written yet.
     */
    public static String getFilePath(String filename, Context pContext) {

        try {
            ContextWrapper cw = new ContextWrapper(pContext.getApplicationContext());
            File directory = cw.getDir(foldername, Context.MODE_PRIVATE);

            File f = new File(directory, filename);


            return f.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
