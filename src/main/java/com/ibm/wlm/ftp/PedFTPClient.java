package com.ibm.wlm.ftp;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* PedFTPClient.java<p>
*
* File Description:<br>
* This subclass of FTPClient combines retrieve and list 
* methods for PDS.<br>
*
**/

public class PedFTPClient extends FTPClient
{

    /**
     * Host code page. It goes first in the mbdataconn pair for uploads and downloads.
     */
    private String codepage;

    static String copyright()
    {
        return
            "\n\n" +
            "Licensed Materials - Property of Acme\n" +
            "Package: com.ibm.wlm\n" +
            "(C) Copyright Acme Corp. 2006." +
            " All Rights Reserved.\n"
            +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp." +
            "\n\n";
    }

    /**
    * Create a FTP connection to host with a user account.
    * @param  pServerName    IP name of the server
    * @param  pPort          IP port of the ftp server
    * @param  pServerType    type of the FTP server
    * @param  pUserName      User account name
    * @param  pUserPassword  User account password
    * @param  pCodepage      Codepage for the host specification in siteparms
    * @exception FTPException
    * @exception java.io.IOException 
    */
    public PedFTPClient(String pServerName, 
                        int pPort, 
                        String pServerType,
                        String pUserName,
                        String pUserPassword,
                        String pCodepage) throws FTPException, IOException
    {
        super(pServerName, pPort, pServerType, pUserName, pUserPassword);
        this.codepage = pCodepage;
    }

    /**
    * Write file to host
    * @param sourceFileName   Name of the local source file
    * @param fn               pathname in the host
    * @param overwriting      false: nothing is written if the file already exists on the host
    *                         true: file will be written in all cases
    * @exception java.io.IOException
    *            Reading the local file or storing on the host failed
    * @return true : write succeeded
    *         false: file already exists on the host and was not overwritten
    */
    public synchronized boolean	
    putFile(String sourceFileName, String fn, boolean overwriting) throws IOException
    {
        // Reads the local file as UTF8 and sends it line by line in text mode. Returns false,
        // having written nothing, when overwriting is off and the host file exists.
        BufferedReader buffReader = null;
        FTPWriter ftpOut = null;
        try {
            FileInputStream fis = new FileInputStream(sourceFileName);
            InputStreamReader fileReader = new InputStreamReader(fis, "UTF8");
            buffReader = new BufferedReader(fileReader);

            // Encoding of the data stream, passed to store. It does not change how the local file
            // is read.
            String xmlEncFtp = com.ibm.wlm.ped.Ped.pedProperties.getProperty("xml_encoding_ftp", "UTF8");

            String putSiteparms = com.ibm.wlm.ped.Ped.pedProperties.getProperty("upload_siteparms", "filetype=seq recfm=VB lrecl=255 blksize=6233 encoding=MBCS mbdataconn=(");

            // The property value must end with an open "mbdataconn=(" for this to form valid
            // siteparms. With the default and a code page X, this sends "... encoding=MBCS
            // mbdataconn=(X,UTF-8)".
            reset(putSiteparms + this.codepage + ",UTF-8)");

            representationType('A');
            openDataPort();
            if ( !overwriting ) {
                if (super.checkFileExist(fn) ) 	{
                    return false;
                }
                // The port opened above serves the existence check, so store then gets a fresh
                // connection and port.
                reset(putSiteparms + this.codepage + ",UTF-8)");
                representationType('A');
                openDataPort();
            }

            ftpOut = store(fn, null, xmlEncFtp);
            if (ftpOut == null) {
                throw new IOException(getResponse().toString());
            }

            String sLine;
            while(buffReader.ready()) {
                sLine = buffReader.readLine();
                if (sLine == null) break;
                // Each line is ended by newLine, so the local line endings are not carried over.
                ftpOut.write(sLine);
                ftpOut.newLine();
            }
        } finally {
            if (buffReader != null) {
                buffReader.close();
            }
            if (ftpOut != null) {
                ftpOut.close();
            }
        }
        return true;
    }


