package com.ibm.wlm.ped;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A class for load, store and editing profiles and connections. 
 */
public class ProfileManager {

    /** The default character set. */
    private static final String DEFAULT_CHARSET = "IBM-1047";
    
    /** Index for profile hostname entry. */
    public static final int PROFILE_HOSTNAME = 0;
    
    /** Index for profile port entry. */
    public static final int PROFILE_PORT = 1;
    
    /** Index for profile username entry. */
    public static final int PROFILE_USERNAME = 2;
    
    /** Index for profile job class entry. */
    public static final int PROFILE_JOB_CLASS = 3;
    
    /** Index for profile system qualifier entry. */
    public static final int PROFILE_SYSTEM_QUALIFIER = 4;

    /** Index for profile server type entry. */
    public static final int PROFILE_SERVER_TYPE = 5;    

    /** Index for profile code page entry. */
    public static final int PROFILE_CODEPAGE = 6;  
    
    /** Index for profile script dataset entry. */
    public static final int PROFILE_SCRIPT_DS = 7;  

    /** Index for profile second system qualifier entry. */
    public static final int PROFILE_SYSTEM_QUALIFIER2 = 8;  
    
    /** Index for profile message class entry. */
    public static final int PROFILE_MSG_CLASS = 9;  
    
    /** Index for profile programmer entry. */
    public static final int PROFILE_PROGRAMMER = 10;  
    
    /** Index for profile accounting info entry. */
    public static final int PROFILE_ACCOUNTING = 11;  
    
    /** Index for connection host directory entry. */
    public static final int CONN_HOST_DIR = 0;
    
    /** Index for connection local directory entry. */
    public static final int CONN_LOCAL_DIR = 1;
    
    /** Index for connection profile entry. */
    public static final int CONN_PROFILE = 2;
    
    /** Index for connection last action entry. */
    public static final int CONN_LAST_ACTION = 3;
    
    /** Index for connection last action date entry. */
    public static final int CONN_LAST_ACTION_DATE = 4;
    
    /** Index for connection hostname entry. */
    public static final int CONN_HOSTNAME = 2;
    
    /** Index for connection port entry. */
    public static final int CONN_PORT = 3;
    
    /** Index for connection username entry. */
    public static final int CONN_USERNAME = 4;
    
    /** Index for connection job class entry. */
    public static final int CONN_JOB_CLASS = 5;
    
    /** Index for connection system qualifier entry. */
    public static final int CONN_SYSTEM_QUALIFIER = 6;
    
    /** Index for connection server type entry. */
    public static final int CONN_SERVER_TYPE = 7;
    
    /** Index for connection code page entry. */
    public static final int CONN_CODEPAGE = 8;
    
    /** Index for connection script dataset entry. */
    public static final int CONN_SCRIPT_DS = 9;
    
    /** Index for connection second system qualifier entry. */
    public static final int CONN_SYSTEM_QUALIFIER2 = 10;

    /** Index for connection message class entry. */
    public static final int CONN_MSG_CLASS = 11;
    
    /** Index for connection programmer entry. */
    public static final int CONN_PROGRAMMER = 12;
    
    /** Index for connection accounting info entry. */
    public static final int CONN_ACCOUNTING = 13;
	
	/** 
	 * Get the copyright notice.
	 * 
	 * @return The copyright string.
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}	
	
	// Name of file for storing profile data.
    private File profileFile;
    
    // Properties object used for storing profiles.
    private Properties profileProperties;
    
    // A TreeSet for storing profile names in sorted order.
    private TreeSet profileNameSet;
    
    // A TreeSet for storing connection names in sorted order.
    private TreeSet connectionNameSet;	

    /**
     * Get the names of all profiles.
     * 
     * @return an array of profile names
     */
    public String[] getProfileNames() {
        // Returns null, not an empty array, when there are no profiles. Names come out in the
        // TreeSet's natural String order.
        if (profileNameSet.size() == 0) {     
            return null;
        }

        String[] tmp = new String[profileNameSet.size()];
        int l = 0;

        for (Iterator i = profileNameSet.iterator(); i.hasNext();) {
            tmp[l] = (i.next()).toString();
            l++;
        }
        return tmp;
    }

