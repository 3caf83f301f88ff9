package com.ibm.wlm.ftp;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * FTPWriter extends BufferedWriter adding the ability to ensure that FTP data
 * socket is properly closed, when the stream is closed.
 **/
public class FTPWriter extends BufferedWriter {

  private FTPClient ftpClient;
  
  @SuppressWarnings("all")
  static String copyright()
  { return "\n\nLicensed Materials - Property of Northwind\n"
      + "Package: com.ibm.wlm\n"
      + "(C) Copyright Northwind Ltd. 2006. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  }
  
  FTPWriter(Writer out, FTPClient client) throws IOException {
    // A fixed buffer of 1024 chars is used, independent of the client's BUFFER_SIZE.
    super(out,1024);
    this.ftpClient = client;
  }
  
  /**
   * @see java.io.BufferedWriter#close()
   */
  @Override
  public void close() throws IOException {
    // Closing flushes the buffered chars before the data sockets are released. Reversing the order
    // would drop the unwritten tail.
    try {
      super.close();
    } finally {
      ftpClient.closeDataSockets();
    }
  }
}
