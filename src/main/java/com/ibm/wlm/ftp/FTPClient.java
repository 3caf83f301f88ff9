package com.ibm.wlm.ftp;

import com.ibm.wlm.ped.Ped;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.cert.X509Certificate;

/**
 *
 * Low level implementation of FTP protocol,
 * with and without encryption.
 * 
 */
public class FTPClient {

    /**
     *  Returns copyright information as a String.
     */
    static String copyright() {
        return "\n\n" + "Licensed Materials - Property of Example Vendor\n"
                + "Package: com.ibm.wlm" + "\n"
                + "(C) Copyright Example Vendor Inc. 2006. All Rights Reserved."
                + "\n"
                + "US Government Users Restricted Rights - Use, duplication or"
                + "\n" + "disclosure restricted by GSA ADP Schedule"
                + " Contract with Example Vendor Inc."
                + "\n\n";
    }

    /* 
     * File: FTPClient.java
     * Description: This is the main class for the connection to a FTP server.
     * The FTPClient methods provide access to server functions such as
     * listing a directory or retrieving a file.
     *
     * Plain connections use PORT: the client opens a local server socket
     * and the server connects to it. Secure connections use PASV.
     */ 
    
    private String canonicalHostName = null;
    private boolean isSecure = false;
    public  int       DEFAULT_PORT;
    public  int       BUFFER_SIZE;
    public  int       SO_TIMEOUT; // timeout while reading data
    public  int TIMEOUT_WAITFORREPLY; // timeout while waiting for reply from ftp
    public  int TIMEOUT_FOR_JOB_OUTPUT; // wait for job output
    public  int POLLING_INTERVAL; // polling interval for job output
    
    public  String TLS_MODE;
    public  String TRUSTSTORE;
    public  String TRUST_PW;
    public  String CERT_PREFIX;
    public  String SSL;
    public  String JKS;
    public  String LINE_SEPARATOR;

    PedCertificateManager pedCertificateManager;
    private BufferedReader xm_in;  // socket input stream
    private PrintWriter    xm_out; // socket output stream
    private Socket         ctrSocket;  // control connexion
    
    //******** data connection via server socket ********************
    private ServerSocket    serverSocket;  // local socket the FTP server connects to
    private Socket         dataSocket; // accepted data connection from the FTP server
    //***************************************************************
    
    private SSLSocketFactory sslSocketFactory = null;
    
    private SSLSocket ctrSSLSocket; // Secure control connection socket
    private SSLSocket sslDataSocket = null; // Secure data connection socket
    
    private Provider  securityProvider = null;
    private static final String SECURITY_PROVIDER_NAME = "com.ibm.jsse.IBMJSSEProvider";
    
    private FTPReply xm_response;  // ptr to the current reply
    private Vector <FTPReply> xm_responseArchive =  new Vector<FTPReply>(); // vector of all replies
    

    // ftp schema
    private String serverName;
    private String serverType;
    private String userName;
    private String userPassword;
    private int port;
    