    /**
     * Get the current date formatted with the locale's date format.
     */
    public static String getDate() {
        // The pattern comes from the resource bundle key "date_format", so its output varies with
        // the active locale.
        String localeDateFormat = Ped.resources.getString("date_format");
        SimpleDateFormat dateFormat = new SimpleDateFormat(localeDateFormat);
        return dateFormat.format(new Date()).toString(); // Format the current
        // date according to
        // the requested
        // pattern.
    }
    
    /**
     * Get the Charset of the selected PDS, MVS file
     * @param filename of the selected PDS, MVS file
     * @return Charset of the file or the default character set
     */
    public Charset getCharsetOfSD(String filename)  {
        // If the JVM lacks this charset, Charset.forName throws before any connection is checked.
        String codepage = DEFAULT_CHARSET;
        Charset charset = Charset.forName(codepage);
        
        String [] connNameA = getConnectionNames();
        if (connNameA != null){     
            for (int i = 0; i < connNameA.length; i++){
                String[] connProfA = getConnProfileData(connNameA[i] );
                // The filename must equal a connection's local directory exactly. A match whose
                // codepage is not supported is passed over and the search continues, so the first
                // supported match wins and the default is returned otherwise.
                if (filename.equals(connProfA[CONN_LOCAL_DIR])){
                    codepage = connProfA[CONN_CODEPAGE];
                    if(codepage != null && Charset.isSupported(codepage)){
                        charset = Charset.forName(codepage);
                        return charset;
                    }
                }
            }
        }
        return charset;
    }

    /**
     * Get the names of all connections.
     * 
     * @return an array of connection names
     */
    public String[] getConnectionNames() {
        // Returns null, not an empty array, when there are no connections. Callers such as
        // getCharsetOfSD test for null.
        if (connectionNameSet.size() == 0) {     
            return null;
        }

        String[] tmp = new String[connectionNameSet.size()];
        int l = 0;

        for (Iterator i = connectionNameSet.iterator(); i.hasNext();) {
            tmp[l] = (i.next()).toString();
            l++;
        }
        return tmp;
    }
    
	/**
	 * Create a new profile.
	 * 
	 * @param title The name for this profile.
	 * @param fields The profile data.
	 * @return false if a profile with the title already exists.
	 */
	public boolean newProfile(String title, String[] fields) throws IOException {

		// Reject attempt to add a duplicate profile.
        if (profileNameSet.contains(title)) {
            return false;
        }

        // Memory is changed before the write, so if saving throws, the new entry stays in memory
        // without being on disk.
        addProfileData(title, fields);
        saveProfiles(); // save changes
        return true;
    }

	/**
	 * Create a new connection.
	 * 
	 * @param title The name for this connection.
	 * @param fields The connection data.
	 * @return false if a connection with the title already exists.
	 */
	public boolean newConnection(String title, String[] fields) throws IOException {

		// Reject attempt to add a duplicate connection.
		if (connectionNameSet.contains(title)) {
            return false;
        }

		addConnectionData(title, fields);
        saveProfiles(); // save changes
        return true;
    }

    /**
     * Modify an existing profile.
     * 
     * @param oldTitle The old profile name.
     * @param newTitle The new profile name
     * @param attributes The new profile data.
     * @return false if the title has been changed and 
     * a profile with the new title already exists.
     */
    public boolean editProfile(String oldTitle, String newTitle, String[] attributes)
    throws IOException {
        // Reject request if edit results in duplicate profile name.
        if (!newTitle.equals(oldTitle) && profileNameSet.contains(newTitle)) {
            return false;
        }

        // A null oldTitle makes this a plain add. Otherwise the old keys are removed first so a
        // rename leaves no stale entries, and when the title is unchanged the same keys are simply
        // rewritten.
        if (oldTitle != null) {

        	deleteProfileData(oldTitle); // remove old profile data
        	
        	// Change profile name in all connections that use it.
            String connNames = profileProperties.getProperty("titles");
            StringTokenizer tokenizer = new StringTokenizer(connNames, ",");
            Vector connNameV = new Vector();

            while (tokenizer.hasMoreTokens())
            	connNameV.add(tokenizer.nextToken());
            
            for (int i = 0; i < connNameV.size(); i++) {           	
            	
                String connName = (String) connNameV.elementAt(i);

                if ((connName != null) && (connName.length() > 0)) {
                    String connNameRef = connName + "profile";                    
                    String profileRef = profileProperties.getProperty(connNameRef);

                    if (oldTitle.equals(profileRef)) {
                    	profileProperties.setProperty(connNameRef, newTitle);
                        
                    }
                }
            }
        }
        addProfileData(newTitle, attributes);
        saveProfiles(); // save changes
        return true;
     }

