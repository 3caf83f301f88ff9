package com.ibm.wlm.ftp;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * FTPInputStream extends BufferedInputStream, adding the ability to ensure that
 * FTP data socket is properly closed, when the stream is closed.
 **/
public class FTPInputStream extends BufferedInputStream  {

  private FTPClient ftpClient;  
  
  @SuppressWarnings("all")
  static String copyright()
  { return "\n\nLicensed Materials - Property of Northwind\n"
      + "Package: com.ibm.wlm\n"
      + "(C) Copyright Northwind Ltd. 2006. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  }
  
  /**
   * The given stream is wrapped again with the default BufferedInputStream buffer size.
   */
  FTPInputStream(BufferedInputStream in, FTPClient client) throws IOException {
    super(in);
    this.ftpClient = client;
  }
  
  /**
   * @see FilterInputStream#close()
   */
  @Override
  public void close() throws IOException {
    // The buffered stream is closed first, then the client's data sockets. If super.close()
    // throws, closeDataSockets() is never reached.
    super.close();
      ftpClient.closeDataSockets();
  }
}