    /**
    * Read file from host
    * @param ifn            pathname in the host
    * @param ofn            pathname of the local target file
    * @param overwriting    false: nothing is written if the local file already exists
    *                       true: file will be written in all cases
    * @exception java.io.IOException
    * @return true : write succeeded
    *         false: local file already exists and was not overwritten
    */
    public synchronized boolean	
    getFile(String ifn, String ofn, boolean overwriting) throws IOException
    {
        // Fetches the host file in text mode and writes it locally as UTF8. Returns false,
        // touching nothing, when overwriting is off and the local file exists.
        FTPReader ftpReader = null;
        PrintWriter fileWriter = null;

        String xmlEncFtp = com.ibm.wlm.ped.Ped.pedProperties.getProperty("xml_encoding_ftp", "UTF8");

        String getSiteparms = com.ibm.wlm.ped.Ped.pedProperties.getProperty("download_siteparms","filetype=seq encoding=MBCS mbdataconn=(");
        // Same rule as putFile: the property must end with an open "mbdataconn=(".
        reset(getSiteparms + this.codepage + ",UTF-8)");

        try {
            representationType('A');
            openDataPort();
            if ( !overwriting ) {
                // Existence is tested by opening the file for reading. Any failure, such as a
                // missing or unreadable file, counts as absent.
                try {
                    FileReader fileReader = new FileReader(ofn);
                    fileReader.close();
                    return false;
                } catch (Exception e) {
                }
            }

            ftpReader = super.retrieve(ifn, xmlEncFtp);
            if (ftpReader == null) {
                throw new IOException(getResponse().toString());
            }
            // PrintWriter creates the file or truncates an existing one.
            fileWriter = new PrintWriter(ofn, "UTF8");

            String sLine;
            while (null != (sLine = ftpReader.readLine()) ) {
                fileWriter.print(sLine + LINE_SEPARATOR);
            }
        } finally {
            if (ftpReader != null) {
                ftpReader.close();
            }
            if (fileWriter != null) {
                fileWriter.close();
            }
        }

        return true;
    }



    /**
    *  Method for check the existence of an dataset. 
    *  @param ifn            name of the host file
    *  @exception java.io.IOException
    */  
    public synchronized boolean	
    existsDataset(String ifn) throws IOException {

        // Uses fixed siteparms with no code page. Returns true when a listing stream opens for
        // ifn, and the listing itself is not read.
        reset("filetype=seq");
        representationType('A');
        openDataPort();

        FTPInputStream inS = super.listToStream(ifn);
        if (inS == null) {
            return false;
        } else {
            inS.close();
        }
        return true;
    } // ExistsDataset


