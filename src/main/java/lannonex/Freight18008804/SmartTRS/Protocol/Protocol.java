/*
 * Builds fixed 256-byte command packets made of a 3-byte header and a 253-byte payload. The header
 * is "C" followed by a two-digit command code. Callers set the command and payload, then call
 * getProtocol for the buffer to put on the wire. The b-prefixed arrays hold each header already
 * encoded as UTF-8 bytes.
 */
package lannonex.Freight18008804.SmartTRS.Protocol;

import java.nio.charset.Charset;

public class Protocol {
	public static int BUFFER_SIZE = 256;
    public static int COMMAND_SIZE = 3;
    
	static String HEAD = "C";

	public static String COM_JOIN = "01";
	public static String COM_RELAY_ADDRESS = "02";
	public static String COM_ALIVE = "03";
	public static String COM_REQUEST_KEY_DOWN = "04";
	public static String COM_RESPONSE_KEY_DOWN = "05";
	public static String COM_RESPONSE_KEY_UP = "06";
	public static String COM_BROADCASTER_INFO = "07";
	public static String COM_MAXIMUM_USER = "13";
	public static String COM_KICK_USER = "20";
	
	public static byte[] bCOM_JOIN = (HEAD + COM_JOIN).getBytes(Charset.forName("UTF-8"));		
	public static byte[] bCOM_RELAY_ADDRESS = (HEAD + COM_RELAY_ADDRESS).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_ALIVE = (HEAD + COM_ALIVE).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_REQUEST_KEY_DOWN = (HEAD + COM_REQUEST_KEY_DOWN).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_RESPONSE_KEY_DOWN = (HEAD + COM_RESPONSE_KEY_DOWN).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_RESPONSE_KEY_UP = (HEAD + COM_RESPONSE_KEY_UP).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_BROADCASTER_INFO = (HEAD + COM_BROADCASTER_INFO).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_MAXIMUM_USER = (HEAD + COM_MAXIMUM_USER).getBytes(Charset.forName("UTF-8"));
	public static byte[] bCOM_KICK_USER = (HEAD + COM_KICK_USER).getBytes(Charset.forName("UTF-8"));

	private String Command;
	
	/**
	 * Sized so that header plus payload fill BUFFER_SIZE exactly: 256 - 3 = 253 bytes. It stays
	 * zero-filled until setData writes into it.
	 */
	private byte[] data = new byte[BUFFER_SIZE - COMMAND_SIZE];

	public byte[] getProtocol() {
        byte[] buffer = new byte[BUFFER_SIZE];

        // For command "01" this gives "C01", exactly COMMAND_SIZE bytes, so the command code must
        // be two ASCII characters for the header to fit.
        byte[] bCommand  = (HEAD + getCommand()).getBytes();

        System.arraycopy(bCommand, 0, buffer, 0, COMMAND_SIZE);
        System.arraycopy(data, 0, buffer, COMMAND_SIZE, data.length);

        return buffer;
    }

	public String getCommand() {
		return Command;
	}

	public void setCommand(String command) {
		this.Command = command;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Copies into the start of the payload. A pdata longer than 253 bytes makes arraycopy throw,
	 * and bytes past pdata.length keep their earlier content.
	 */
	public void setData(byte[] pdata) {
		System.arraycopy(pdata,0,data, 0, pdata.length);
	}
}
