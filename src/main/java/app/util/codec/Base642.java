/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes, returning
 * null instead of throwing on malformed input. The static block fills decodeTable, mapping each
 * alphabet character to its 6-bit value and every other index to -1, and encodeTable with the
 * reverse mapping. decode first squeezes out whitespace with removeWhitespace, converts every
 * quartet but the last, then handles the possibly padded last quartet on its own.
 */
package app.util.codec;

public class Base642 {

    public static final byte[] decodeTable;
    public static final char[] encodeTable;

    /**
     * Remove all whitespace from an array. Whitespace is defined as
     * space (' '), carriage return ('\r'), newline ('\n') and
     * tab ('\t').
     *
     * @param charArray      an array containing whitespace
     * @return the number of characters remaining at the start of the
     * array after the whitespace has been removed.
     */
    public static int removeWhitespace(
        char[] charArray)
    {
        if (charArray == null)
        {
            return 0;
        }

        // this overwrites the white space with non-white space characters
        // on top of the original array.
        int index = 0;

        for (int i = 0; i < charArray.length; i++)
        {
            if (!isWhitespace(charArray[i]))
            {
                // index never passes i, so writing back into the same array only overwrites
                // characters that were already read.
                charArray[index++] = charArray[i];
            }
        }

        return index;
    }

    public static boolean isWhitespace(char charAt)
    {
        return charAt == ' ' || charAt == '\r' || charAt == '\n' || charAt == '\t';
    }

    public static boolean isPadding(char charAt)
    {
        return charAt == '=';
    }

    public static boolean isBase64Char(char charAt)
    {
        // The character itself is the table index; '=' maps to -1, so padding is not counted as an
        // alphabet character.
        return decodeTable[charAt] != -1;
    }
    
    static
    {
        int i, j;

        decodeTable = new byte[255];
        encodeTable = new char[64];

        for (i = 0; i < 255; i++)
        {
            decodeTable[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--)
        {
            decodeTable[i] = (byte)(i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--)
        {
            decodeTable[i] = (byte)(i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--)
        {
            decodeTable[i] = (byte)(i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        /* 
        * set up the encode table
        */

        for (i = 0; i <= 25; i++)
        {
            encodeTable[i] = (char)('A' + i);
        }

        for (i = 26, j = 0; i <= 51; i++, j++)
        {
            encodeTable[i] = (char)('a' + j);
        }

        for (i = 52, j = 0; i <= 61; i++, j++)
        {
            encodeTable[i] = (char)('0' + j);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * decode the base 64 encoded String data - whitespace will be ignored.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(
        String data)
    {
        if (data == null)
        {
            return null;
        }

        char[] cArray = data.toCharArray();
        int len = removeWhitespace(cArray);

        // The whitespace-free length must be a multiple of 4: "TWE=" passes with 4, while "TWE"
        // returns null.
        if (len % 4 != 0) {
            return null;// should be divisible by four
        }

        int quartets = len / 4;

        if (quartets == 0) {
            return new byte[0];
        }

        byte    b1, b2, b3, b4;

        // Sized as if every quartet gives 3 bytes; padded endings copy into a shorter array below.
        byte[] out = new byte[(quartets) * 3];
        int encodedIndex = 0;
        int     i = 0;
        int     outIndex = 0;
        // Every quartet but the last must hold four alphabet characters, so padding in the middle
        // is rejected.
        for (i = 0; i < quartets - 1; i++)
        {
            char c1 = cArray[encodedIndex++];
            char c2 = cArray[encodedIndex++];
            char c3 = cArray[encodedIndex++];
            char c4 = cArray[encodedIndex++];
            if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4))
                return null;
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];
            // Four 6-bit values form 24 bits, split here into three bytes.
            out[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            out[outIndex++] = (byte)((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
            out[outIndex++] = (byte)(b3 << 6 | b4);
        }

        char    c1 = cArray[encodedIndex++];
        char    c2 = cArray[encodedIndex++];
        char    c3 = cArray[encodedIndex++];
        char    c4 = cArray[encodedIndex++];

        if (!isBase64Char(c1) || !isBase64Char(c2)) {
            return null;
        }
        b1 = decodeTable[c1];
        b2 = decodeTable[c2];
        if (isBase64Char(c3) && isBase64Char(c4)) {
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];
            out[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            out[outIndex++] = (byte)((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
            out[outIndex++] = (byte)(b3 << 6 | b4);
        } else if (isPadding(c3) && isPadding(c4)) {
            // "xx==" keeps only one byte, so the low 4 bits of the second value must carry
            // nothing.
            if ((b2 & 0xf) != 0)
            { // last 4 bits should be zero
                return null;
            }
            // After the loop i equals quartets - 1 and outIndex equals i * 3, so the copy keeps
            // every earlier byte and the padded bytes follow right after.
            byte[]  tmp = new byte[i * 3 + 1];
            System.arraycopy(out, 0, tmp, 0, i * 3);
            tmp[outIndex] = (byte)(b1 << 2 | b2 >> 4);

            return tmp;
        } else if (!isPadding(c3) && isPadding(c4)) {
            b3 = decodeTable[c3];
            // Example "TWE=": T=19, W=22, E=4; 4 & 3 is 0, and the bytes are 19<<2 | 22>>4 = 77
            // and (22&15)<<4 | 4>>2 = 97.
            if ((b3 & 0x3) != 0)
            { // last 2 bits should be zero
                return null;
            }
            byte[]  tmp = new byte[i * 3 + 2];
            System.arraycopy(out, 0, tmp, 0, i * 3);
            tmp[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            tmp[outIndex] = (byte)((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
            return tmp;
        } else {
            // Any other mix, such as '=' followed by a data character, is malformed.
            return null;
        }
        // Reached only when the last quartet had no padding, so all quartets * 3 bytes are filled.
        return out;
    }
}
