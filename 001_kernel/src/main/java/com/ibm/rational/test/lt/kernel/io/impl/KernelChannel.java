package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.io.IKChannel;
import com.ibm.rational.test.lt.kernel.io.IKHandshakeChannel;
import com.ibm.rational.test.lt.kernel.io.IKernelChannel;
import com.ibm.rational.test.lt.kernel.io.KMonitoredChannelException;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.cert.X509Certificate;

/**
 * Kernel Socket Channel
 */
public class KernelChannel implements IKernelChannel {

   private IPDExecutionLog log = PDExecutionLog.INSTANCE;
   private ILTExecutionSubComponent comp = KernelSubComponent.INSTANCE;

   private SocketChannel sc;
   public ABCName abc;
   private boolean secure = false;
   private String cipherSuite = null;
   private String protocol = null;
   private String sni;
   private InetSocketAddress remoteAddress = null;
   private InetSocketAddress localAddress = null;
   private IKAction action = null;
   public boolean peerCloseMonitor = false;
   public  byte[] peerCloseMonitorBuf = new byte[1];
   private int ioSystem = NIO; // default to NIO
   private static final int NIO = 1;
   private static final int SIO = 2;
   private String destinationHostName; // when set, the SSL engine is created for this host name instead of the remote address
   private int destinationPort;
   private IKChannel protocolChannel; // the protocol channel which sits on top of this channel
   private boolean debugHandshake = false;
   private String newProtocol;

   /**
    * Construct a Kernel Channel for the given protocol channel
    */
   public KernelChannel(IKChannel protocolChannel) {
      this.secure = false;
      // Any value of rptSIO, even an empty one, selects the SIO handler. The properties are read
      // once per instance, so changing them later only affects new channels.
      if (System.getProperty("rptSIO") != null) {
         ioSystem = SIO;
      }
      if(System.getProperty("rptDebugHandshake") != null){
         // Handshake debug messages also need an action that logs at level 15; see
         // debugHandshake(String).
         debugHandshake = true;
      }
      this.protocolChannel = protocolChannel;
   }

   /**
    * Construct a Kernel Channel without a protocol channel
    */
   public KernelChannel() {
      this(null);
   }

   /**
    * Return the remote address the KernelChannel is connected to.
    */
    public InetSocketAddress getRemoteAddress(){
        return remoteAddress;
    }
    
   /**
    * get the local address the KernelChannel is bound on.
    */
    public InetSocketAddress getLocalAddress(){
        return localAddress;
    }
    
   /**
    * Bind the kernel channel to the local ip and port provided.
    * Bind will be attempted on the next connect()
    */
    public void setLocalAddress(InetSocketAddress local){
        this.localAddress=local;
    }
    
   /**
    * connect using the address provided :
    * -bind the channel if a local address was set 
    * -connect the opened SocketChannel
    */
     public boolean connect(InetSocketAddress remote) throws IOException{
        // Stored before connecting, so handshake() and isConnected() see the target even if the
        // connect below fails.
        this.remoteAddress=remote;

        // Needs open() first (sc non-null) and setAction() first (action non-null).
        if (localAddress!=null) {
            if(action.wouldLog(15)){
                log.log(comp, "RPXE1116I_CONNECTLOCAL", 15, new String[]{localAddress.toString()});
            }
            try{
                // SO_REUSEADDR was set in open(), before this bind, so a recently used local port
                // can be bound again.
                sc.socket().bind(localAddress);
            }catch(IOException ioe){
                // A failed bind is logged and swallowed, and the connect still goes ahead on an
                // unbound socket.
                if(action.wouldLog(49)){
                    log.log(comp, "RPXE0104W_CONNECTLOCALBIND", 49, new String[]{localAddress.toString(),ioe.getLocalizedMessage()});
                }
            }
                
        }
        try {
            // In non-blocking mode this returns false while the connect is pending;
            // finishConnect() completes it.
            return sc.connect(remote);
        } catch (ClosedByInterruptException e) {
           // interrupted while connecting: report as not connected
        }

        // NIO has already closed the channel when it throws ClosedByInterruptException.
        return false;
    }
    
    public boolean connect(InetSocketAddress localAddress, InetSocketAddress remoteAddress) throws IOException {
        // A null local address keeps the one set earlier by setLocalAddress().
        if (localAddress != null) {
            this.localAddress = localAddress;
        }
        return connect(remoteAddress);
    }

