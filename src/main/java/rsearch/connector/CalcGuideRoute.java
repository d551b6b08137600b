/*
 * Sends route and road-lookup requests to a TCP server and decodes its little-endian binary
 * replies. routeCalc picks a path by multipoint type. The point-to-point path sends one request,
 * with pass and avoid points, on a fresh socket and decodes a multi-section result. The
 * one-to-many and many-to-one paths send a series of single-section requests over one socket and
 * add each section into running totals. Every request and reply starts with a 76-byte header whose
 * last int is the body length. Server address, port and timeout are instance fields read by
 * getConnection, so the setters must run before any query.
 */
package rsearch.connector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import rsearch.lib.RPoint;

// 길찾기 계산을 수행한다.
class CalcGuideRoute implements CalcBase {

    /**
     * Written as a short straight after the 4-byte magic in every request header.
     */
    public static final int	PACKET_VERSION = 2;

    /**
     * Defaults to true, so dbg and dbgExcept print to stdout until setDebug(false) is called.
     */
    boolean	_isDebug = true;
    String	_serverIP = "route-server.example";
    int	_serverPort = 5099;
    /**
     * Milliseconds, used by getConnection for both the connect and every read; per
     * java.net.Socket, 0 means wait indefinitely.
     */
    int	_timeout = 0;	// 연결 및 수신 timeout

    @Override
    public void setDebug(boolean bDebug) {
        _isDebug = bDebug;
    }

    @Override
    public void setServer(String strIP, int serverPort) {
        _serverIP = strIP;
        _serverPort = serverPort;
    }

    public void setTimeout(int nTimeout) {
        _timeout = nTimeout;
    }

    public int getTimeout() {
        return _timeout;
    }

    void dbg(String dbg) {
        if(_isDebug) {
            System.out.println("QueryRegionObject2> "+dbg);
        }
    }

