/*
 * Turns bytes into lowercase two-digit hex through the HEX_DIGITS table and uses that to render
 * MD5 digests as hex.
 */
package app.util.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtil
{
    public static final String HEX_DIGITS[] =
    { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
      "b", "c", "d", "e", "f" };

    public static String byteToHex(byte b)
    {
        // Example: byte -1 becomes 255, split into 255/16 = 15 and 255%16 = 15, giving "ff".
        int n = b;
        if (n < 0)
        {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String bytesToHex(byte b[])
    {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
        {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    public static String md5(byte b[])
    {
        String resultString = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = bytesToHex(md.digest(b));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Stays null when MD5 is unavailable.
        return resultString;
    }
}
