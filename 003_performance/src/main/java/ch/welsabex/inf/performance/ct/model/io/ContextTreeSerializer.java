/*
 * Writes a ContextTree to a file with Java serialization and reads it back from a file, an open
 * stream or a URL. Every read goes through openObjectStream, which installs a class filter before
 * any object is read, and each read closes its stream whether it succeeds or fails.
 */
package ch.welsabex.inf.performance.ct.model.io;

import ch.welsabex.inf.performance.ct.model.ContextTree;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

public final class ContextTreeSerializer {
    /**
     * Creates or truncates the named file; the stream is closed even when writeObject throws, for
     * example on an object that is not Serializable.
     */
    public static void writeSerializedCt(String fileName, ContextTree object) throws IOException {
        ObjectOutputStream serOut = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            serOut.writeObject(object);
        } finally {
            serOut.close();
        }
    }

    private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
        final ObjectInputStream serIn;
        try {
            serIn = new ObjectInputStream(in);
        } catch (IOException ex) {
            // A stream with no valid header is closed before the error goes on.
            in.close();
            throw ex;
        }
        // Only classes under ch.welsabex.inf.performance and java packages may be deserialized; the
        // trailing !* rejects every other class.
        serIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter("ch.welsabex.inf.performance.**;java.**;!*"));
        return serIn;
    }

    public static ContextTree readSerializedCt(File file) throws IOException {
        ObjectInputStream serIn = openObjectStream(new FileInputStream(file));
        ContextTree ct = null;
        try {
            // A stream holding another type makes this cast throw ClassCastException, which is not
            // wrapped, though the finally block still closes the file.
            ct = (ContextTree) serIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            // An unknown class reaches the caller as an IOException, and the file is closed in
            // every case.
            throw new IOException(cnfe);
        } finally {
            serIn.close();
        }
        return ct;
    }

    public static ContextTree readSerializedCt(InputStream file) throws IOException {
        ObjectInputStream serIn = openObjectStream(file);
        ContextTree ct = null;
        try {
            ct = (ContextTree) serIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new IOException(cnfe);
        } finally {
            serIn.close();
        }
        return ct;
    }

    public static ContextTree readSerializedCt(String resourceName) throws IOException {
        // Any name beginning with http in any letter case, so https too, is opened as a URL;
        // everything else is taken as a local file path.
        if (resourceName.toLowerCase().startsWith("http")) {
            return readSerializedCt(new URL(resourceName).openStream());
        } else {
            return readSerializedCt(new File(resourceName));
        }
    }
}
