/*
 * Turns a Serializable object into bytes with standard Java object serialization and reads such
 * bytes back into an object. Both methods catch every exception and return null instead of
 * throwing. Each closes its stream in finally whether or not the write or read succeeded.
 */
package oracle.iam.consoles.faces.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Level;

/**
 * Serialization utilities.
 */
public class SerializationUtils {
    
    private SerializationUtils() {
    }

    /**
     * Serialize object.
     *
     * @param obj
     * @return byte[]
     */
    public static byte[] serialize(final Serializable obj) {
        byte[] output = null;
        ObjectOutput out = null;
        try {
            //serialize
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteStream);
            out.writeObject(obj);
            // output is assigned only after writeObject completes, so any failure leaves it null.
            output = byteStream.toByteArray();
        } catch (Exception e) {          
            __.LOGGER.log(Level.WARNING, e.getMessage());
            __.LOGGER.log(Level.FINEST, "", e);
        } finally {
            try {
                // out stays null when the ObjectOutputStream constructor fails, so close is
                // skipped. A failing close is caught on its own and does not change the returned
                // bytes.
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                __.LOGGER.log(Level.WARNING, e.getMessage());
                __.LOGGER.log(Level.FINEST, "", e);
            }
        }
        return output;
    }

    /**
     * Deserialize bytes.
     *
     * @param bytes
     * @return Object
     */
    public static Object deserialize(final byte[] bytes) {
        Object output = null;
        ObjectInput in = null;
        try {
            // A null array fails in the ByteArrayInputStream constructor and is caught like any
            // other error, giving null.
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            in = new ObjectInputStream(byteStream);
            // Only the first object in the bytes is read. A null result can mean either a failure
            // or a serialized null.
            output = in.readObject();
        } catch (Exception e) {
            __.LOGGER.log(Level.WARNING, e.getMessage());
            __.LOGGER.log(Level.FINEST, "", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                __.LOGGER.log(Level.WARNING, e.getMessage());
                __.LOGGER.log(Level.FINEST, "", e);
            }
        }
        return output;
    }
    
}