    void dbgExcept(Exception ex) {
        if(_isDebug) {
            System.out.println("QueryRegionObject2> "+ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

// Packet Operation
// 1) send request packet
// 2) recv request packet <- timeout 설정 적용

    @Override
    public RouteResult routeCalc(RouteParameters parameters)
        throws IOException
    {
        // Only the two multipoint constants get special handling; any other type falls through to
        // the single request with pass and avoid points.
        RouteResult result = null;

        switch (parameters._multipointType) {
        case RouteParameters.PointToMultipoint:
            result = _routeCalcP2M(parameters);
            break;
        case RouteParameters.MultipointToPoint:
            result = _routeCalcM2P(parameters);
            break;
        default:
            result = _routeCalcP2P(parameters);
            break;
        }
        return result;
    }

    /**
     * The packet is built before connecting, so a bad parameter list fails without opening a
     * socket. Returns null when the reply header or body cannot be fully read. The finally block
     * closes both streams and the socket even when decoding throws, and it ignores errors from
     * close.
     */
    public RouteResult _routeCalcP2P(RouteParameters parameters)
        throws IOException
    {
        dbg("routeCalc {"+parameters+"}");
        
        byte []requestPacket = makeRequestPacket(parameters);
        dbg("requestPacket size = "+requestPacket.length);
        Socket sock = getConnection();
        if (null == sock) return null;

        RouteResult result = null;
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            inStream = new BufferedInputStream(sock.getInputStream());
            outStream = new BufferedOutputStream(sock.getOutputStream());
            if(sendRequestPacket(outStream, requestPacket)) {
                result = recvResponsePacket(inStream);
            }
        } finally {
            if (null != inStream) {
                try { inStream.close(); } catch(Exception ex) { }
            }
            if (null != outStream) {
                try { outStream.close(); } catch(Exception ex) { }
            }
            try { sock.close(); } catch(Exception ex) { }
        }

        return result;
    }

    /**
     * setSoTimeout after connect makes each blocking read throw SocketTimeoutException once
     * _timeout passes, instead of hanging on a silent server.
     */
    Socket getConnection() throws IOException {
        dbg("connect : ["+_serverIP+","+_serverPort+"] Timeout["+_timeout+"]");
        SocketAddress socketAddress;
        socketAddress = new InetSocketAddress(_serverIP, _serverPort);

        Socket s = new Socket();
        s.connect(socketAddress, _timeout);
        s.setSoTimeout(_timeout);
        return s;
    }

    /**
     * Body layout: route mode byte, guide flag byte, start x/y, goal x/y, short pass count, 16
     * bytes per pass point, short avoid count, and 20 bytes per avoid point (x, y, int radius).
     * Example: with 2 pass points and 1 avoid point the body is 1+1+16+16+2+32+2+20 = 90 bytes.
     */
    byte[] makeRequestPacket(RouteParameters parameters) {
        int nBodyLength = 0;
        nBodyLength += 1;
        nBodyLength += 1;
        nBodyLength += 8*2;		// double x, y
        nBodyLength += 8*2;
        
        nBodyLength += 2;		// short pass count
        nBodyLength += parameters._lstPass.size() * 16; // double x, y

        // 회피점
        nBodyLength += 2;						// short avoid count
        nBodyLength += parameters._lstAvoid.size() * 20; 		// double x, y, int radius
        
        // The 2048 bytes of slack cover the 76-byte header. The flip below trims the output to
        // what was written, so the packet is exactly 76 + nBodyLength bytes.
        int nLength = nBodyLength + 2048;
        ByteBuffer buf = ByteBuffer.allocate(nLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        
        // Header: 4-byte magic, version short, query type 21, then 64 zero bytes. This puts the
        // body length at offset 4+2+2+64 = 72, the same offset the receive methods read.
        buf.put("RSN1".getBytes());
        buf.putShort((short)PACKET_VERSION);
        buf.putShort((short)21);
        byte []temp = new byte[64];
        buf.put(temp);
        
        buf.putInt(nBodyLength);
        byte routeMode = (byte)parameters._routeMode;
        buf.put(routeMode);
        buf.put(parameters._makeGuide ? (byte)1 : (byte)0);
        buf.putDouble(parameters._pointStart.x);
        buf.putDouble(parameters._pointStart.y);
        buf.putDouble(parameters._pointGoal.x);
        buf.putDouble(parameters._pointGoal.y);
        
        buf.putShort((short)parameters._lstPass.size()); 	// pass point count
        int size = parameters._lstPass.size();

        for (int i = 0; i < size; i++) {
            RPoint pt = (RPoint)parameters._lstPass.elementAt(i);
            buf.putDouble(pt.x);
            buf.putDouble(pt.y);
        }
        
        // 회피 구간 지정
        size = parameters._lstAvoid.size();
        buf.putShort((short)size);	// avoid point count
        for (int i = 0; i < size; ++ i) {
            RPoint pt = (RPoint)parameters._lstAvoid.elementAt(i);
            buf.putDouble(pt.x);
            buf.putDouble(pt.y);
            // _lstAvoidRadius is read in parallel with _lstAvoid by index, so it must hold a
            // radius for every avoid point.
            int nRedius = ((Integer)parameters._lstAvoidRadius.elementAt(i)).intValue();
            buf.putInt(nRedius);
        }
        
        ((Buffer)buf).flip();
        // After flip, limit equals the number of bytes written, so data holds only the header and
        // body.
        byte[] data = new byte[buf.limit()];
        buf.get(data);
        
        return data;
    }

    // 구간별 경로계산 요청 패킷
    byte[] makeRequestPacketSection(int mode, boolean guide, RPoint start, RPoint end) {
        // Uses the same header and leading body fields as makeRequestPacket, but the pass count is
        // always 0 and no avoid count is written. The body is 36 bytes, so the packet is 112
        // bytes.
        int nBodyLength = 0;
        nBodyLength += 1;
        nBodyLength += 1;
        nBodyLength += 8*2;		// double x, y
        nBodyLength += 8*2;
        
        nBodyLength += 2;		// short pass count
        
        int nLength = nBodyLength + 2048;
        ByteBuffer buf = ByteBuffer.allocate(nLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        
        buf.put("RSN1".getBytes());
        buf.putShort((short)PACKET_VERSION);
        buf.putShort((short)21);
        byte []temp = new byte[64];
        buf.put(temp);
        
        buf.putInt(nBodyLength);
        byte routeMode = (byte)mode;
        buf.put(routeMode);
        buf.put(guide ? (byte)1 : (byte)0);
        buf.putDouble(start.x);
        buf.putDouble(start.y);
        buf.putDouble(end.x);
        buf.putDouble(end.y);
        
        buf.putShort((short)0); // pass point count
        
        ((Buffer)buf).flip();
        byte[] data = new byte[buf.limit()];
        buf.get(data);
        
        return data;
    }

    /**
     * The flush is needed because BufferedOutputStream may hold the request, leaving the server
     * waiting while the caller blocks on the reply. Returns true in every case; write failures
     * surface only as IOException.
     */
    boolean sendRequestPacket(BufferedOutputStream out, byte[] data)
        throws IOException
    {
        out.write(data, 0, data.length);
        out.flush();
        return true;
    }

    // buf 이 size 바이트를 다 커버할때까지 read 한다.
    boolean readStream(BufferedInputStream in, int size, byte[] buf)
        throws IOException
    {
        // Loops because one read may return fewer bytes than asked for. Returns false if the
        // stream ends before size bytes arrive, and stops at exactly size bytes so the body that
        // follows is left unread.
        int off = 0;
        while (off < size) {
            int act = in.read(buf, off, size - off);
            if (-1 == act) {
                return false;
            }
            if (act == 0) {
                dbg("waiting... Act="+act+", "+off+"/"+size);
            }
            off += act;
            dbg("recv part... Act="+act+", "+off+"/"+size);
        }
        return true;
    }

    // body 를 수신한 만큼만 메모리를 늘려가며 size 바이트를 read 한다.
    private byte[] readBody(BufferedInputStream in, int size)
        throws IOException
    {
        // A negative declared size yields null, which callers treat as a failed receive. A size of
        // 0 yields an empty array. The initial capacity is capped at 65536 and each read asks for
        // at most min(8192, remain), so memory grows only with bytes that actually arrive and
        // nothing past the body is consumed.
        if (size < 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 65536));
        byte[] chunk = new byte[8192];
        int remain = size;
        while (remain > 0) {
            int act = in.read(chunk, 0, Math.min(chunk.length, remain));
            if (-1 == act) {
                return null;
            }
            out.write(chunk, 0, act);
            remain -= act;
        }
        return out.toByteArray();
    }

    // 항목 개수가 남은 body 크기를 넘지 않는지 확인한다.
    private static void checkCount(int count, int unitSize, ByteBuffer buf) {
        // Dividing remaining by unitSize avoids the int overflow that count*unitSize could hit.
        // Example: with 100 bytes left and 16-byte points, at most 6 points pass. For guide
        // strings, 2 is the size of the length prefix, the smallest an entry can be.
        if (count < 0 || count > buf.remaining() / unitSize) {
            throw new BufferUnderflowException();
        }
    }

    /**
     * Body layout: total distance, 20 per-type distance doubles, int travel time, 6 coin ints,
     * short section count, then that many sections. Returns null if the header or body cannot be
     * read. A body shorter than its fields throws the unchecked BufferUnderflowException out of
     * this method.
     */
    RouteResult recvResponsePacket(BufferedInputStream in)
        throws IOException
    {
        RouteResult result = null;

        // read header
        byte []temp = new byte[76];
        if(!readStream(in, temp.length, temp)) {
            dbg("Header recv failed");
            return null;
        }				

        ByteBuffer buf = ByteBuffer.wrap(temp);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer)buf).position(72);	// body size offset
        
        int nBodySize = buf.getInt();
        dbg("body size = "+nBodySize);

        // read body
        byte []bodyTemp = readBody(in, nBodySize);
        if(null == bodyTemp) {
            dbg("Body recv failed");
            return null;
        }
            
        buf = ByteBuffer.wrap(bodyTemp);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        result = new RouteResult();
        result.totalDistance		= buf.getDouble();
        for (int i = 0; i < 20; i++)
            result.totalDistanceType[i]	= buf.getDouble();
        result.totalTraveTime		= buf.getInt();
        result.totalCoin[0]			= buf.getInt();
        result.totalCoin[1]			= buf.getInt();
        result.totalCoin[2]			= buf.getInt();
        result.totalCoin[3]			= buf.getInt();
        result.totalCoin[4]			= buf.getInt();
        result.totalCoin[5]			= buf.getInt();
        // The count comes from a signed short and sizes the sections array directly.
        int rc = buf.getShort();
        
        result.sections		= new RouteResultSection[rc];

        // One scratch buffer serves all guide strings in the reply. It is replaced by a buffer of
        // 1024+len bytes only when a string is longer than the current one.
        byte[] guidebuf = new byte[1024];

        for (int i = 0; i < rc; i++) {
            RouteResultSection sec = new RouteResultSection();
            result.sections[i] = sec;

            // Each section's fixed part is 8 + 160 + 4 + 24 + 32 + 4 + 4 = 236 bytes, followed by
            // its points and guide strings.
            sec._distance		= buf.getDouble();
            for (int n = 0; n < 20; n++)
                sec._distanceType[n]= buf.getDouble();

            sec._travelTime		= buf.getInt();
            sec._coin[0]		= buf.getInt();
            sec._coin[1]		= buf.getInt();
            sec._coin[2]		= buf.getInt();
            sec._coin[3]		= buf.getInt();
            sec._coin[4]		= buf.getInt();
            sec._coin[5]		= buf.getInt();

            sec._pointStart.x		= buf.getDouble();
            sec._pointStart.y		= buf.getDouble();
            sec._pointGoal.x		= buf.getDouble();
            sec._pointGoal.y		= buf.getDouble();

            int ptcnt			= buf.getInt();
            int guidecnt		= buf.getInt();
            // Checking before allocation keeps a corrupt point count from allocating a huge array;
            // the check throws BufferUnderflowException instead.
            checkCount(ptcnt, 16, buf);
            sec._points			= new RPoint[ptcnt];

            for (int n = 0; n < ptcnt; n++) {
                sec._points[n] = new RPoint();
                sec._points[n].x	= buf.getDouble();
                sec._points[n].y	= buf.getDouble();
            }

            checkCount(guidecnt, 2, buf);
            sec._guide			= new String[guidecnt];
            for (int n = 0; n < guidecnt; n++) {
                // The length prefix is signed. Zero or negative gives an empty string, and no
                // bytes are consumed for that entry.
                int len = buf.getShort();

                if (len < 1) sec._guide[n] = "";
                else {
                    if (len > guidebuf.length) {
                        guidebuf = new byte[1024+len];
                    }
                    // Throws BufferUnderflowException if fewer than len bytes remain in the body.
                    buf.get(guidebuf, 0, len);
                    try {
                        // Guide text is decoded as EUC-KR. If decoding throws, the entry is left
                        // null rather than failing the whole reply.
                        sec._guide[n] = new String(guidebuf, 0, len, "euc-kr"); 
                    } catch(Exception ex) {
                        // just ignore
                    }
                }
            }
        }
        
        return result;
    }

    // 구간별 경로 계산 수신 패킷
    boolean recvResponsePacketSection(BufferedInputStream in, RouteResultSection sec)
        throws IOException
    {
        // read header
        byte []temp = new byte[76];
        // Reads the same header and body format as recvResponsePacket, but fills the caller's
        // section object in place and returns a success flag.
        if(!readStream(in, temp.length, temp)) {
            dbg("Header recv failed");
            return false;
        }				

        ByteBuffer buf = ByteBuffer.wrap(temp);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer)buf).position(72);	// body size offset
        
