package com.ibm.wlm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Holds one complete, possibly multi-line reply. The return code is the first three characters of
 * the first line, and the class methods test its first and second digits.
 */
public class FTPReply {
  /**
   * Preliminary reply to FTP client, a second reply will follow later to announce the 
   * completion or posting of the command.
   */
  public static final char REPLY_POSITIVE_PRELIMINARY = '1';

  /**
   * Action accepted and completed.
   */
  public static final char REPLY_POSITIVE_COMPLETION = '2';

  /**
   * Command accepted, but further information is required to complete the request.
   */
  public static final char REPLY_POSITIVE_INTERMEDIARY = '3';

  /**
   * Temporary failure has occured.  Try processing the command again later.
   */
  public static final char REPLY_TRANSIENT_NEGATIVE_COMPLETION = '4';

  /**
   * The command could not be completed.  
   */
  public static final char REPLY_PERMANENT_NEGATIVE_COMPLETION = '5';

  /**
   * Reply regarding syntax.
   */
  public static final char REGARDING_SYNTAX = '0';

  /**
   * Replies to requests for information.
   */
  public static final char REGARDING_INFORMATION = '1';

  /**
   * Replies refering to the control or data connection.
   */
  public static final char REGARDING_CONNECTION = '2';

  /**
   * Replies for the login process and accounting procedures.
   */
  public static final char REGARDING_AUTHENTICATION = '3';

  /**
   * Reply regarding the file system requested.
   */
  public static final char REGARDING_FILE_SYSTEM = '5';

  /**
   * Reply regarding an unspecified matter.
   */
  public static final char REGARDING_UNSPECIFIED = '4';
  
  private String ivMessage;
  private String ivReturnCode; 
  
