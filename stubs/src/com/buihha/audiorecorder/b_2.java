// Stand-in for the buihha Mp3Recorder (a customised fork; its callers name it b_2, with the
// listener interfaces a_2, b_3 and c_2). This host has no microphone and no LAME encoder, so the
// recorder records nothing: start opens the MP3 file (named by the start time, in the temporary
// folder) and reports the volume of silence, stop hands over that file with no frames in it.
package com.buihha.audiorecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {
    /** Volume while recording, 0 to 100. */
    public interface a_2 {
        void a(double volume);
    }

    /** The finished MP3 file. */
    public interface b_3 {
        void a(File mp3);
    }

    /** The recording failed after it started. */
    public interface c_2 {
        void f_();
    }

    private a_2 volumeListener;
    private b_3 fileListener;
    private File file;

    public void a(a_2 listener) {
        volumeListener = listener;
    }

    public void a(b_3 listener) {
        fileListener = listener;
    }

    /** Nothing fails here once started, so this listener is never called. */
    public void a(c_2 listener) {
    }

    /** Starts recording. */
    public void a(long startMillis) throws IOException {
        File mp3 = new File(System.getProperty("java.io.tmpdir"), startMillis + ".mp3");
        new FileOutputStream(mp3).close();
        file = mp3;
        volumeListener.a(0);
    }

    /** Stops recording; does nothing when not recording. */
    public void a() {
        if (file != null) {
            File mp3 = file;
            file = null;
            fileListener.a(mp3);
        }
    }
}
