/*
 * An FTP error that carries a category string ("matter"), a message and, for certificate failures,
 * the server's certificate chain, the canonical host name and the causing exception. Constructors
 * fill different subsets of these fields, and setters let the thrower add the certificate details
 * after construction.
 */
package com.ibm.wlm.ftp;

import java.util.Arrays;

import javax.security.cert.X509Certificate;

/**
 * This class describes an error related to FTP.
 */
public class FTPException extends Exception
{

    /**
     *  Provides copyright information
     */
    static String copyright ()
    {
        return "\n\n" +
        "Licensed Materials - Property of Example Vendor\n" +
        "Package: com.ibm.wlm"+ "\n" +
        "(C) Copyright Example Vendor Inc. 2006. All Rights Reserved."+ "\n" +
        "US Government Users Restricted Rights - Use, duplication or" + "\n" +
        "disclosure restricted by GSA ADP Schedule"+
        " Contract with Example Vendor Inc."+ "\n\n";
    }

    /**
     * Starts empty, so an exception built with the one-argument constructor reports an empty
     * matter rather than null.
     */
    private String matter = "";
    private String message = null;
    private String serverName = null;
    private String port = null;
    private X509Certificate[] certificateCain = null;
    private Exception originalException = null;
    private String canonicalHostname = null;

    FTPException (String message) {
        this.message = message;
    }
    
    FTPException (String matter, String message)
    {
        this.message = message;
        this.matter = matter;
    }

    FTPException (String matter, String message, String[] canonicalHostname)
    {
        this.message = message;
        this.matter = matter;
        // Arrays.toString joins the array: { "h", "21", "x" } becomes "[h, 21, x]", and a null
        // array becomes "null".
        this.canonicalHostname = Arrays.toString(canonicalHostname);
    }
    
    FTPException (String matter, String message, String serverName, String port)
    {
        this.matter = matter;
        this.serverName = serverName;
        this.port = port;
        // The server and port are appended to the message, so matter "NotConnected", message "",
        // server "h" and port "21" give the message " server: h port: 21".
        this.message = message + " server: " + serverName + " port: " + port;
    }

    public void setEmbeddedObject(X509Certificate[] cert) {
         certificateCain = cert;
    }
    
    public void setOriginalException(Exception originalException) {
        this.originalException = originalException;
   }
    
    /*(non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage (){
        // This returns this class's own field rather than Throwable's detail message, so
        // setMessage changes what callers see.
        return message;
    }
    
    /**
     * @param message
     * 
     * sets a new String message
     */
    public void setMessage (String message) {
        this.message = message; 
    }
    
    /**
     * @return
     * 
     * gets the matter String
     */
    public String getMatter ()
    {
        return matter;
    }
    
    public void setMatter(String matter){
    	this.matter = matter;
    	
    }
    
    public X509Certificate[] getCertificateCain(){
    	// This returns the array stored by setEmbeddedObject, or null if none was set.
    	return certificateCain;
    }
    
    public String getCanonicalHostname(){
    	return canonicalHostname;
    }
    
    public void setCanonicalHostname(String canonicalHostname){
    	this.canonicalHostname = canonicalHostname;
    }
    
}
