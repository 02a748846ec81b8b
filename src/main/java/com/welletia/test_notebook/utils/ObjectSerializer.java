/*
 * Converts objects to and from byte arrays with standard Java serialization. Bytes from serialize
 * are the input deserialize expects.
 */
package com.welletia.test_notebook.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * 对象与字节数组之间的序列化与反序列化
 *
 */
public class ObjectSerializer {

    static public Object deserialize(byte[] in) throws IOException, ClassNotFoundException {
        ObjectInputStream s = null;
        try {
            s = new ObjectInputStream(new ByteArrayInputStream(in));
            // Throws ClassNotFoundException when the stored class is not on the classpath, and
            // IOException for truncated or non-serialized bytes.
            return s.readObject();
        } finally {
            // s stays null when the stream header could not be read, and there is then nothing to
            // close.
            if (s != null) {
                s.close();
            }
        }
    }

    static public byte[] serialize(Object o) throws IOException {
        ObjectOutputStream s = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            s = new ObjectOutputStream(bos);
            // The object and everything it references must be Serializable, or
            // NotSerializableException is thrown.
            s.writeObject(o);
            return bos.toByteArray();
        } finally {
            // Closing also closes the in-memory stream, which has no effect on bytes already
            // returned.
            if (s != null) {
                s.close();
            }
        }
    }
}