    /**
     * Set the action used for logging, and pass it on to the SSL handler if
     * one exists.
     *
     * @param action
     */
    public void setAction(IKAction action) {
        this.action = action;
        // Keeps abc logging through the same action as this channel.
        if (abc != null) {
            abc.setAction(action);
        }
    }

   /**
    * Perform the SSL Handshake
    * 
    * @throws Exception
    */
   public void handshake() throws Exception {
      // On a channel that is not secure this does nothing. The first call builds abc and later
      // calls only continue its handshake.
      if (isSecure()) {
         if(this.abc == null){
            debugHandshake("KernelChannel handshake() start");
            // first time - need to initialise
            IPDExecutionLog log = PDExecutionLog.INSTANCE;
            ILTExecutionSubComponent comp = KernelSubComponent.INSTANCE;
            if (action.wouldLog(15)) {
                log.log(comp, "RPXE2401I_", 15, new String[]{this.toString()});
            }
            // Acquire an SSL manager.
            switch (ioSystem) {
               case SIO :
                  // abc captures the protocol channel current at this first call; setKChannel()
                  // afterwards does not reach it.
                  this.abc = new AbcSio(this.protocolChannel);
                  break;
               default :
                  abc = new AbcNio(this.protocolChannel);
            }
            if (action.wouldLog(15)) {
                log.log(comp, "RPXE2402I_", 15, new String[]{this.toString()});
            }
            abc.setAction(action);
            // Set up the SSL engine to match the connection
            if (action.wouldLog(15)) {
                log.log(comp, "RPXE2403I_", 15, new String[]{this.toString()});
            }
            String ipAddress = remoteAddress != null ? remoteAddress.getAddress().getHostAddress() : "nullIpAdress";
            // Host name priority: the explicit destination host and port first, then the host name
            // carried by a KInetSocketAddress, then the remote address's own host name.
            // InetSocketAddress.getHostName() may do a reverse lookup.
            if(destinationHostName != null){
               abc.createEngine(destinationHostName, destinationPort, protocol, sni, cipherSuite, ipAddress);
            } else if (remoteAddress instanceof KInetSocketAddress) {
                KInetSocketAddress kremoteAddress = (KInetSocketAddress)remoteAddress;
                abc.createEngine(kremoteAddress.getHostname(), remoteAddress.getPort(), protocol, sni, cipherSuite, ipAddress);
            } else {
                abc.createEngine(remoteAddress.getHostName(), remoteAddress.getPort(), protocol, sni, cipherSuite, ipAddress);
            }

            // start the handshake
            if (action.wouldLog(15)) {
                log.log(comp, "RPXE2404I_", 15, new String[]{this.toString()});
            }
            // protocolChannel must implement IKHandshakeChannel, or this cast throws
            // ClassCastException.
            abc.handshake((IKHandshakeChannel)protocolChannel);
            if (action.wouldLog(15)) {
                log.log(comp, "RPXE2405I_", 15, new String[]{this.toString()});
            }
         } else {
            debugHandshake("KernelChannel handshake() continue");
            // continue the handshake
            abc.handshake((IKHandshakeChannel)protocolChannel);
         }
      }
   }

   public boolean finishConnect() throws IOException {
      boolean connectFinished = false;
      if (sc != null) {
         try {
            connectFinished = sc.finishConnect();
         } catch (IOException ioe) {
            // After a failed finishConnect the socket is dropped. isConnected() is then false,
            // read() returns -1 and write() throws.
            sc = null;
            throw ioe;
         }
      }
      return connectFinished;
   }

   public boolean isConnected() {
      // Also false until connect() has recorded a remote address.
      if (sc != null && remoteAddress != null) {
         return sc.isConnected();
      } else {
         return false;
      }
   }

   public void close() throws IOException {
      // Requires an action to have been set.
      if (this.action.wouldLog(15)) {
         this.log.log(this.comp, "RPXE2795I_", 15, new String[]{this.toString()});
      }
      // A second close() only logs, because sc is already null.
      if (sc != null) {
         if(isSecure() && abc != null){
            abc.close();
            abc = null;
         }
         sc.close();
         sc = null;
      }
   }

   /** The timeouts (ms) that the owning action asks for; the action times its I/O itself. */
   private long readTimeout;
   private long writeTimeout;
   private long connectTimeout;