    /**
    * submitJob submit file
    * @param fn fileName
    *
    * @return the JES id
    **/
    public synchronized String submitJob (String fn, String fnId) throws IOException {
        // Sends the job with JES siteparms, which with the defaults read "filetype=jes
        // encoding=SBCS sbdataconn=(IBM-037,ISO8859-1)". Returns the id from getJesId, or null if
        // none is found.
        FTPWriter ftpOut = null;
        BufferedReader buffReader = null;
        try {
            String jobSiteparms = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_siteparms", "filetype=jes encoding=SBCS sbdataconn=(");
            String jobEncHost = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_host", "IBM-037");
            String jobEncFtp = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_ftp", "ISO8859-1");
            String jobEncLocal = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_local", "ISO-8859-1");

            FileInputStream fis = new FileInputStream(fn);
            InputStreamReader fileReader = new InputStreamReader(fis, jobEncLocal);
            buffReader = new BufferedReader(fileReader);

            reset(jobSiteparms +  jobEncHost + "," + jobEncFtp +")");
            representationType('A');
            FTPReply reply = openDataPort();

            ftpOut = store(fn, fnId, jobEncFtp);
            if (ftpOut == null) {
                throw new IOException("FTP store error with " + fn + ": "
                    + reply.getMessage());
            }

            while (buffReader.ready()) {
                String sLine = buffReader.readLine();
                if (sLine == null) break;
                ftpOut.write(sLine);
                // Lines are ended with CRLF written explicitly rather than newLine.
                ftpOut.write("\r\n");
            }
        } finally {
            if (ftpOut != null) {
                ftpOut.close();
            }
            if (buffReader != null) {
                buffReader.close();
            }
        }
        
        // This runs only after finally has closed ftpOut, and getJesId reads whatever reply the
        // client last holds.
        return getJesId();
    }

    /**
     * Takes the 8 characters after "KNOWN TO JES AS ", matched in any case. Example: "... known to
     * JES as JOB01234" gives "JOB01234". Returns null when the reply or the lead-in text is
     * absent.
     */
    private String getJesId(){

        String jobIdLeadinText = "KNOWN TO JES AS ";
        int jobIdSize = 8;

       System.out.println("*************************************************");
        // the JES id is taken from the last reply of the server
        String jesId = null;
        FTPReply lastReply = super.getResponse();
   if (lastReply != null) {
        System.out.print("lastReply=" + lastReply);
           String lastMsg = lastReply.getMessage();
           if (lastMsg != null) {
            int jobIdLeadinStart = lastMsg.toUpperCase().indexOf(jobIdLeadinText);
            if (jobIdLeadinStart != -1) {
                int jobIdStart = jobIdLeadinStart + jobIdLeadinText.length();
                jesId = lastMsg.substring(jobIdStart, jobIdStart + jobIdSize);
               System.out.println("jesId=" + jesId);
            }
           }
       }
       System.out.println("*************************************************");
       return jesId;
    }
    
    
    /**
    * getJobStatus
    *
    * query the status of a job from the host job listing
    * @param jesID job ID
    *
    * @return int status
    *	-1:	job in JES input queue
    *     -2:	job in JES active queue
    *     -3:	job finished with return code zero
    *     -4:	job not found in the listing
    * 	-5:	job found with an unknown status
    *	 0:	job finished without a return code, otherwise the numeric return code
    **/
    public synchronized int getJobStatus(String jesID) throws IOException 
    {
        // The whitespace tokens of the listing are scanned for the first one equal to jesID, and
        // the token after it is the status. Example: "JOB01234 OUTPUT 4" gives 4, "JOB01234 OUTPUT
        // 0" gives -3, and "JOB01234 ACTIVE" gives -2.
        String returnString = "";
        int returnValue = -4;
        
        String jobSiteparms = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_siteparms", "filetype=jes encoding=SBCS sbdataconn=(");
        String jobEncHost = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_host", "IBM-037");
        String jobEncFtp = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_ftp", "ISO8859-1");
        String jobEncLocal = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_local", "ISO-8859-1");

        reset(jobSiteparms +  jobEncHost + "," + jobEncFtp +")");
        
        representationType('A');
        openDataPort();
        
        FTPInputStream inputStream = listToStream();
        
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteOutputStream, BUFFER_SIZE);
        int sizeRead;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while ((sizeRead = inputStream.read(buffer, 0, buffer.length)) > -1) {
                bufferedOutputStream.write(buffer, 0, sizeRead);
            }
        } finally {
            inputStream.close();
        }
        // Flush before toString so bytes still held in the buffer reach byteOutputStream.
        bufferedOutputStream.flush();

        returnString = byteOutputStream.toString(jobEncLocal);
        bufferedOutputStream.close();

        System.out.println("returnString = " + returnString);
        String token;
        StringTokenizer st = new StringTokenizer(returnString);
       
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.equals(jesID)) {
                returnValue = -5;
                token = st.nextToken();
                if (token.equals("INPUT")) {
                    returnValue = -1;
                } else if (token.equals("ACTIVE")) {
                    returnValue = -2;
                } else if (token.equals("OUTPUT")) {
                    // Stays 0 when no token follows or the token is not a number, so 0 means
                    // finished without a numeric code. A real zero code maps to -3.
                    returnValue = 0;
                    if (st.hasMoreTokens()) {
                        try {
                            returnValue = Integer.parseInt(st.nextToken());
                            if (returnValue == 0) {
                                returnValue = -3;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
        return returnValue;
    } // getJobStatus
    
    
    /**
    * getAllSpoolfiles
    * Get all spoolfiles from host for the given JesID
    * @param jesId job ID
    *
    * @return Vector spoolFiles with all spoolfiles
    **/
    public Vector getAllSpoolfiles (String jesId) throws IOException 
    {
        // Tries spool files 1 to 99 in turn. Any exception stops the scan: on file 1 it becomes an
        // IOException, and after that the files gathered so far are returned.
        Vector spoolFiles = new Vector();
        String returnString=null;
        int spoofileNummer=1;
        boolean isCompleted;
        int x;
    
        while (spoofileNummer < 100) {
            try {
                x = 0;
                isCompleted = false;
                // A timeout of 0 polls without limit. Otherwise x counts the milliseconds waited.
                // Example: a timeout of 10000 with an interval of 1000 allows ten tries, then the
                // loop moves to the next spool file without adding one.
                while(x < TIMEOUT_FOR_JOB_OUTPUT || TIMEOUT_FOR_JOB_OUTPUT == 0) {
                    returnString = getJobOutputAsString(jesId, spoofileNummer);
                    // A null result makes equals throw, and the catch below handles that like any
                    // other failure.
                    if (!returnString.equals("550")) {
                        spoolFiles.add(returnString);
                        isCompleted = true;
                        break;
                    }
                    if(TIMEOUT_FOR_JOB_OUTPUT > 0) {
                        x += POLLING_INTERVAL;
                    }
                    try{
                        Thread.sleep(POLLING_INTERVAL);
                    } catch (InterruptedException ie) {}
                    if(!isCompleted) {
                        System.out.println("FTP error, command reply timeout of "+TIMEOUT_FOR_JOB_OUTPUT+" milliseconds reached");
                        returnString = "FTP error, command reply timeout of "+TIMEOUT_FOR_JOB_OUTPUT+" milliseconds reached";
                    }
                }
            } catch (Exception e) {
                if (spoofileNummer == 1) {
	            throw new IOException(e.getMessage());
                } else  { 
	            return spoolFiles; 
                }
            }
            spoofileNummer++;
        }
        return spoolFiles;
    }

    /**
    * getJobOutputAsString
    *
    * get the job output file from the host as string
    * @param jesId,spoolfilenumber
    *
    * @return a string containing the specified job output
    **/

    public synchronized String getJobOutputAsString(String jesId, int spoolfilenumber) throws IOException
    {
        // Returns the decoded spool file, "550" when the reply after the transfer carries that
        // code, or null when no stream opens.
        String returnString=null;
        FTPInputStream ftpInputStream = null;
        
        String jobSiteparms = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_siteparms", "filetype=jes encoding=SBCS sbdataconn=(");
        String jobEncHost = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_host", "IBM-037");
        String jobEncFtp = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_ftp", "ISO8859-1");
        String jobEncLocal = com.ibm.wlm.ped.Ped.pedProperties.getProperty("job_encoding_local", "ISO-8859-1");

        reset(jobSiteparms +  jobEncHost + "," + jobEncFtp +")");

        representationType('A');
        openDataPort();

        // Number 0 asks for jesId + ".x", and other numbers ask for names such as "JOB01234.2".
        if (spoolfilenumber == 0) {	//special case = JES spoolfile plus fileextension x	
            ftpInputStream = super.retrieveBinary(jesId + ".x"); 
        } else {	//all other spoolfiles = JES spoolfile plus spoolfilenumber
            ftpInputStream = super.retrieveBinary(jesId + "." + spoolfilenumber);
        }

        if(ftpInputStream != null) {
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteOutputStream, BUFFER_SIZE);

            byte[] buffer = new byte[BUFFER_SIZE];
            int sizeRead;
            try {
                while ((sizeRead = ftpInputStream.read(buffer, 0, buffer.length)) > -1) {
                    bufferedOutputStream.write(buffer, 0, sizeRead);
                }
            } finally {
                ftpInputStream.close();
            }
            bufferedOutputStream.flush();

            returnString = byteOutputStream.toString(jobEncLocal);
            bufferedOutputStream.close();
            String response = super.getResponse().toString();
            
            // The first three characters of an FTP reply are its code, and 550 reports the file as
            // unavailable.
            if (response.substring(0,3).equals("550")) {
                returnString = "550";
            }
        }
        return returnString;
    }

} // end PedFTPClient