    /**
     * @param pServerName
     * @param pPort
     * @param pServerType
     * @param pUserName
     * @param pUserPassword
     * @throws FTPException
     * @throws IOException
     * 
     * Creates a new FTPClient instance
     */
    public FTPClient(String pServerName, int pPort, String pServerType, String pUserName, String pUserPassword) throws FTPException, IOException {

    	this.serverName = pServerName;  // = control host name
    	this.port = pPort;  // destination 
    	this.serverType = pServerType;
    	this.userName = pUserName;
    	this.userPassword = pUserPassword;

    	// load client settings from Ped properties
		try {
			DEFAULT_PORT = Integer.parseInt(Ped.pedProperties.getProperty("default_port"));
			BUFFER_SIZE = Integer.parseInt(Ped.pedProperties.getProperty("buffer_size"));
			TLS_MODE = Ped.pedProperties.getProperty("tls_mode");
			SO_TIMEOUT = Integer.parseInt(Ped.pedProperties.getProperty("so_timeout"));
			TIMEOUT_WAITFORREPLY = Integer.parseInt(Ped.pedProperties.getProperty("timeout_waitforreply"));
			TIMEOUT_FOR_JOB_OUTPUT = Integer.parseInt(Ped.pedProperties.getProperty("timeout_for_job_output"));
			POLLING_INTERVAL = Integer.parseInt(Ped.pedProperties.getProperty("polling_interval_for_job_output"));
			TRUST_PW = Ped.pedProperties.getProperty("trust_pw");
			TRUSTSTORE = Ped.pedProperties.getProperty("truststore");
			CERT_PREFIX = Ped.pedProperties.getProperty("cert_prefix");
			SSL = Ped.pedProperties.getProperty("ssl");
			JKS = Ped.pedProperties.getProperty("KeyStoreType");
			
			LINE_SEPARATOR = System.getProperty("line.separator");
			if (LINE_SEPARATOR == null) {
				LINE_SEPARATOR = Ped.pedProperties.getProperty("line_separator");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new FTPException("Cannot load client settings: " + e1.getMessage());
		}
		
        if (serverType.equals("FTP/SSL (AUTH SSL)")) {
            setSecurityProvider();
            pedCertificateManager =  new PedCertificateManager();
        }

        connect(serverName, port);
        
        if (!(getResponse().isPositiveCompletion()))
            throw new FTPException("NotConnected", "", serverName, String.valueOf(port));

        if (serverType.equals("FTP/SSL (AUTH SSL)")) {
        	
            // if security required
            authenticate(TLS_MODE);
            
            
            if (!(getResponse().isPositiveCompletion()))
                throw new FTPException("CanotEstablishSecureConnection"
                        , "Canot establish connection to FTP "
                        , serverName, String.valueOf(port));
            
           
            pedCertificateManager.setSecurityEnvironment();

            X509Certificate[] certificateChain = null;
            
            try {
	            canonicalHostName = pedCertificateManager.getCanonicalHostname(serverName);
	            System.out.println("canonicalHostName = " + canonicalHostName );
	           
	            /*
	             * Read the server certificate chain and check it
	             * against the host name before the real handshake.
	             */       
	            System.out.println( "ctor. Try to find out certificate chain" );
	            
	            certificateChain = getCertificateChain(this.getControlSocket());
	            
	            if (certificateChain == null || certificateChain.length < 1) {
	                System.out.println( "ctor. Certificate not available" );           
	                String[] fillIns = { pedCertificateManager.getCanonicalHostname(serverName)
	                        , new Integer(port).toString(), serverName};
	                FTPException ce  = new FTPException(
	                        "CertificateNotAvailable", fillIns[0] + " " + fillIns[1] + " " + fillIns[2]);
	                reset();
	                throw ce;
	            }
	            
	            if ( !pedCertificateManager.matchesCertificateHostname(certificateChain, canonicalHostName)){ 
	            	
	                System.out.println( "ctor. Certificate CN did not match hostname" );
	                if (!pedCertificateManager.isWrongHostnameAccepted(canonicalHostName, certificateChain[0])) {
	                    System.out.println( "ctor. Certificate CN is not accepted  111" );
	                    String cn = null;
	                    try {
	                        cn = certificateChain[0].getSubjectDN().toString();
	                       
	                    } catch (Exception ee) {}
	                    
	                    FTPException ce = new FTPException ("CertificateNotAccepted",
	                            "Wrong host name: " + cn + ". Certificate is not accepted");
	                    
	                    ce.setEmbeddedObject(certificateChain);
	                    ce.setCanonicalHostname(canonicalHostName );
	                    
	                    reset();
	                    throw ce;
	                } 
	                System.out.println( "Certificate CN is accepted" );
	               
	            }
                System.out.println( "Trying to reconnect" );
	            
	            reset();
	            connect(serverName, port);
	            

	            authenticate(TLS_MODE);

                System.out.println( "BeforeControlSocket" );
	           
	            secureControlSocket();
                System.out.println( "AfterControlSocket" );
	            
            } catch (IOException ioex) {
            	
            	 System.out.println( "ctor. Error during SSL-FTP connect: " + ioex.getMessage());
		                
		          /*
		         	 * Handshake exception might be caused if certificate chain was
		         	 * not complete or if certificate wasn't accepted. 
		         	 */
		        if ( ioex instanceof SSLHandshakeException ) {
		                System.out.println( "connect. Certificate chain was incomplete/not accepted" );
		                String[] fillIns = { pedCertificateManager.getCanonicalHostname(serverName)
		                        , new Integer(port).toString(), serverName};
		                
		                FTPException ce  = new FTPException ("CertificateNotAccepted", fillIns.toString());
		                ce.setOriginalException(ioex);
		                ce.setEmbeddedObject(certificateChain);
		                ce.setCanonicalHostname(canonicalHostName );
		                ce.setMessage("Certificate chain was incomplete/not accepted");
		                reset();
		                throw ce;
		        }
		            
		        throw ioex;
		            
            }
            
            pbsz("0");
            if (!(getResponse().isPositiveCompletion()))
                throw new FTPException("CanotEstablishSecureConnection"
                        , "Cannot establish connection to FTP "
                        , serverName, String.valueOf(port));
            protection("P");
            if (!(getResponse().isPositiveCompletion()))
                throw new FTPException("CanotEstablishSecureConnection"
                        , "Cannot establish connection to FTP "
                        , serverName, String.valueOf(port));
            isSecure = true;
        }
        userName(userName);
        if (!(getResponse().isPositiveIntermediary()))
            throw new FTPException(getResponse().toString());
        password(userPassword);
        if (!(getResponse().isPositiveCompletion())) {
            FTPException ce = new FTPException(getResponse().toString());
            reset();
            throw ce;
        }
    }

    /**
     * @throws FTPException
     * 
     * Set a security Provider necessary for SSL
     */
    private void setSecurityProvider() throws FTPException
    {
        try
        {
            //--- add security provider
            securityProvider = Security.getProvider(SECURITY_PROVIDER_NAME);

            if (securityProvider==null)
            {
                securityProvider = (Provider)Class.forName(SECURITY_PROVIDER_NAME).newInstance();
                Security.addProvider(securityProvider);
            }//endif
        } 
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	throw new FTPException("Cannot add SecurityProvider " + SECURITY_PROVIDER_NAME);
        }//end try-catch
    }