  @SuppressWarnings("all")
  static String copyright()
  { return "\n\nLicensed Materials - Property of Northwind\n"
      + "Package: com.ibm.wlm\n"
      + "(C) Copyright Northwind Ltd. 2006. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  }
  
  /**
   * Reads the reply from the server without a timeout.
   */
  FTPReply(BufferedReader in) throws IOException {
    //get full message from server, with no timeout
	setMessage(in,0);
  }

  /**
   * Reads the reply from the server with a reply timeout.
   * 
   * @param timeout reply timeout in milliseconds, 0 waits forever
   */
  FTPReply(BufferedReader in, int timeout) throws IOException {
    //get full message from server, with supplied timeout
	setMessage(in, timeout);
  }
  
  /**
   * Get the full message string returned from the FTP server.
   * 
   * @return String
   */
  public String getMessage() {
    return ivMessage;
  }
  
  /**
   * Get the three digit return code.
   * 
   * @return String
   */
  public String getReturnCode() {
    return ivReturnCode;
  }
  
  /**
   * Retrieve the message string.
   * 
   * @return String
   */
  @Override
  public String toString() {
    return ivMessage;
  }
  
  /**
   * Positive preliminary reply.
   * Check for a positive preliminary reply to the string.
   * 
   * @return boolean
   */
  public boolean isPositivePreliminary() {
    // A 2xx completion also counts as preliminary, so a caller waiting for a 1xx reply accepts an
    // immediate completion as well.
    if(ivReturnCode.charAt(0)=='1' || this.isPositiveCompletion()) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Positive completion reply.
   * Check for a positive completion reply to the string.
   * 
   * @return boolean
   */
  public boolean isPositiveCompletion() {
    // These checks rely on setMessage having set a code of at least three characters. A failed
    // read leaves it null.
    if(ivReturnCode.charAt(0)=='2') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Positive intermediary reply.
   * Check for a positive intermediary reply to the string.
   * 
   * @return boolean
   */
  public boolean isPositiveIntermediary() {
    if(ivReturnCode.charAt(0)=='3') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Transient negative completion reply.
   * Check for a negative completion that may be retried.
   * 
   * @return boolean
   */
  public boolean isTransientNegativeCompletion() {
    if(ivReturnCode.charAt(0)=='4') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Permanent negative completion reply.
   * Check for a negative completion and do not retry.
   * 
   * @return boolean
   */
  public boolean isPermanentNegativeCompletion() {
    if(ivReturnCode.charAt(0)=='5') {
      return true;
    } else {
      return false;
    }
  } 
  
  /**
   * Reply regarding syntax of command string.
   * 
   * @return boolean
   */
  public boolean isRegardingSyntax() {
    // The second digit gives the reply's subject, for example the '5' in "550".
    if(ivReturnCode.charAt(1)=='0') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Reply regarding information.
   * 
   * @return boolean
   */
  public boolean isRegardingInformation() {
    if(ivReturnCode.charAt(1)=='1') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Reply regarding connection.
   * 
   * @return boolean
   */
  public boolean isRegardingConnection() {
    if(ivReturnCode.charAt(1)=='2') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Reply regarding authentication / accounting.
   * 
   * @return boolean
   */
  public boolean isRegardingAuthentication() {
    if(ivReturnCode.charAt(1)=='3') {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Reply regarding file system.
   * 
   * @return boolean
   */
  public boolean isRegardingFileSystem() {
    if(ivReturnCode.charAt(1)=='5') {
      return true;
    } else {
      return false;
    }
  } 
  
  
  /**
   * Reads lines until one starts with the first line's three-digit code followed by a space, or is
   * that bare code. For
   * example, "150-a" continues the reply and "150 b" ends it.
   */
  private void setMessage(BufferedReader in, int timeout) throws IOException {
	  String line;
	  
	  StringBuffer buffer = new StringBuffer();
	  
	  // Read lines until the last line of the reply.
      do  {
    	  // Only sleeps count toward the timeout. With a timeout of 250 the loop gives up after
    	  // three 100 ms sleeps, at x = 300.
    	  int pollingInterval = 100;
    	     	
    	  // First check if there is data available from the server
    	  int x = 0;
    	  boolean isReady = false;
    	  // With timeout 0 this loop never ends until data arrives. With a positive timeout the
    	  // count restarts for every line, so a long reply can take several timeouts in total.
    	  while ( (x < timeout || timeout ==0))
    	  {
    		if (!in.ready())
        	{ 
    			if(timeout > 0)
        			x = x + pollingInterval;
        		
    			 try { java.lang.Thread.sleep(pollingInterval); }
               	 catch (InterruptedException exc) {
               		 Thread.currentThread().interrupt();
               		 throw new InterruptedIOException("interrupted while waiting for FTP server reply");
               	 }
        	}
        	else
        	{
        		isReady = true;
        		break;
        	}
    	 }
    	  if(isReady)
    	  {
    		  line = in.readLine();
              
              // End of stream, or a first line too short to hold a code, ends the read with an
              // IOException rather than leaving ivReturnCode unset.
              if(line == null || (ivReturnCode == null && line.length() < 3)) {
                // Unexpected EOF encountered - exit loop
                IOException iox = new IOException("unexpected EndOfFile detected while waiting for FTP server reply - check FTP server and connection");
                throw  iox;
              }
              // Only the first line sets the code. A later line with a different code is appended
              // but cannot end the reply.
              if(ivReturnCode==null) {
                ivReturnCode = line.substring(0,3);
              }
              buffer.append(line);
              // Every stored line ends with '\n' whatever the server sent, so getMessage() always
              // ends with a newline.
              buffer.append('\n');
    	  }
    	  else
    	  {
    		// Wait expired, there is no output from the server
    		  System.out.println("FTP error, command reply timeout of "+timeout+" milliseconds reached");
              throw new IOException("FTP error, command reply timeout of "+timeout+" milliseconds reached");
    	  }
      } while (line.length() < 3 || !ivReturnCode.equals(line.substring(0,3)) || (line.length() > 3 && line.charAt(3) != ' '));
      
      // The message is assigned only after the terminating line. If a read throws, ivMessage stays
      // null.
      ivMessage = buffer.toString();
  }
  
}
