package Utils;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches a folder and, through one child observer each, every folder below it as they stand when
 * startWatching runs. Each event reaches the listener with the file it concerns and FileObserver's
 * raw event value.
 */
public class RecursiveFileObserver extends FileObserver {

    public interface EventListener {
        void onEvent(int event, File file);
    }

    private final String path;
    private final EventListener listener;
    private final List<RecursiveFileObserver> children = new ArrayList<>();

    public RecursiveFileObserver(String path, EventListener listener) {
        super(path, ALL_EVENTS);
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void startWatching() {
        stopWatching();
        File[] files = new File(path).listFiles();
        // A missing folder is not watched, as on Android, where watching it fails quietly.
        if (files == null)
            return;
        super.startWatching();
        for (File file : files) {
            if (file.isDirectory())
                children.add(new RecursiveFileObserver(file.getPath(), listener));
        }
        for (RecursiveFileObserver child : children)
            child.startWatching();
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
        for (RecursiveFileObserver child : children)
            child.stopWatching();
        children.clear();
    }

    @Override
    public void onEvent(int event, String file) {
        listener.onEvent(event, file == null ? new File(path) : new File(path, file));
    }
}