    /**
     * @param s
     * @return
     * @throws FTPException
     * 
     * Reads the server certificate chain over the given socket.
     */
    private X509Certificate[] getCertificateChain(Socket s) throws FTPException {
        try {
            SSLSocketFactory ssf = getTrustAllSocketFactory();
            SSLSocket sslSocket = (SSLSocket)ssf.createSocket(
                    s, s.getInetAddress().toString(),  s.getPort(), true);               

            //** extract chain cert from session
            SSLSession sslSession = sslSocket.getSession();
            X509Certificate[] x5c = sslSession.getPeerCertificateChain();
            sslSocket.close();
            return x5c;
        } catch (Exception e){
        	e.printStackTrace();
            FTPException ce  = new FTPException("", "", new String[] {
                pedCertificateManager.getCanonicalHostname(s.getInetAddress().toString())
                        , String.valueOf(s.getPort()), s.getInetAddress().toString()});
            ce.setOriginalException(e);
            throw ce;
       }       
    }

    /**
     * @return
     * @throws GeneralSecurityException
     * 
     * Creates a socket factory that accepts any server certificate,
     * used only to read the certificate chain.
     */
    private SSLSocketFactory getTrustAllSocketFactory() throws GeneralSecurityException
    {
    	KeyManager[] km = null;
        X509TrustManager xtm = null;
        TrustManager[] tms = null;
        try {
	        //** create TrustAllManager
	        xtm = new PedTrustAllManager();
	        //** create array of TM's
	        tms = new TrustManager[]{xtm};
        } catch (Exception ex){}
        
        //** context init with key managers and trust allmgr
        SSLContext sc = SSLContext.getInstance(SSL, securityProvider);
        sc.init(km, tms, new java.security.SecureRandom());

        SSLSocketFactory ssf = sc.getSocketFactory();
        return ssf;
    }
    