    /**
     * Modify an existing connection.
     * 
     * @param oldTitle The old connection name.
     * @param newTitle The new connection name
     * @param attributes The new connection data.
     * @return false if connectionname has been changed and 
     * a connection with the new title already exists.
     */
    public boolean editConnection(String oldTitle, String newTitle, String[] attributes)
    throws IOException {
    	   	 
        // Reject request if edit results in duplicate connection name.
        if (!newTitle.equals(oldTitle) && connectionNameSet.contains(newTitle)) {
            return false;
        }

        if (oldTitle != null) {
        	
        	deleteConnectionData(oldTitle); // remove old connection data
        }
                
        addConnectionData(newTitle, attributes);
        saveProfiles(); // save changes
        return true;
     }

    
    /**
     * Delete a profile.
     * 
     * @param title The name of the profile to be deleted.
     * @return false if the profile is not deleted.
     */
    public boolean deleteProfile(String title) throws IOException {
    	
    	// return if user attempts to delete profile referenced by a connection
    	String connNames = profileProperties.getProperty("titles");
        StringTokenizer tokenizer = new StringTokenizer(connNames, ",");
        Vector connNameV = new Vector();

        while (tokenizer.hasMoreTokens()) 
        	connNameV.add(tokenizer.nextToken());
        
        for (int i = 0; i < connNameV.size(); i++) {
        	
            String connName = (String) connNameV.elementAt(i);

            if ((connName != null) && (connName.length() > 0)) {            	
            	
            	String connNameRef = connName + "profile";                
                String profileRef = profileProperties.getProperty(connNameRef);
                
                if (title.equals(profileRef)) {
                	return false;
                }
            }
        }        

        deleteProfileData(title);
        saveProfiles(); // update profile file.
        
        return true;
    }
    
    /**
     * Delete a connection.
     * 
     * @param title The name of the connection to be deleted.
     * @return false if the connection is not deleted.
     */
    public boolean deleteConnection(String title) throws IOException {
    	
        // Always reports success. An unknown title removes no keys but still rewrites the file.
        deleteConnectionData(title);
        saveProfiles(); // update profile file.
        return true;
    }    
	
	/**
	 * @param title
	 * @param fields
	 */
	private void addProfileData(String title, String[] fields) {
		// Each field is stored under the title followed directly by a suffix, with no separator,
		// e.g. profile "dev" stores its port under "devport". Profiles and connections share this
		// one Properties object. fields must hold at least 12 non-null entries, because Properties
		// rejects null values.
		profileProperties.setProperty(title + "hostname", fields[PROFILE_HOSTNAME]);
		profileProperties.setProperty(title + "port", fields[PROFILE_PORT]);
		profileProperties.setProperty(title + "username", fields[PROFILE_USERNAME]);
		profileProperties.setProperty(title + "serverType", fields[PROFILE_SERVER_TYPE]);
		profileProperties.setProperty(title + "codepage", fields[PROFILE_CODEPAGE]);
		profileProperties.setProperty(title + "jobClass", fields[PROFILE_JOB_CLASS]);
		profileProperties.setProperty(title + "systemQualifier", fields[PROFILE_SYSTEM_QUALIFIER]);
		profileProperties.setProperty(title + "scriptDS", fields[PROFILE_SCRIPT_DS]);
		profileProperties.setProperty(title + "systemQualifier2", fields[PROFILE_SYSTEM_QUALIFIER2]);	
		profileProperties.setProperty(title + "msgClass", fields[PROFILE_MSG_CLASS]);	
		profileProperties.setProperty(title + "programmer", fields[PROFILE_PROGRAMMER]);
		profileProperties.setProperty(title + "accounting", fields[PROFILE_ACCOUNTING]);

		profileNameSet.add(title);        
	}

	
	/**
	 * @param title
	 */
	private void deleteProfileData(String title) {
        
        profileProperties.remove(title + "hostname");
        profileProperties.remove(title + "port");
        profileProperties.remove(title + "username");
		profileProperties.remove(title + "jobClass");
		profileProperties.remove(title + "systemQualifier");
		profileProperties.remove(title + "serverType"); 
		profileProperties.remove(title + "codepage"); 
		profileProperties.remove(title + "scriptDS");		
		profileProperties.remove(title + "systemQualifier2");
		profileProperties.remove(title + "msgClass");	
		profileProperties.remove(title + "programmer");
		profileProperties.remove(title + "accounting");
        
        profileNameSet.remove(title);		
	}

