/*
 * Plays audio that arrives over UDP from a relay server and keeps the device joined to that relay.
 * run opens a UDP socket, starts the AudioTrack and posts hdTimer. hdTimer sends a JOIN packet
 * built from PacketJoin and Protocol, then schedules itself again every 30 s while the task runs.
 * Each datagram of up to 256 bytes is written to the AudioTrack unless isCall is set.
 * setRelayServerInfo picks the relay address: the NAT64 form when the device has an IPv6 address,
 * otherwise the IPv4 text.
 */
package lannonex.Freight18008804.SmartTRS.task;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import lannonex.Freight18008804.SmartTRS.Protocol.PacketJoin;
import lannonex.Freight18008804.SmartTRS.Protocol.Protocol;
import lannonex.com.util.CLog;

public class ReceiverTask extends StopableTask {

	/**
	 * Static, so every instance shares the address in use; hdTimer may switch it to the IPv4 form
	 * after a failed send.
	 */
	private static String RelayServerIP = null;
	private static String RelayServerIPv4 ;
	private static String RelayServerIPv6 ;
	private static int RelayServerPort;
	private static ReceiverTask instance = null;
	DatagramSocket datagramSocket;
	
	int frequency = 8000;
	int channelconfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	int audioencoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 8 kHz mono 16-bit PCM, with four times the minimum buffer.
     */
    int buffersize = AudioTrack.getMinBufferSize(frequency, channelconfiguration, audioencoding) * 4;
    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelconfiguration, audioencoding,
    		buffersize, AudioTrack.MODE_STREAM);
    PacketJoin join = new PacketJoin();
	
	public static ReceiverTask getInstance(){
		if(instance == null){
			instance = new ReceiverTask();
		}
		return instance;
	}

	public void setPacketJoin(PacketJoin pJoin){
		join = pJoin;
	}
	
	public void setRelayServerInfo(String relayServerIP, int relayServerPort) {
		RelayServerIPv4 = relayServerIP;
		RelayServerIPv6 = convertIPV6(relayServerIP);
		if(isIPV6()){
			RelayServerIP = RelayServerIPv6;
		} else{
			RelayServerIP = RelayServerIPv4;
		}
		RelayServerPort = relayServerPort;
	}
	
	private Handler handler = new Handler();
	
	private boolean isCall = false;
	
	public void setIsCall(boolean isCall){
		this.isCall = isCall;
	}
	
	private Runnable hdTimer = new Runnable() {
        public void run(){
        	// The send runs on a new thread, so the Handler's thread never blocks on the name
        	// lookup or the socket.
        	new Thread( new Runnable() {
        		public void run(){
        			Protocol packet = new Protocol();
        	        packet.setCommand(Protocol.COM_JOIN);
        	        packet.setData(join.getData().getBytes());
        	        byte[] buffer = packet.getProtocol();
            		
            		try {
            			CLog.d(">>>RelayServerIP>>>>", RelayServerIP);
    					InetAddress receiverAddress = InetAddress.getByName(RelayServerIP);
    					DatagramPacket dpacket = new DatagramPacket(buffer, buffer.length, receiverAddress, RelayServerPort);
    					datagramSocket.send(dpacket);
    				} catch (Exception e) {
    					e.printStackTrace();

    					// On IPv6 failure, switch to IPv4 and retry in 1 s instead of waiting 30
    					// s; later failures keep retrying every second while the task runs.
    					if(isIPV6() && isRunning()){
    						RelayServerIP = RelayServerIPv4;
    						handler.postDelayed(hdTimer, 1000);
    						return;
    					}
    				}
            		// Reached after a successful send, or after a failure that does not qualify
            		// for the 1 s IPv4 retry, so sending goes on every 30 s.
            		SocketCheck();
        		}
        	}).start();
	    }
	};
	
	private void SocketCheck(){
		// Once the task stops, no further join is scheduled.
		if(isRunning()){
			handler.postDelayed(hdTimer, 1000 * 30);
		}
	}
	
	public void run(){
		isRunning.set(true);
		try {
			audioTrack.play();
			// Created before hdTimer is posted because the timer thread sends through this socket;
			// receive then listens on the same local port.
			datagramSocket = new DatagramSocket();
			
			CLog.d("ReceiverTask", "StartReceiver...............");
			handler.post(hdTimer);
			
			// receive blocks until the next datagram, or until stopTask closes the socket.
			while(isRunning()){
				DatagramPacket pk = new DatagramPacket(new byte[Protocol.BUFFER_SIZE], Protocol.BUFFER_SIZE);
				datagramSocket.receive(pk);
            	if(!this.isCall) {
            		audioTrack.write(pk.getData(), 0, pk.getLength());
            	}
			}
			audioTrack.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean stopTask() {
		// Closing first makes a blocked receive throw, and run then ends through its catch.
		if (datagramSocket != null) datagramSocket.close();
		return super.stopTask();
	}
	
	/**
	 * Returns true when any non-loopback address's text starts with '2' and contains a colon, as
	 * "2001:db8::1" does. Link-local "fe80::" addresses don't count. A SocketException is logged
	 * and yields false.
	 */
	private static Boolean isIPV6() {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface
	                .getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf
	                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                	String ipaddress = inetAddress.getHostAddress();
	                	if ( ipaddress.charAt(0) == '2' && ipaddress.contains(":") )	{
	                		return true;
	                	}	                	
	                }
	            }
	        }
	    } catch (SocketException ex) {
	    	CLog.e("IP", "Exception in Get IP Address: " + ex.toString());
	    }
	    return false;
	}
	
	// maps an IPv4 address into the NAT64 prefix 64:FF9B::/96
	private String convertIPV6(String ip){
		String ipv6 = null;
		try{
			int p1 = ip.indexOf(".");
			int p2 = ip.indexOf(".", p1 + 1);
			int p3 = ip.indexOf(".", p2 + 1);
			int ip1 = Integer.parseInt(ip.substring(0, p1));
			int ip2 = Integer.parseInt(ip.substring(p1 + 1, p2));
			int ip3 = Integer.parseInt(ip.substring(p2 + 1, p3));
			int ip4 = Integer.parseInt(ip.substring(p3 + 1,  ip.length()));
			
			ipv6 = String.format("64:FF9B::%02X%02X:%02X%02X", ip1, ip2, ip3, ip4);
			
		}catch(Exception e){
			e.printStackTrace();
			// Input that isn't four dotted numbers, such as a host name, makes substring or
			// parseInt throw, and the text is returned unchanged.
			ipv6 = ip;
		}
		
		return ipv6;
	}
	
}