    /**
     * @throws IOException
     * 
     * wraps the control socket in an SSL socket
     */
    private void secureControlSocket() throws IOException
    {
        if (ctrSocket != null)
        {
        	System.out.println("Creating secure control socket.");
            sslSocketFactory = createSSLSocketFactory();
            if (sslSocketFactory == null)
                throw new IOException("Cannot create SSL socket factory");

            //** create socket factory and socket
            ctrSSLSocket = (SSLSocket) sslSocketFactory.createSocket(
                    ctrSocket, ctrSocket.getInetAddress().getHostName(), ctrSocket
                            .getPort(), true);

            //** start handshake
            System.out.println("Starting handshake for secure control socket.");
            ctrSSLSocket.startHandshake();   

            System.out.println("Secure session attributes:");
            //** prettyprint all the cert attribs
            SSLSession session = ctrSSLSocket.getSession();
            System.out.println("CipherSuite: " + session.getCipherSuite());
            System.out.println("Protocol:    " + session.getProtocol());
            System.out.println("Peer Host:  " + session.getPeerHost());
            

            //** create in and out
            xm_in  = new BufferedReader(new InputStreamReader( 
                    ctrSSLSocket.getInputStream()));
            xm_out = new PrintWriter(ctrSSLSocket.getOutputStream(), true);
        }
    }

