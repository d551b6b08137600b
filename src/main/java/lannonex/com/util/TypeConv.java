/*
 * Converts between integers and byte arrays and between bytes and hex text, and renders a byte
 * array as its printable ASCII characters. The integer conversions mask each byte with 0xFF so
 * signed Java bytes read as 0 to 255, and most are big-endian; the one-argument byteArrayToInt
 * instead reads two bytes little-endian. The indexed readers for 16, 24 and 32 bits treat bytes
 * beyond the array end as zero by catching the exception per byte, while byteArrayToInt8 with an
 * index does not.
 */
package lannonex.com.util;

public class TypeConv
{
    /**
     * 정수 4 자리(int)를 4 바이트(byte)로 변환
     * @param n
     * @return
     */
    public static byte[] intToByteArray(int n)
    {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++)
        {
            // Big-endian: i = 0 takes the top byte at offset 24, so 0x12345678 gives {0x12, 0x34,
            // 0x56, 0x78}.
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((n >>> offset) & 0xFF);
        }

        return b;
    }

    /**
     * 정수(int)의 하위 3 바이트를 3 바이트(byte)로 변환
     * @param n
     * @return
     */
    public static byte[] int24ToByteArray(int n)
    {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++)
        {
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((n >>> offset) & 0xFF);
        }

        // Keeps the low three of the four big-endian bytes: 0x12345678 gives {0x34, 0x56, 0x78}.
        byte[] bb = new byte[3];

        bb[0] = b[1];
        bb[1] = b[2];
        bb[2] = b[3];

        return bb;
    }

    public static byte[] shortToByteArray(short n)
    {
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++)
        {
            int offset = (b.length - 1 - i) * 8;
            // n is sign-extended to int before >>>, but only the low 16 bits reach the two masked
            // bytes: (short) 0x1234 gives {0x12, 0x34} and -1 gives {0xFF, 0xFF}.
            b[i] = (byte) ((n >>> offset) & 0xFF);
        }

        return b;
    }

    /**
     * 1 바이트(8bit)를 뽑아낸다.
     * @param n
     * @return
     */
    public static byte intToByte(int n)
    {
        int offset = 0 * 8;
        // Offset 0 keeps the low 8 bits: 0x1234 gives 0x34.
        byte b = (byte) ((n >>> offset) & 0xFF);

        return b;
    }

    //// * 바이트를 정수(int)로 변경 * ////
    public static int byteArrayToInt(byte[] b)
    {
        int value = 0;

                // Little-endian, two bytes only: {0x34, 0x12} gives 0x1234; fewer than two bytes
                // throws ArrayIndexOutOfBoundsException.
                value = (b[0] & 0xFF) + ((b[1] & 0xFF) << 8);

        return value;
    }

    //// * 바이트를 정수(int)로 변경 * ////
    public static int byteArrayToInt(byte[] b, int startIdx)
    {
        int value = 0;

        // Null or empty input gives 0; otherwise four bytes from startIdx are read, each missing
        // one left as 0.
        if (b != null && b.length >= 1)
        {
            byte[] bb = new byte[4];
            bb[0] = 0x0;
            try
            {
                bb[0] = b[startIdx];
            } catch (Exception ex)
            {
            }

            bb[1] = 0x0;
            try
            {
                bb[1] = b[startIdx + 1];
            } catch (Exception ex)
            {
            }

            bb[2] = 0x0;
            try
            {
                bb[2] = b[startIdx + 2];
            } catch (Exception ex)
            {
            }

            bb[3] = 0x0;
            try
            {
                bb[3] = b[startIdx + 3];
            } catch (Exception ex)
            {
            }

            for (int i = 0; i < bb.length; i++)
            {
                int shift = (bb.length - 1 - i) * 8;
                // Missing bytes fill the low end, so {0x01, 0x02} from index 0 gives 0x01020000,
                // and a first byte of 0x80 or more makes the result negative.
                value += (bb[i] & 0x000000FF) << shift;
            }
        }

        return value;
    }

    //// * 바이트를 정수(int)로 변경 * ////
    public static int byteArrayToInt8(byte[] b)
    {
        int value = 0;

        // First byte as unsigned 0 to 255, e.g. (byte) 0xF0 gives 240; null or empty gives 0.
        if (b != null && b.length >= 1)
        {
            byte[] bb = new byte[1];
            bb[0] = b[0];
            value = bb[0] & 0xFF;
        }

        return value;
    }

    //// * 바이트를 정수(int)로 변경 * ////
    public static int byteArrayToInt8(byte[] b, int startIdx)
    {
        byte[] bb = new byte[1];
        // No bounds check here: a bad startIdx or a null array throws.
        bb[0] = b[startIdx];
        int value = bb[0] & 0xFF;

        return value;
    }

    //// * 바이트를 정수(int)로 변경 * ////
    public static int byteArrayToInt8(byte b)
    {
        // Sign bits are masked off, so (byte) -1 gives 255.
        int value = (b & 0x000000FF);

        return value;
    }

    //// * 바이트를 정수(short)로 변경 * ////
    public static short byteArrayToInt16(byte[] b)
    {
        return byteArrayToInt16(b, 0);
    }

    //// * 바이트를 정수(short)로 변경 * ////
    public static short byteArrayToInt16(byte[] b, int startIdx)
    {
        short value = 0;

        byte[] bb = new byte[2];
        bb[0] = 0x0;
        // Bytes past the array end, or a null array, are read as 0 through the caught exceptions.
        try
        {
            bb[0] = b[startIdx];
        } catch (Exception ex)
        {
        }

        bb[1] = 0x0;
        try
        {
            bb[1] = b[startIdx+1];
        } catch (Exception ex)
        {
        }

        for (int i = 0; i < bb.length; i++)
        {
            int shift = (bb.length - 1 - i) * 8;
            // Each term is cast to short and added with short narrowing, so {0x12, 0x34} gives
            // 0x1234 and {0xFF, 0xFF} gives -256 + 255 = -1.
            value += (short) ((((bb[i]) & 0xFF) << shift));
        }

        return value;
    }

    public static int byteArrayToInt24(byte[] b, int startIdx)  throws Exception
    {
        int value = 0;
        int length = 3;

        byte[] bb = new byte[4];
        // bb[0] stays 0 and the three source bytes go into bb[1..3], so the result always lies in
        // 0 to 0xFFFFFF; missing bytes read as 0.
        bb[0] = 0x0;

        bb[1] = 0x0;
        try {bb[1] = b[startIdx];}catch (Exception ex){}

        bb[2] = 0x0;
        try {bb[2] = b[startIdx + 1];}catch (Exception ex){}

        bb[3] = 0x0;
        try {bb[3] = b[startIdx + 2];}catch (Exception ex){}

        // Big-endian, the inverse of int24ToByteArray: {0x34, 0x56, 0x78} gives 0x345678.
        for (int i = 1; i <= length; i++)
        {
            int shift = (length - i) * 8;
            value += (bb[i] & 0x000000FF) << shift;
        }

        return value;
    }

    /**
     * HEX String to bytes
     * @param hexString
     * @return
     */
    public static byte[] hexToByteArray(String hexString)
    {
        // Null or empty gives null rather than an empty array.
        if ((hexString == null) || (hexString.length() == 0))
            return null;

        // length / 2 rounds down, so an odd trailing digit is ignored; a non-hex pair throws
        // NumberFormatException, and "0aFF" gives {0x0A, (byte) 0xFF}.
        byte[] ba = new byte[hexString.length() / 2];
        for (int i = 0; i < ba.length; i++)
        {
            ba[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
        }

        return ba;
    }

    /**
     * byte[]를 16진수 문자열("ff ff ef " 처럼 공백 하나 더 들어감)로 변환
     * @param bb
     * @return
     */
    public static String byteToHex(byte[] bb)
    {
        // Null or empty gives null, not "".
        if ((bb == null) || (bb.length == 0))
            return null;

        StringBuffer sb = new StringBuffer(bb.length * 2);
        for (int x = 0; x < bb.length; x++)
        {
            // Prefixing "0" and keeping the last two characters pads single digits: 0x0A gives
            // "0a", 0xFF gives "ff"; every pair, the last included, is followed by a space.
            String b = "0" + Integer.toHexString(bb[x] & 0x00FF);
            sb.append(b.substring(b.length() - 2) + ' ');
        }

        return sb.toString();
    }

    public static String getDumpString(final byte[] inBuf)
    {
        // Null gives "", unlike byteToHex which gives null.
        if (inBuf == null)
            return "";
        int count = inBuf.length;
        int bytesToWrite = count;
        int writePos = 0;
        final int BYTES_PER_LINE = 0x10;

        StringBuffer outBuffer = new StringBuffer();
        // Whole 16-byte chunks first, then the remainder; printLine adds no separators, so the
        // output equals one pass over the array.
        while (bytesToWrite >= BYTES_PER_LINE)
        {
            printLine(outBuffer, inBuf, writePos, BYTES_PER_LINE);

            writePos += BYTES_PER_LINE;
            bytesToWrite -= BYTES_PER_LINE;
        }
        if (bytesToWrite > 0)
        {
            printLine(outBuffer, inBuf, writePos, bytesToWrite);
        }

        return outBuffer.toString();
    }

    private static void printLine(StringBuffer outBuffer, byte[] inLine, int offset, int lineLength)
    {
        for (int x = 0; x < lineLength; x++)
        {
            // The byte-to-char cast sign-extends, so bytes 0x80 and up become chars from 0xFF80
            // and fail the range test; only 32 to 126 are kept, and {0x41, 0x00, 0x42} gives "AB".
            char v = (char) (inLine[x + offset]);
            if ((v >= 32) && (v < 127))
            { // Printable character
                outBuffer.append(v);
            }
        }
    }

}//^ class TypeConv