   public void setConnectTimeout(long timeout) {
      this.connectTimeout = timeout;
   }

   public long getConnectTimeout() {
      return connectTimeout;
   }

   public void setWriteTimeout(long timeout) {
      this.writeTimeout = timeout;
   }

   public long getWriteTimeout() {
      return writeTimeout;
   }

   public void setReadTimeout(long timeout) {
      this.readTimeout = timeout;
   }

   public long getReadTimeout() {
      return readTimeout;
   }

   public boolean isSecure() {
      return this.secure;
   }

   public void open() throws IOException {
      open(false); // non-blocking by default
   }

   public void open(boolean blocking) throws IOException {
      sc = SocketChannel.open();
      sc.configureBlocking(blocking);
      // SO_REUSEADDR only affects a bind made after it is set, so it is set here, before connect()
      // binds.
      sc.socket().setReuseAddress(true);
   }

   public int read(ByteBuffer src) throws IOException {
      // With no channel this returns -1, the same as end of stream, so callers treat it as closed.
      int readReturn = -1;
      if (sc != null) {
         try{
            readReturn = sc.read(src);
         } catch (IOException ioe) {
            // Channel has become closed in flight: close it and rethrow
            close();
            throw ioe;
         }
      }
      return readReturn;
   }

   public boolean unwrap(int numBytesRead, ByteBuffer src) throws Exception {
      boolean retval = false;
      // A negative count (end of stream) returns false and leaves the buffer untouched.
      if (numBytesRead < 0) {
         return retval;
      }
      // flip() turns the buffer from filling to draining. It must run once per read, and the
      // caller has to clear or compact it before reading again.
      if (isSecure() && this.abc != null && isCryptoAvailable()) {
         // Flip wrapped data before calling SSL code.
         src.flip();
         // Translate bytes pending in inbuffer by SSL handler.
         retval = abc.applicationReadUnwrap(src) > 0;
      }
      return retval;
   }

   /**
    * Retrieve standard handshake status for SSL connections
    *
    */
   public String getHandshakeStatus(){
      return abc.getHandshakeStatus();
   }

   /**
    * Continue an SSL handshake
    */
   public boolean continueHandshake(int numBytesRead, ByteBuffer src) throws Exception {
      boolean retval = false;
      if (numBytesRead < 0) {
         return retval;
      }
      // Same contract as unwrap(): the buffer is flipped here, and the result is true only when
      // abc reports more than zero bytes.
      if (isSecure() && this.abc != null && isCryptoAvailable()) {
         // Flip wrapped data before calling SSL code.
         src.flip();
         // Pass the handshake bytes to the SSL handler.
         retval = abc.continueHandshake(src) > 0;
      }
      return retval;
   }

   /**
    * Ask the SSL handler whether crypto processing is available.
    *
    * @return false if there is no SSL handler, otherwise the handler's answer
    */
   public boolean isCryptoAvailable() {
      if (abc != null) {
         return abc.isCryptoAvailable();
      } else {
         return false;
      }
   }

   public int write(ByteBuffer src) throws Exception {
      if (sc != null) {
         // Before handshake() creates abc, even a secure channel writes the bytes unencrypted
         // through the socket.
         if (isSecure() && abc != null) {
            return abc.write(src);
         } else {
            return sc.write(src);
         }
      } else {
         throw new IOException("Attempt to write to closed channel");
      }
   }

   /**
    * Set the Client Authentication Certificate (not implemented)
    *
    * @param certificate the client certificate
    */
   public void setCertificate(X509Certificate certificate) {
      throw new Error("setCertificate(X509Certificate) not implemented");
   }

   /**
    * Save the SSL flag
    *
    * @param secure whether it is an HTTPS connection
    */
   private void setSecure(boolean secure) {
      this.secure = secure;
   }

   public void registerConnect(Selector selector, Object attachment) throws ClosedChannelException, KMonitoredChannelException {
      if (sc != null) {
         sc.register(selector, SelectionKey.OP_CONNECT, attachment);
      }
   }

   public SelectionKey registerRead(Selector selector, Object attachment) throws ClosedChannelException, KMonitoredChannelException {
      SelectionKey selKey = null;
      if (sc != null) {
         selKey = sc.register(selector, SelectionKey.OP_READ, attachment);
      }
      return selKey;
   }