    /**
     * creates the socketfactory for the secureControlSocket
     */
    private SSLSocketFactory createSSLSocketFactory() {

        KeyManagerFactory keyManagerFactory = null;
        TrustManagerFactory trustManagerFactory = null;

        SSLContext sslContext;
        try {
            char[] passphrase = TRUST_PW.toCharArray();
            //** create keystore and load the certs from file
            KeyStore keyStore = KeyStore.getInstance(JKS);
            String truststore = null;
			try {
				truststore = pedCertificateManager.getTruststore();
			} catch (FTPException e1) {
				e1.printStackTrace();
			}
			FileInputStream truststoreStream = new FileInputStream(truststore);
			try {
				keyStore.load(truststoreStream, passphrase);
			} finally {
				truststoreStream.close();
			}
            //** create a keyManagerFactory and initialize it with
            //** the keystore read from disk
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), securityProvider);
            keyManagerFactory.init(keyStore, passphrase);
            
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), securityProvider);
            trustManagerFactory.init(keyStore);
            
            
            //----------------- set SSLContext 
            //--- create ssl context
            sslContext = SSLContext.getInstance(SSL, securityProvider);
            //--- init ssl context
            sslContext.init(keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(),
                    new java.security.SecureRandom());
            //** create SSL socket factory, using the sslContext
            return sslContext.getSocketFactory();
            
        } catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /*
     * Access response methods
     */

    /**
     * @return
     * 
     * returns the class variable response
     */
    public FTPReply getResponse() {
    	return xm_response;
    }

    /**
     * @return
     * 
     * Returns all response from the server
     */
    public Enumeration getAllResponses() {
            return xm_responseArchive.elements();
    }

    /*
     * Server connexion methods
     *
     * Connect establish the control connection to the server.
     *
     * logout sends QUIT to the server.
     */
     
    /**
     * @param hostName
     * @throws IOException
     * 
     * Establishing the server connection
     */
    public void connect(String hostName) throws IOException {
    	connect(hostName, DEFAULT_PORT);
    }

    /**
     * @param hostName
     * @param hostPort
     * @throws IOException
     * 
     * Establishing the server connection
     */
    public void connect(String hostName, int hostPort) throws IOException {
        
        if (ctrSSLSocket != null)
            ctrSSLSocket.close();
        ctrSocket = new Socket(hostName, hostPort);
        ctrSocket.setSoTimeout(SO_TIMEOUT);
        xm_in = new BufferedReader(new InputStreamReader(
                ctrSocket.getInputStream()));
        xm_out = new PrintWriter(ctrSocket.getOutputStream(), true);
        setResponse(TIMEOUT_WAITFORREPLY);
    }
    
    /**
	 * @return
	 * @throws IOException
	 * 
	 * Returns the clear control socket
	 */
	protected Socket getControlSocket() throws IOException {
		return this.ctrSocket;
	}

    /*
     * Generic control command
     * General format is the command followed by 0 or more arguments.
     * Responses appear as code and message lines in the returned FTPReply.
     */

    public void authenticate(String mode) throws IOException {
        sendCommand("AUTH " + mode);
    }
    
    public void pbsz(String buffer) throws IOException {
        sendCommand("PBSZ " + buffer);
    }
    
    public void protection(String prot) throws IOException {
        sendCommand("PROT " + prot);
    }
    /**
     * @param userName
     * @throws IOException
     * 
     * Sends the current USER to the server
     */
    public void userName(String userName) throws IOException {
        sendCommand("USER " + userName);
    }
    
    /**
     * @param password
     * @throws IOException
     * 
     * Sends the current PASS to the server
     */
    public void password(String password) throws IOException {
            sendCommand("PASS " + password);
    }
    
    /**
     * @throws IOException
     * 
     * Logging out from the FTP server
     */
    public void logout() throws IOException {
        sendCommand("QUIT");
    }
    
    /**
     * @throws IOException
     * 
     * sends QUIT and frees all streams and sockets of the connection
     *  
     */
    public void reset() throws IOException {

    	// send QUIT
    	xm_out.println("QUIT");
        System.out.println("FTPClient / reset freeing ftp resources");
    	if (xm_in != null) xm_in.close();
    	if (xm_out != null) xm_out.close();
    	if (serverSocket != null) serverSocket.close();
    	if (dataSocket != null) dataSocket.close();
    	if (sslDataSocket != null) sslDataSocket.close();
    	xm_response = null;
    	xm_responseArchive = new Vector<FTPReply>();
    	if (ctrSSLSocket != null) 
            ctrSSLSocket.close();
        if (ctrSocket != null)
            ctrSocket.close();
    }
    
    /**
     * @param siteParams
     * @throws IOException
     * 
     * Reset FTP connection and reconnect with site parameter.
     */
    protected synchronized void reset(String siteParams) throws IOException {

		try {
			reset(); // close connection without going through login
			reconnect(); // re-open new connection with login
			//send site params
			if ( siteParams != null )
				siteParameters(siteParams) ;
			
		} catch (IOException iox) {
            System.out.println("reconnect " + iox.getMessage() );
			throw iox; //pass through
		}
    }
    
    /**
     * @throws IOException
     * 
     * re-open connection with login
     */
    protected synchronized void reconnect() throws IOException {

		try {
			connect(serverName, port);

            if (isSecure) {
                authenticate(TLS_MODE);
                secureControlSocket();
                
                pbsz("0");
                protection("P");
            }
			
            userName(userName);
            password(userPassword);
            
		} catch (IOException iox) {
            System.out.println("reconnect " + iox.getMessage() );
			throw iox; //pass through
		}
    }
    
    /*
     * PORT connexion methods
     */
    
    /**
     * @throws IOException
     * @throws UnknownHostException
     * 
     * Create a PORT server socket waiting for a data connection.
     */
    public void dataPort() throws IOException, UnknownHostException {
        StringBuffer command = new StringBuffer("PORT ");
        InetAddress localAddr = ctrSocket.getLocalAddress();
        String host = localAddr.getHostAddress();
        command.append(host.replace('.', ','));
        if (serverSocket != null)
            serverSocket.close();
        serverSocket = new ServerSocket(0);
        serverSocket.setSoTimeout(SO_TIMEOUT);
        int port = serverSocket.getLocalPort();
        command.append(',');
        command.append(port / 256);
        command.append(',');
        command.append(port % 256);
        sendCommand(command.toString());
    }
    
    /**
     * @param hostName
     * @throws IOException
     * @throws UnknownHostException
     * 
     * Create a PASV secure connection for dataport connection.
     */
    public void dataPasv(String hostName) throws IOException, UnknownHostException{
        
    sendCommand("PASV");
    int parenStart = xm_response.getMessage().lastIndexOf('(');
    int parenEnd = xm_response.getMessage().lastIndexOf(')');
    if (parenStart >= 0 && parenEnd >= 0 && parenStart < parenEnd) {
            String pasvAddr = xm_response.getMessage().substring(parenStart+1, parenEnd);

            // Get the port number
            StringTokenizer tokenizer = new StringTokenizer(pasvAddr, ",");
            int addrValues [] = new int[6];


            int i = 0;

            while(i < 6 && tokenizer.hasMoreTokens())
            {
                try
                {
                    addrValues[i] = Integer.valueOf(tokenizer.nextToken()).intValue();
                    i++;
                }
                catch(Exception e)
                {
                    throw new IOException("PASV response format error");
                }
            }

        //** create port num
        sslDataSocket = (SSLSocket)sslSocketFactory.createSocket(hostName, (addrValues[4] << 8) + addrValues[5]);

    } else {
        throw new IOException("PASV response format error");
        }
    }
    
    /**
     * @return
     * @throws IOException
     * @throws UnknownHostException
     * 
     * Open the dataport connection by dataPort() or dataPasv()
     */
    protected FTPReply openDataPort() throws IOException, UnknownHostException {
        if (isSecure)
            dataPasv(serverName);
        else
            dataPort();
        FTPReply reply = getResponse();
        if (!reply.isPositiveCompletion())
            throw new IOException("FTP data port setup error");
        return reply;
    }

    /*
     * Data connection commands
     */

    public void representationType(char type) throws IOException {
        sendCommand("TYPE " + type);
    }
    
    public boolean checkFileExist(String path) throws IOException {
    	sendCommand("RETR " + path);
    	return getResponse().isPositivePreliminary();
    }
    /**
     * @param path
     * @param encoding
     * @return
     * @throws IOException
     * 
     *  Retrieve the specified path from the server.
     */
    public FTPReader retrieve(String path,String encoding) throws IOException {
        sendCommand("RETR " + path);
        if (!getResponse().isPositivePreliminary())
            return null;

        InputStream inputStream = null;
        if (sslDataSocket == null)
        {
            dataSocket = serverSocket.accept();
            dataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = dataSocket.getInputStream();
        }
        else
        {
            sslDataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = sslDataSocket.getInputStream();
        }
        InputStreamReader in = new InputStreamReader(inputStream,encoding);
        return new FTPReader(in, this);
    }

    /**
     * @param path
     * @return
     * @throws IOException
     * 
     * Retrieve the specified file from the server.
     */
    public FTPInputStream retrieveBinary(String path) throws IOException {
        sendCommand("RETR " + path);
        if (!getResponse().isPositivePreliminary())
            return null;

        InputStream inputStream = null;
        if (sslDataSocket == null)
        {
            dataSocket = serverSocket.accept();
            dataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = dataSocket.getInputStream();
        }
        else
        {
            sslDataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = sslDataSocket.getInputStream();
        }
        BufferedInputStream bufferedInputStream  = new BufferedInputStream(
                inputStream, BUFFER_SIZE);
        return new FTPInputStream(bufferedInputStream, this);
    }
    
    /**
     * @return
     * @throws IOException
     * 
     * Retrieve a stream for a listing response
     */
    public FTPInputStream listToStream() throws IOException {
        sendCommand("LIST");
        if (!getResponse().isPositivePreliminary())
        	throw new IOException(getResponse().getMessage());

        InputStream inputStream = null;
        if (sslDataSocket == null)
        {
            dataSocket = serverSocket.accept();
            dataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = dataSocket.getInputStream();
        }
        else
        {
            sslDataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = sslDataSocket.getInputStream();
        }
        BufferedInputStream inBuf  = new BufferedInputStream(
                inputStream, BUFFER_SIZE);
       
        return new FTPInputStream(inBuf, this);
    }

    public FTPInputStream listToStream(String path) throws IOException {
        sendCommand("LIST " + path);
        if (!getResponse().isPositivePreliminary())
            return null;

        InputStream inputStream = null;
        if (sslDataSocket == null)
        {
            dataSocket = serverSocket.accept();
            dataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = dataSocket.getInputStream();
        }
        else
        {
            sslDataSocket.setSoTimeout(SO_TIMEOUT);
            inputStream = sslDataSocket.getInputStream();
        }
        BufferedInputStream inBuf  = new BufferedInputStream(
                inputStream, BUFFER_SIZE);
       
        return new FTPInputStream(inBuf, this);
    }
    
    /**
     * @param path
     * @param fnId
     * @param encoding
     * @return
     * @throws IOException
     * 
     * Send the file at the local path to the server.
     */
    public FTPWriter store(String path, String fnId, String encoding) throws IOException {
    	
    	// append fn id only if specified
    	if ( ( fnId != null ) && ( fnId.length() != 0 ) )
    		sendCommand("STOR " + fnId); // fn.T1Pn.ext using temporary file name on server
        else
        	sendCommand("STOR " + path); // fn.ext name on server 
        
        if (!getResponse().isPositivePreliminary())
            return null;

        OutputStream ostr = null;
        if (sslDataSocket == null)
        {
            dataSocket = serverSocket.accept();
            ostr = dataSocket.getOutputStream();
        }
        else
        {
            ostr = sslDataSocket.getOutputStream();
        }
        OutputStreamWriter out = new OutputStreamWriter(ostr,encoding);
         return new FTPWriter(out, this);
    }
    
    /**
     * @param param
     * @throws IOException
     * 
     * Sends an SITE command to the server
     */
    public void siteParameters(String param) throws IOException {
    	sendCommand("SITE " + param) ;
    }
    
    /*
     *  access to data sockets for print spool file
     */
    public void closeDataSockets() throws IOException {
        if (dataSocket != null)
            dataSocket.close();
        if (sslDataSocket != null)
            sslDataSocket.close();
        System.out.println("FTPClient closeDataSockets");
        setResponse(10000/* timeout */);
        if (getResponse().isPermanentNegativeCompletion()
                || getResponse().isTransientNegativeCompletion())
            throw new IOException(getResponse().getMessage());
    }

    /*
     * Set result
     */

    private void setResponse(int timeout) throws IOException {
            xm_response = new FTPReply(xm_in, timeout);
            System.out.println("FTPClient / setResponse " + xm_response.toString() );
            xm_responseArchive.addElement(xm_response);
    }

    /*
     * Send the command to the server with output stream.
     * Always set response.
     */

    private void sendCommand(String text) throws IOException {
        xm_out.println(text);
        if ( text.startsWith("PASS")) // dont dump password
        	 text = "PASS ********";
        System.out.println("FTPClient / sendCommand " + text);
        setResponse(TIMEOUT_WAITFORREPLY);
    }
}
