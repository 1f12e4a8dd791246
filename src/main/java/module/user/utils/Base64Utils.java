/*
 * Converts bitmaps to and from Base64 text, with an optional gzip layer over that text.
 * bitmapToBase64 encodes the bitmap as JPEG, Base64-encodes it and then optionally passes the
 * result through compressString. base64ToBitmap reverses these steps and calls unCompressString
 * first when asked. The compressed form is gzip bytes held in a String through ISO-8859-1, so both
 * sides must use the same flag. IOExceptions print a stack trace and produce null instead of
 * propagating.
 */
package module.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Base64Utils
{

    public Base64Utils()
    {
    }

    /**
     * Returns null when the bitmap is null or encoding fails; compression runs only on a non-null
     * Base64 string, so a null result passes through unchanged.
     */
    public static String bitmapToBase64(Bitmap bitmap, boolean compress)
    {
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null)
        {
            try
            {
                baos = new ByteArrayOutputStream();
                // Quality 100 asks for the least lossy JPEG; JPEG has no alpha channel, so
                // transparency is dropped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Base64.DEFAULT puts line breaks in the output.
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs even after the close above; ByteArrayOutputStream.close has no effect, so
                // repeating flush and close changes nothing.
                if (baos != null)
                    try
                    {
                        baos.flush();
                        baos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        if (compress && result != null)
            result = compressString(result);
        return result;
    }

    public static Bitmap base64ToBitmap(String data, boolean unCompress)
    {
        // The unCompress flag must mirror the compress flag given to bitmapToBase64, because
        // compressed text is gzip bytes rather than Base64; decodeByteArray returns null when the
        // bytes are not a decodable image.
        byte[] bytes = Base64.decode(unCompress ? unCompressString(data) : data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Gzips the default-charset bytes of source; Base64 output is plain ASCII, so for that input
     * the charset does not change the bytes. Returns null on IOException.
     */
    public static String compressString(String source)
    {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzipOut = null;
        try
        {
            // The capacity is only a starting size; the buffer grows if the gzip output is longer
            // than the source.
            out = new ByteArrayOutputStream(source.length());
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(source.getBytes());
            // Complete the gzip stream before reading the buffer
            gzipOut.finish();
            // ISO-8859-1 maps every byte to one char, so the binary data survives the round trip
            return new String(out.toByteArray(), "ISO-8859-1");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Close order does not matter here: ByteArrayOutputStream.close does nothing, and the
            // bytes were already copied out after finish.
            if (out != null)
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (gzipOut != null)
                try
                {
                    gzipOut.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Reverses compressString: ISO-8859-1 recovers the exact gzip bytes, which are inflated and
     * decoded with the default charset, matching the getBytes call in compressString. Returns null
     * if the input is not valid gzip data.
     */
    public static String unCompressString(String sourceToDecode)
    {
        ByteArrayInputStream in = null;
        GZIPInputStream gzipIn = null;
        try
        {
            byte[] compressed = sourceToDecode.getBytes("ISO-8859-1");
            in = new ByteArrayInputStream(compressed);
            // The second argument is the inflater's input buffer size. An empty input gives a size
            // of zero, and the constructor rejects that with IllegalArgumentException, which the
            // IOException handler does not catch.
            gzipIn = new GZIPInputStream(in, compressed.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[32];
            do
            {
                int bytesRead = gzipIn.read(data);
                // -1 marks the end of the gzip data, and only then are the collected bytes
                // returned; for example, 70 decompressed bytes could arrive as reads of 32, 32 and
                // 6 before the -1.
                if (bytesRead != -1)
                    out.write(data, 0, bytesRead);
                else
                    return out.toString();
            } while (true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (in != null)
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (gzipIn != null)
                try
                {
                    gzipIn.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
    }
}