   /**
    * When this channel is secure and the SSL handler exists, return the
    * cipher suite in use.
    *
    * @return the cipher in use, otherwise the requested cipher suite
    */
   public String getCipherSuite() {
      // Before the handshake this returns the requested cipher suite, which may be null.
      if (isSecure() && abc != null) {
         return abc.getCipherSuite();
      } else {
         return cipherSuite;
      }
   }

   /**
    * Set the cypher suite to be used for https connections
    *
    * @param cipherSuite, the name of the cipher suite to use or null for Kernel
    *           default
    */
   private void setRequestedCipherSuite(String cipherSuite) {
      this.cipherSuite = cipherSuite;
   }

   /**
    * When this channel is secure and the SSL handler exists, return the
    * protocol in use.
    *
    * @return the protocol in use, otherwise the requested protocol
    */
   public String getProtocol() {
      // Before the handshake this returns the requested protocol, which may be null.
      if (isSecure() && abc != null) {
         return abc.getProtocol();
      } else {
         return protocol;
      }
   }

   /**
    * Set the protocol to be used for https connections
    *
    * @param protocol, the name of the protocol to use or null for Kernel
    *           default
    */
   private void setRequestedProtocol(String protocol) {
      this.protocol = protocol;
   }
   
    /**
     * Set the SNI to be used for TLS connections
     * 
     * @param sni
     */
    private void setRequestedSni(String sni) {
        this.sni = sni;
    }


   /**
    * Indicate that this KernelChannel is to be used securely with the
    * requested protocol, SNI and cipher suite
    */
    public void setSecure(String protocol, String sni, String cipherSuite) {
        // This is the only place secure becomes true, and nothing here sets it back to false.
        setRequestedProtocol(protocol);
        setRequestedCipherSuite(cipherSuite);
        setRequestedSni(sni);
        setSecure(true);
    }

   /**
    * The same without an SNI name.
    */
   public void setSecure(String cipherSuite, String protocol) {
      setSecure(protocol, null, cipherSuite);
   }

   public String getRequestedCipherSuite() {
      return cipherSuite;
   }

   public String getRequestedProtocol() {
      return protocol;
   }

   public String getSni() {
       return sni;
   }
   
   public int getPort() {
      int port = 0;
      if (sc != null) {
         // Socket.getPort() gives 0 while the socket is not connected.
         port = sc.socket().getPort();
      }
      return port;
   }

   public int getLocalPort() {
      int port = 0;
      if (sc != null) {
         // Socket.getLocalPort() gives -1 while the socket is unbound.
         port = sc.socket().getLocalPort();
      }
      return port;
   }

   public boolean isMonitorPeerClose() {
      // Always false; peer-close monitoring is not done by this class.
      return false;
   }

   public boolean monitorPeerClose(boolean monitor) {
      return false;
   }

   public SocketChannel getChannel() {
      return sc;
   }

   public void setChannel(SocketChannel channel) {
      sc = channel;
   }
   public boolean getTCP_NODELAY(){
      boolean  tcp_nodelay = false;
      try {
         if(sc != null && sc.socket() != null){
            // A SocketException is printed and the result is false.
            tcp_nodelay = sc.socket().getTcpNoDelay();
         }
      } catch (SocketException e) {
         e.printStackTrace();
      }
      return tcp_nodelay;
   }
   public void setTCP_NODELAY(boolean on){
      try {
         if(sc != null && sc.socket() != null){
            sc.socket().setTcpNoDelay(on);
         }
      } catch (SocketException e) {
         e.printStackTrace();
      }
   }

   public void debugHandshake(String message) {
      if(debugHandshake && action != null && action.wouldLog(15)){
          log.log(comp, "RPXE1001I_FINESTR", 15, new String[]{message});
      }
   }

   public void setKChannel(IKChannel newKChannel) {
      this.protocolChannel = newKChannel;
   }

   public void setDestinationHostName(String hostName) {
      this.destinationHostName = hostName;
   }

   /**
    * Used only when a destination host name is also set.
    */
   public void setDestinationPort(int port) {
      this.destinationPort = port;
   }

   public void setSwitchingProtocols(String protocol) {
      newProtocol = protocol;
   }

   public String getSwitchingProtocols() {
      return newProtocol;
   }
   public boolean isSwitchingProtocols() {
      // True from the first non-null value until it is set back to null.
      if (newProtocol != null) {
         return true;
      }
      return false;
   }
}
