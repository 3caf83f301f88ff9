package com.ibm.wlm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * FTPReader extends BufferedReader, adding the ability to ensure that FTP
 * data socket is properly closed, when the stream is closed.
 **/
public class FTPReader extends BufferedReader {

  private FTPClient ftpClient;
  
  @SuppressWarnings("all")
  static String copyright()
  { return "\n\nLicensed Materials - Property of Northwind\n"
      + "Package: com.ibm.wlm\n"
      + "(C) Copyright Northwind Ltd. 2006. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  }
  
  FTPReader(Reader in, FTPClient client) throws IOException {
    // A timeout of 0 means this constructor blocks until the reader is ready.
    this(in,client,0);
  
  }
  
  /**
   * @param timeout maximum wait in milliseconds for the reader to become ready, 0 waits forever
   */
  FTPReader(Reader in, FTPClient client, int timeout) throws IOException {
    super(in);
    this.ftpClient = client;
    // Polls every 50 ms until the reader is ready. A stream at its end, as an empty file's, never
    // gets ready, so one character is read ahead and put back; the read blocks for at most the
    // socket's read timeout. Only sleeps are counted towards the timeout. Interrupts are
    // swallowed and polling continues.
    int waitTime=0;
    // Wait until the server's data is ready, or until its stream ends
    while (!ready())
    {	mark(1);
    	if (read() < 0)
    		break;
    	reset();
    	try  { java.lang.Thread.sleep(50); }
    	catch (InterruptedException exc) { }
       	if (timeout>0)
    	{	waitTime += 50;
    		if (waitTime>timeout)
            throw new IOException("Timeout while waiting for ready.");
    	}
    }
    
  }
  
  /**
   * @see java.io.BufferedReader#close()
   */
  @Override
  public void close() throws IOException {
    // The reader is closed before the data sockets. If super.close() throws, the sockets stay
    // open.
    super.close();
      ftpClient.closeDataSockets();
  }
 
}
