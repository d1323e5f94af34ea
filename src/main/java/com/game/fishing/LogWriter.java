/*
 * Appends each received string to log.txt in the Android/MPP folder of external storage. It writes
 * only while the application reports storage mounted and logging enabled, and otherwise drops the
 * data.
 */
package com.game.fishing;

import android.os.Environment;

import com.game.fishing.callback.DataListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class LogWriter
        implements DataListener {
    final GameApplication application;

    LogWriter(GameApplication application) {
        this.application = application;
    }

    public final void onData(Object data) {
        // The cast throws ClassCastException if the data is not a String.
        data = (String) data;
        if (this.application.storageMounted && this.application.loggingEnabled) {
            File folder = new File(Environment.getExternalStorageDirectory(), "Android/MPP");
            // mkdirs also creates any missing parent folders.
            if (!folder.exists())
                folder.mkdirs();
            File file = new File(folder, "/log.txt");
            FileWriter writer = null;
            try {
                // The true flag opens the file in append mode, so each entry goes after the
                // existing contents.
                writer = new FileWriter(file, true);
                writer.append((String) data);
                writer.flush();
                writer.close();
            } catch (IOException ioe) {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (IOException ioe2) {
                    }
                // An I/O failure is swallowed and that entry is lost. Any other Throwable is
                // rethrown after the writer is closed.
                return;
            } catch (Throwable t) {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (IOException ioe2) {
                    }
                throw t;
            }
            try {
                writer.close();
            } catch (IOException ioe2) {
            }
        }
    }
}