        int nBodySize = buf.getInt();
        dbg("body size = "+nBodySize);

        // read body
        byte []bodyTemp = readBody(in, nBodySize);
        if(null == bodyTemp) {
            dbg("Body recv failed");
            return false;
        }
            
        buf = ByteBuffer.wrap(bodyTemp);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        double[]	totalDistanceType = new double[20];
        int[]	totalCoin = new int[6];

        // The reply's totals are read only to move past them; the callers rebuild totals by adding
        // up the sections.
        buf.getDouble();	// total distance
        for (int i = 0; i < 20; i++)
            totalDistanceType[i] = buf.getDouble();
        buf.getInt();	// total travel time
        totalCoin[0] = buf.getInt();
        totalCoin[1] = buf.getInt();
        totalCoin[2] = buf.getInt();
        totalCoin[3] = buf.getInt();
        totalCoin[4] = buf.getInt();
        totalCoin[5] = buf.getInt();
        int rc = buf.getShort();
        
        // A section request must yield exactly one section. Any other count returns false, and the
        // multipoint callers then discard the whole result.
        if (1 != rc) {
            dbg("invalid section count.");
            return false;
        }

        byte[] guidebuf = new byte[1024];

        RouteResultSection section = sec;

        section._distance		= buf.getDouble();

        for (int n = 0; n < 20; n++)
            section._distanceType[n]= buf.getDouble();

