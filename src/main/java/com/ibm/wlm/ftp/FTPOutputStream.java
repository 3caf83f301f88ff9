package com.ibm.wlm.ftp;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  FTPOutputStream extends BufferedOutputStream, adding the ability to ensure that
 * FTP data socket is properly closed, when the stream is closed.
 **/
public class FTPOutputStream extends BufferedOutputStream  {

  private FTPClient ftpClient; 
  
  @SuppressWarnings("all")
  static String copyright()
  { return "\n\nLicensed Materials - Property of Northwind\n"
      + "Package: com.ibm.wlm\n"
      + "(C) Copyright Northwind Ltd. 2006. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  }
  
  FTPOutputStream(OutputStream out, FTPClient client) throws IOException {
    // client is dereferenced here for the buffer size, before the field is set, so it must not be
    // null.
    super(out, client.BUFFER_SIZE);
    this.ftpClient = client;
  }
  
  /**
   * @see FilterOutputStream#close()
   */
  @Override
  public void close() throws IOException {
    // super.close() flushes the buffered bytes before the data sockets are closed. In the other
    // order the unflushed tail would go to a closed socket.
    super.close();
      ftpClient.closeDataSockets();
  }
}
