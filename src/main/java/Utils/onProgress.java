/*
 * Callback with one integer, used here for percent progress and completion.
 */
package Utils;

public interface onProgress {
    void onProgress(int progress);
}