        section._travelTime		= buf.getInt();
        section._coin[0]		= buf.getInt();
        section._coin[1]		= buf.getInt();
        section._coin[2]		= buf.getInt();
        section._coin[3]		= buf.getInt();
        section._coin[4]		= buf.getInt();
        section._coin[5]		= buf.getInt();
        section._pointStart.x		= buf.getDouble();
        section._pointStart.y		= buf.getDouble();
        section._pointGoal.x		= buf.getDouble();
        section._pointGoal.y		= buf.getDouble();

        int ptcnt			= buf.getInt();
        int guidecnt		= buf.getInt();
        checkCount(ptcnt, 16, buf);
        section._points			= new RPoint[ptcnt];

        for (int n = 0; n < ptcnt; n++) {
            section._points[n] = new RPoint();
            section._points[n].x	= buf.getDouble();
            section._points[n].y	= buf.getDouble();
        }

        checkCount(guidecnt, 2, buf);
        section._guide			= new String[guidecnt];
        for (int n = 0; n < guidecnt; n++) {
            int len = buf.getShort();

            if (len < 1) section._guide[n] = "";
            else {
                if (len > guidebuf.length) {
                    guidebuf = new byte[1024+len];
                }
                buf.get(guidebuf, 0, len);
                try {
                    section._guide[n] = new String(guidebuf, 0, len, "euc-kr"); 
                } catch(Exception ex) {
                    // just ignore
                }
            }
        }
        