	/**
	 * @param title
	 * @param fields
	 */
	private void addConnectionData(String title, String[] fields) {
		// Uses the five-slot connection layout, so fields needs at least 5 non-null entries. The
		// referenced profile name is stored as given and is not checked.
		profileProperties.setProperty(title + "hostDir", fields[CONN_HOST_DIR]);
		profileProperties.setProperty(title + "localDir", fields[CONN_LOCAL_DIR]);
		profileProperties.setProperty(title + "profile", fields[CONN_PROFILE]);
		profileProperties.setProperty(title + "lastAction", fields[CONN_LAST_ACTION]);
		profileProperties.setProperty(title + "lastActionDate", fields[CONN_LAST_ACTION_DATE]);
		
		connectionNameSet.add(title);        
	}

	
	/**
	 * @param title
	 */
	private void deleteConnectionData(String title) {
        
        profileProperties.remove(title + "hostDir");
        profileProperties.remove(title + "localDir");
        profileProperties.remove(title + "profile");
		profileProperties.remove(title + "lastAction");
		profileProperties.remove(title + "lastActionDate");
        
        connectionNameSet.remove(title);		
	}  
	
    /**
     * Get profile data.
     * 
     * @param title The name for this profile.
     * @return profile data array
     */
	public String[] getProfileData(String title) {
		// Missing keys get defaults instead of null, so every one of the 12 slots is non-null.
		String[] fields = new String[12];
		fields[PROFILE_HOSTNAME] = profileProperties.getProperty(title + "hostname",
				"");
		fields[PROFILE_PORT] = profileProperties.getProperty(title + "port",
				"");
		fields[PROFILE_USERNAME] = profileProperties.getProperty(title + "username",
				"");
		fields[PROFILE_SERVER_TYPE] = profileProperties.getProperty(title + "serverType",
        "0");
		fields[PROFILE_CODEPAGE] = profileProperties.getProperty(title + "codepage",
		        "0");
		fields[PROFILE_JOB_CLASS] = profileProperties.getProperty(title + "jobClass",
				"");
		fields[PROFILE_SYSTEM_QUALIFIER] = profileProperties.getProperty(title + "systemQualifier",
        ""); 
		fields[PROFILE_SCRIPT_DS] = profileProperties.getProperty(title + "scriptDS",
        ""); 
		fields[PROFILE_SYSTEM_QUALIFIER2] = profileProperties.getProperty(title + "systemQualifier2",
        ""); 			
		fields[PROFILE_MSG_CLASS] = profileProperties.getProperty(title + "msgClass",
				"H"); 	
		fields[PROFILE_PROGRAMMER] = profileProperties.getProperty(title + "programmer",
        ""); 
		fields[PROFILE_ACCOUNTING] = profileProperties.getProperty(title + "accounting",
        "'?,?'"); 

		return fields;
	}

	/**
     * Get connection data.
     * 
     * @param title The name for this connection.
     * @return connection data array
     */
	public String[] getConnectionData(String title) {
		// Unlike getProfileData, missing keys come back as null.
		String[] fields = new String[5];
		fields[CONN_HOST_DIR] = profileProperties.getProperty(title + "hostDir"
				);
		fields[CONN_LOCAL_DIR] = profileProperties.getProperty(title + "localDir"
        );

		fields[CONN_PROFILE] = profileProperties.getProperty(title + "profile"
        );
		fields[CONN_LAST_ACTION] = profileProperties.getProperty(title + "lastAction"
				);
		fields[CONN_LAST_ACTION_DATE] = profileProperties.getProperty(title + "lastActionDate"
				);

		return fields;
	}
	
