/*
 * Converts objects to bytes with Java serialization, and ints to four big-endian bytes.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

public class Serializer {

    /**
     * Synchronized on the class; returns null when writing fails, for example on a
     * non-serializable object.
     */
    public static synchronized byte[] serialize(Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            Streams2.closeQuietly(oos);
            byte[] data = bos.toByteArray();
            bos.flush();
            Streams2.closeQuietly(bos);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] intToBytes(final int i) {
        // 32 / 8 = 4 bytes; ByteBuffer is big-endian by default, so 1 becomes 0,0,0,1.
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        bb.putInt(i);
        return bb.array();
    }
}