        return true;
    }

    // 구간별 경로 계산 (현 위치 -> N개의 도착점)
    // start 1개, goal N개
    public RouteResult _routeCalcP2M(RouteParameters parameters)
        throws IOException
    {
        // Every goal shares one socket. Each request is sent and its reply fully read before the
        // next is sent, so replies match goals by order. Any failed send or receive returns null,
        // dropping sections already computed, and the finally block still closes the connection.
        // An empty goal list still connects, then returns a result with no sections.
        dbg("routeCalc {"+parameters+"}");
    
        Socket sock = getConnection();
        if (null == sock) return null;
    
        RouteResult result = new RouteResult();
        // Sized up front to one slot per goal, so section i always belongs to goal i.
        result.sections = new RouteResultSection[parameters._lstGoal.size()];

        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            inStream = new BufferedInputStream(sock.getInputStream());
            outStream = new BufferedOutputStream(sock.getOutputStream());

            for (int i = 0; i < parameters._lstGoal.size(); i++) {
                result.sections[i] = new RouteResultSection();

                byte []requestPacket = makeRequestPacketSection(
                    parameters._routeMode,
                    parameters._makeGuide,
                    parameters._pointStart,
                    (RPoint)parameters._lstGoal.elementAt(i)
                    );
                dbg("requestPacket size = "+requestPacket.length);
                
                if(sendRequestPacket(outStream, requestPacket)) {
                    if (recvResponsePacketSection(inStream, result.sections[i])) {
                        // Totals are built by adding each successful section's distance, per-type
                        // distances, travel time and coins.
                        result.totalDistance += result.sections[i]._distance;

                        for (int n = 0; n < result.totalDistanceType.length; n++) {
                            result.totalDistanceType[n] += result.sections[i]._distanceType[n];
                        }

                        result.totalTraveTime += result.sections[i]._travelTime;

                        for (int n = 0; n < result.totalCoin.length; n++) {
                            result.totalCoin[n] += result.sections[i]._coin[n];
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } finally {
            if (null != inStream) {
                try { inStream.close(); } catch(Exception ex) { }
            }
            if (null != outStream) {
                try { outStream.close(); } catch(Exception ex) { }
            }
            try { sock.close(); } catch(Exception ex) { }
        }

        return result;
    }

    // 구간별 경로 계산 (N개의 출발점 -> 현 위치)
    // start N개, goal 1개
    public RouteResult _routeCalcM2P(RouteParameters parameters)
        throws IOException
    {
        // Mirror of _routeCalcP2M: each start point becomes one section ending at the shared goal.
        // The calls run sequentially on one socket, and any failure returns null.
        dbg("routeCalc {"+parameters+"}");
    
        Socket sock = getConnection();
        if (null == sock) return null;
    
        RouteResult result = new RouteResult();
        // One slot per start point, so section i always belongs to start i.
        result.sections = new RouteResultSection[parameters._lstStart.size()];

        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            inStream = new BufferedInputStream(sock.getInputStream());
            outStream = new BufferedOutputStream(sock.getOutputStream());

            for (int i = 0; i < parameters._lstStart.size(); i++) {
                result.sections[i] = new RouteResultSection();

                byte []requestPacket = makeRequestPacketSection(
                    parameters._routeMode,
                    parameters._makeGuide,
                    (RPoint)parameters._lstStart.elementAt(i),
                    parameters._pointGoal
                    );
                dbg("requestPacket size = "+requestPacket.length);
                
                if(sendRequestPacket(outStream, requestPacket)) {
                    if (recvResponsePacketSection(inStream, result.sections[i])) {
                        // Same accumulation as in _routeCalcP2M, so the totals equal the sums over
                        // the sections received.
                        result.totalDistance += result.sections[i]._distance;

                        for (int n = 0; n < result.totalDistanceType.length; n++) {
                            result.totalDistanceType[n] += result.sections[i]._distanceType[n];
                        }

                        result.totalTraveTime += result.sections[i]._travelTime;

                        for (int n = 0; n < result.totalCoin.length; n++) {
                            result.totalCoin[n] += result.sections[i]._coin[n];
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } finally {
            if (null != inStream) {
                try { inStream.close(); } catch(Exception ex) { }
            }
            if (null != outStream) {
                try { outStream.close(); } catch(Exception ex) { }
            }
            try { sock.close(); } catch(Exception ex) { }
        }

        return result;
    }

    /**
     * Same connect, send, receive and close pattern as _routeCalcP2P, using the road-info query.
     * Returns null if the header or body read fails.
     */
    public RoadInfo[] queryRoadInfo(double x, double y, int r, int maxcount)
        throws IOException
    {
        dbg("queryRoadInfo {"+x+","+y+","+r+","+maxcount+"}");
        byte []requestPacket = makeRequestPacket_queryRoadInfo(x, y, r, maxcount);
        dbg("requestPacket size = "+requestPacket.length);
        Socket sock = getConnection();
        if (null == sock) return null;

        RoadInfo[] infos = null;
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            inStream = new BufferedInputStream(sock.getInputStream());
            outStream = new BufferedOutputStream(sock.getOutputStream());
            if(sendRequestPacket(outStream, requestPacket)) {
                infos = recvResponsePacket_queryRoadInfo(inStream);
            }
        } finally {
            if (null != inStream) {
                try { inStream.close(); } catch(Exception ex) { }
            }
            if (null != outStream) {
                try { outStream.close(); } catch(Exception ex) { }
            }
            try { sock.close(); } catch(Exception ex) { }
        }

        return infos;
    }

    byte[] makeRequestPacket_queryRoadInfo(double x, double y, int r, int maxcount) {
        int nBodyLength = 0;
        // The body is 24 bytes: x and y doubles plus the r and maxcount ints, so the whole packet
        // is 100 bytes.
        nBodyLength += 24;		// double x, y, int r, int maxcount

        int nLength = nBodyLength + 2048;
        ByteBuffer buf = ByteBuffer.allocate(nLength);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        final short QUERY_TYPE_ROAD_INFO_NEAR_POINT = 31;
        buf.put("RSN1".getBytes());
        buf.putShort((short)PACKET_VERSION);
        buf.putShort(QUERY_TYPE_ROAD_INFO_NEAR_POINT);
        byte []temp = new byte[64];
        buf.put(temp);
        
        buf.putInt(nBodyLength);
        buf.putDouble(x);
        buf.putDouble(y);
        buf.putInt(r);
        buf.putInt(maxcount);
        
        ((Buffer)buf).flip();
        byte[] data = new byte[buf.limit()];
        buf.get(data);
        
        return data;
    }

    RoadInfo[] recvResponsePacket_queryRoadInfo(BufferedInputStream in)
        throws IOException
    {
        // Stays null unless both the header and the body are read, so every read failure returns
        // null through the single return at the end.
        RoadInfo[] retlist = null;

        // read header
        byte []temp = new byte[76];
        if(!readStream(in, temp.length, temp)) {
            dbg("Header recv failed");
        } else {

            ByteBuffer buf = ByteBuffer.wrap(temp);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer)buf).position(72);	// body size offset
            
            int nBodySize = buf.getInt();
            dbg("body size = "+nBodySize);
    
            // read body
            byte []bodyTemp = readBody(in, nBodySize);
            if(null == bodyTemp) {
                dbg("Body recv failed");
            } else {
                
                buf = ByteBuffer.wrap(bodyTemp);
                buf.order(ByteOrder.LITTLE_ENDIAN);
    
                // Each entry is 14 bytes: int id, short lane, short speed limit, byte road
                // category, byte link category, int distance (4+2+2+1+1+4).
                int cnt = buf.getInt();
                checkCount(cnt, 14, buf);
                retlist = new RoadInfo[cnt];
                
                for (int i = 0; i < cnt; i++) {
                    RoadInfo info = new RoadInfo();
                    retlist[i] = info;
                    
                    info.id = buf.getInt();
                    info.lane = buf.getShort();
                    info.speedLimit = buf.getShort();
                    info.roadCate = buf.get();
                    info.linkCate = buf.get();
                    info.distance = buf.getInt();
                }
            }
        }
                
        return retlist;
    }
}