    /**
     * Get connection data.
     * 
     * @param title The name for this connection.
     * @param type which datum to return
     * @return datum or null
     */
	public String getConnectionDatum(String title, int type) {
		
		String datum;
		
		// Only the five connection-layout indices 0 to 4 are recognized. CONN_HOSTNAME, CONN_PORT
		// and CONN_USERNAME share the values 2 to 4, so passing them selects the profile name,
		// last action and last action date instead.
		switch (type) {
		case CONN_HOST_DIR:
			datum = profileProperties.getProperty(title + "hostDir");
			break;
		case CONN_LOCAL_DIR:
			datum = profileProperties.getProperty(title + "localDir");
			break;
		case CONN_PROFILE:
			datum = profileProperties.getProperty(title + "profile");
			break;
		case CONN_LAST_ACTION:
			datum = profileProperties.getProperty(title + "lastAction");
			break;
		case CONN_LAST_ACTION_DATE:
			datum = profileProperties.getProperty(title + "lastActionDate");
			break;
		default:
			datum = null;
		}
		return datum;
	}

	
	/**
     * Set connection data. This method is not synchronized. Caller must ensure
     * single threaded behaviour.
     * 
     * @param title The name for this connection.
     * @param type which datum to set
     * @param datum the new value
     * @return false if the type is unknown
     */
	public boolean setConnectionDatum(String title, int type, String  datum) throws IOException {
		
		switch (type) {
		case CONN_HOST_DIR:
			profileProperties.setProperty(title + "hostDir", datum);
			break;
		case CONN_LOCAL_DIR:
			profileProperties.setProperty(title + "localDir", datum);
			break;
		case CONN_PROFILE:
			profileProperties.setProperty(title + "profile", datum);
			break;
		case CONN_LAST_ACTION:
			profileProperties.setProperty(title + "lastAction", datum);
			break;
		case CONN_LAST_ACTION_DATE:
			profileProperties.setProperty(title + "lastActionDate", datum);
			break;
		default:
			return false;
		}
		// Every single change rewrites the whole file. An unknown type returns above without
		// saving.
		saveProfiles(); 
		return true;
	}
	
	
	/**
	 * Get data corresponding to a connection and its profile.
	 * @param title The name of the connection.
	 * @return array of data for the connection and its profile -- null if connection does not exist
	 */
	public String[] getConnProfileData(String title) {
		
		String titles = profileProperties.getProperty("titles");

		// Existence is tested by searching the stored comma list for the name as a whole entry
		// between commas.
		if ((titles == null) || (title == null) || (("," + titles + ",").indexOf("," + title + ",") < 0)) {
			// Connection does not exist.
			return null;
		}

		// This array uses the combined layout: slots 0 and 1 hold the connection's directories,
		// and slots 2 to 13 hold the fields of the profile the connection names. It therefore
		// reads CONN_HOSTNAME..CONN_ACCOUNTING, not CONN_PROFILE..CONN_LAST_ACTION_DATE, even
		// though both sets of constants start at 2.
		String[] fields = new String[14];
		fields[CONN_HOST_DIR] = profileProperties.getProperty(title + "hostDir");
		fields[CONN_LOCAL_DIR] = profileProperties.getProperty(title + "localDir");
				
		// If the connection has no profile entry, profil is null and the keys below become
		// "nullhostname" and so on. Those keys normally do not exist, so the profile slots stay
		// null.
		String profil = profileProperties.getProperty(title + "profile");
				
		fields[CONN_HOSTNAME] = profileProperties.getProperty(profil + "hostname");
		fields[CONN_PORT] = profileProperties.getProperty(profil + "port");
		fields[CONN_USERNAME] = profileProperties.getProperty(profil + "username");
		fields[CONN_SERVER_TYPE] = profileProperties.getProperty(profil + "serverType");
		fields[CONN_CODEPAGE] = profileProperties.getProperty(profil + "codepage");
		fields[CONN_JOB_CLASS] = profileProperties.getProperty(profil + "jobClass");
		fields[CONN_MSG_CLASS] = profileProperties.getProperty(profil + "msgClass");
		fields[CONN_PROGRAMMER] = profileProperties.getProperty(profil + "programmer");
		fields[CONN_ACCOUNTING] = profileProperties.getProperty(profil + "accounting");		
		fields[CONN_SYSTEM_QUALIFIER] = profileProperties.getProperty(profil + "systemQualifier");
		fields[CONN_SYSTEM_QUALIFIER2] = profileProperties.getProperty(profil + "systemQualifier2");
		fields[CONN_SCRIPT_DS] = profileProperties.getProperty(profil + "scriptDS");

		return fields;
	}
    
    
    /**
     * Check that the connection exists and that its connection and profile data are
     * complete (job class, message class, system qualifiers, script dataset, programmer
     * and accounting info are optional).
     * 
     * @param connTitle The connection name to be checked.
     * 
     * @return false if connection data are not complete; true if they are complete
     */
    public boolean isConnProfileComplete(String connTitle) {
    	    	
    	String[] fields = getConnProfileData(connTitle);
    	
    	if (fields == null) return false;
    	
    	// Check length and content of connection/profile data items.
    	int i = 0;
    	for  (i = 0; i < fields.length; i++) {    		

    		// Required items are the host and local directories, hostname, port, username, server
    		// type and codepage. The loop stops at the first one that is null or empty.
    		if ((i != CONN_JOB_CLASS) && (i != CONN_MSG_CLASS)
        			&& (i != CONN_SYSTEM_QUALIFIER) && (i != CONN_SYSTEM_QUALIFIER2) 
        			&& (i != CONN_SCRIPT_DS)  && (i != CONN_PROGRAMMER) 
        			&& (i != CONN_ACCOUNTING)
    			    && ((fields[i] == null) || (fields[i].length() == 0))) {
    				break;
    		} 
    	}
    	
    	// i reaches fields.length only when no required item stopped the loop.
    	if (i == fields.length) {
    		return true; 
    	}
    	else {
    		return false;
    	}
    }

