/*
 * Single shared TCP client that exchanges fixed 256-byte protocol packets with a server. connect
 * must succeed before sendMessage or receiveMessage, because both use the buffered streams it
 * opens. receiveMessage blocks its caller and hands each packet to the ReceiveListener until end
 * of stream, an error, or disconnect. disconnect closes everything, clears the static isRunning
 * flag and notifies the DisconnectListener.
 */
package lannonex.Freight18008804.SmartTRS.task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import lannonex.Freight18008804.SmartTRS.Protocol.Protocol;
import lannonex.com.util.CLog;

public class SocketTask {

    private static SocketTask instance = null;
    private Socket socket = null;
	private BufferedInputStream bis = null;
	private BufferedOutputStream bos = null;

    
	/**
	 * Public and static; clearing it ends the receive loop only after the current read returns.
	 */
	public static boolean isRunning = false;

	public static SocketTask getInstance(){
		if(instance == null){
			instance = new SocketTask();
		}
		return instance;
	}
	
	private SocketTask(){
	}
	
	public void connect(final String host, final int port) throws UnknownHostException, IOException {
		// Drops any earlier connection first, which also fires onDisconnect if a listener is set.
		disconnect();
		socket = new Socket(InetAddress.getByName(host) , port);
		// Turns off Nagle batching so that small command packets go out at once.
		socket.setTcpNoDelay(true);
		bis = new BufferedInputStream(socket.getInputStream());
		bos = new BufferedOutputStream(socket.getOutputStream());
	}
	
	public boolean isConnected(){
		return (socket != null && !socket.isClosed()) ? socket.isConnected() : false;
	}
	
	public void sendMessage(final byte[] message) throws IOException {
		bos.write(message);
		bos.flush();
	}

    public interface ReceiveListener {
        void RecvData(byte[] data);
    }
    ReceiveListener onReceive;
    public void setReceiveListener(ReceiveListener pListener) {
        onReceive = pListener;
    }
    public interface DisconnectListener {
        void Disconnect();
    }
    DisconnectListener onDisconnect;
    public void setDisconnectListener(DisconnectListener pListener){
        onDisconnect = pListener;
    }
    
	public void receiveMessage() throws IOException {
        CLog.d("SocketTask", "----------------in onreceive---------------");
		// The same array is reused for every packet, so a listener must copy the bytes to keep
		// them past its callback.
		final byte[] buf = new byte[Protocol.BUFFER_SIZE];
		isRunning = true;
		int rlt = 0;
		try {
			while(isRunning){

				// One read may return fewer than 256 bytes, so the rest of the packet is read in.
				rlt = bis.read(buf, 0, buf.length);
				// readFully throws EOFException if the stream ends partway through a packet, and
				// the catch then ends the loop.
				if (rlt > 0) new DataInputStream(bis).readFully(buf, rlt, buf.length - rlt);

                if(onReceive != null && rlt != -1) {
                    // The listener gets each whole packet; end-of-stream only ends the loop.
                    onReceive.RecvData(buf);
                }

                if (rlt == -1) isRunning = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void disconnect(){
		try {
			isRunning = false;
			
			if(bis != null) bis.close();
			if(bos != null) bos.close();
			// Closing the socket makes a read blocked in receiveMessage throw, which ends that
			// loop.
			if(socket != null) socket.close();
			if(onDisconnect != null) onDisconnect.Disconnect();
			
			bis = null;
			bos = null;
			socket = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        CLog.d("Socket", "onDisconnect");
    }
	
	
}