    /**
     * Load profile and connection names from the profile file.
     * 
     * @throws IOException
     */
    public void loadProfiles() throws IOException {

        InputStream propIn;

        // The sets and properties are replaced rather than cleared, so calling this again never
        // merges old state with the file. If the file is missing, everything starts empty.
        profileNameSet = new TreeSet();
        connectionNameSet = new TreeSet();
        profileProperties = new Properties();

        // The file is named ".WSEConnections" and lives in the JVM's working directory, not the
        // user's home.
        profileFile = new File(
        		System.getProperty("user.dir") 
        		+ File.separator
        		+ ".WSEConnections");

        if (profileFile.exists()) {
            propIn = new FileInputStream(profileFile);
            try {
                profileProperties.load(propIn);
            } finally {
                propIn.close();
            }

            // The name sets come only from the "profileTitles" and "titles" lists. Keys of titles
            // missing from those lists are still loaded but are not listed.
            String titles = profileProperties.getProperty("profileTitles");

            if (titles != null) {
                StringTokenizer tokenizer = new StringTokenizer(titles, ",");

                while (tokenizer.hasMoreTokens()) {
                    profileNameSet.add(tokenizer.nextToken());
                }
            }
            
            titles = profileProperties.getProperty("titles");

            if (titles != null) {
                StringTokenizer tokenizer = new StringTokenizer(titles, ",");

                while (tokenizer.hasMoreTokens()) {
                    connectionNameSet.add(tokenizer.nextToken());
                }
            }
        }

        return;
    }

    /**
     * Save profile data into the profile file.
     * 
     * @throws IOException
     */
    private void saveProfiles() throws IOException {

        // Every name is preceded by a comma, e.g. names {a, b} give ",a,b" and an empty set gives
        // "". StringTokenizer skips the empty leading token when the list is read back.
        StringBuffer titlesBuffer = new StringBuffer();

        for (Iterator i = profileNameSet.iterator(); i.hasNext();) {
            titlesBuffer.append(',');
            titlesBuffer.append((i.next()).toString());
        }

        String titles = titlesBuffer.toString();

        profileProperties.remove("profileTitles");
        profileProperties.setProperty("profileTitles", titles);
        
        titlesBuffer = new StringBuffer();

        for (Iterator i = connectionNameSet.iterator(); i.hasNext();) {
            titlesBuffer.append(',');
            titlesBuffer.append((i.next()).toString());
        }

        titles = titlesBuffer.toString();

        profileProperties.remove("titles");
        profileProperties.setProperty("titles", titles);
               
        // The file is overwritten in full, with the name lists above written in the same pass as
        // all profile and connection keys.
        OutputStream propOut = new FileOutputStream(profileFile);

        try {
            profileProperties.store(propOut, "FTP-Profiles");        
        } finally {
            propOut.close();
        }
    }
}
