package com.ibm.wlm.ped;

import java.awt.FontMetrics;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * FTPProfileTableModel
 * 
 * Descibes model to be presented on JTable
 */
public class FTPProfileTableModel extends AbstractTableModel {
	/**
	 * Thirteen parallel arrays, one entry per profile. They share the index of the profile name
	 * they came from, and updateTableContent replaces all of them together.
	 */
	private String[] titles;
	private String[] hostnames;
	private String[] ports;
	private String[] usernames;
	private String[] jobclasses;
	private String[] msgclasses;
	private String[] accountings;
	private String[] programmers;
	private String[] sysqualifier;
	private String[] sysqualifier2;
	private String[] scriptPDSs;
	private String[] codepages;
	private String[] protocols;
	
	/**
	 * Pixel width of the widest padded cell in each column, indexed like getColumnName. Header
	 * text is not measured.
	 */
	private int columnWidth[];
	
	private int rows;
	
	private FontMetrics fontMetrics;
	
	static String copyright() {
		return
			"\n\nLicensed Materials - Property of IBM\n" +
			"Package: com.ibm.wlm\n" +
			"(C) Copyright IBM Corp. 2006." +
			" All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	/**
	 * FTPProfileTableModel constructor
	 * @param pF - owning frame
	 * @param fontM - size of fonts
	 */
	public FTPProfileTableModel(PedFrame pF, FontMetrics fontM) {
		super();
		// fontMetrics and columnWidth must be set before updateTableContent runs, because it
		// measures every cell into columnWidth.
		fontMetrics = fontM;
		columnWidth = new int[ getColumnCount()];
		updateTableContent();
	}
	
	/**
	 * Returns amount of columns
	 * @return amount of columns
	 */
	public int getColumnCount() {
		// Must match the cases in getColumnName and getValueAt and the length of columnWidth.
		return 13;
	}

	/**
	 * Returns amount of rows
	 * @return amount of rows
	 */
	public int getRowCount() {
		return rows;
	}

	/**
	 * Return name of column
	 * @param column - index of concrete column
	 * @return name of column
	 */
	public String getColumnName(int column) {
		// Display order differs from stored field order. For example, port is shown last (column
		// 12) although it is read from field 1.
		switch (column) {
		case 0:
			return Ped.resources.getString("FTP_Profile_Title");
		case 1:
			return Ped.resources.getString("FTP_Profile_Hostname");
		case 2:
			return Ped.resources.getString("FTP_Profile_Username");
		case 3:
			return Ped.resources.getString("FTP_Profile_Job_Class");
		case 4:
			return Ped.resources.getString("FTP_Profile_Msg_Class");
		case 5:
			return Ped.resources.getString("FTP_Profile_Acc_Info");
		case 6:
			return Ped.resources.getString("FTP_Profile_Prog_Name");
		case 7:
			return Ped.resources.getString("FTP_Profile_System_Qualifier");
		case 8:
			return Ped.resources.getString("FTP_Profile_System_Qualifier2");
		case 9:
			return Ped.resources.getString("FTP_Profile_Script_PDS");
		case 10:
			return Ped.resources.getString("FTP_Profile_Codepage");
		case 11:
			return Ped.resources.getString("FTP_Profile_Server_Type");
		case 12:
			return Ped.resources.getString("FTP_Profile_Port");
		}
		return null;
	}

	/**
	 * Return the value held in a particular cell of the table
	 * @param rowIndex - row index of concrete cell
	 * @param columnIndex - column index of concrete cell
	 * @return object that represents a value of specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		// Column indices follow getColumnName. rowIndex must be below rows, which is the length of
		// every array.
		switch (columnIndex) {

		case 0: {
			return titles[rowIndex];
		}
		case 1: {
			return hostnames[rowIndex];
		}
		case 2: {
			return usernames[rowIndex];
		}
		case 3: {
			return jobclasses[rowIndex];
		}
		case 4: {
			return msgclasses[rowIndex];
		}
		case 5: {
			return accountings[rowIndex];
		}
		case 6: {
			return programmers[rowIndex];
		}
		case 7: {
			return sysqualifier[rowIndex];
		}
		case 8: {
			return sysqualifier2[rowIndex];
		}
		case 9: {
			return scriptPDSs[rowIndex];
		}
		case 10: {
			return codepages[rowIndex];
		}
		case 11: {
			return protocols[rowIndex];
		}
		case 12: {
			return ports[rowIndex];
		}
		}
		return null;
	}
	
	/**
	 * Return class of concrete column
	 * @param columnIndex - index of concrete column
	 * @return class of concrete column
	 */
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}
	
	 /**
     * Return the tool tip string at row/column
     * @param rowIndex - index of row
     * @param colIndex - index of column
     * @return tooltip for the specified cell
     */
    public String getToolTipAt(int rowIndex, int colIndex) {
              return null;
    } 
    
    /**
     * Updates model table content
     */
    public void updateTable() {
        // update  model
    	updateTableContent();
    	// inform all listeners
    	fireTableChanged(new TableModelEvent(this));
    }
    
    /**
     * Updates content of table
     */
    private void updateTableContent() {
        String[] profileNamesV;
        String[] fields;
        String s;
        
    	// The profile list is read again on every update, so the table shows profileManager as it
    	// was at this call.
    	profileNamesV = PedConstant.profileManager.getProfileNames();
        
    	// With no profiles the row count becomes 0 and the arrays are not rebuilt, so JTable asks
    	// for no cells.
    	if ( profileNamesV == null ||
    		 profileNamesV.length == 0) {
    		// no profiles defined
    		rows = 0;
    		return;
    	}
        rows = profileNamesV.length;
        
        titles = new String[profileNamesV.length];
        hostnames = new String[profileNamesV.length];
        ports = new String[profileNamesV.length];
        usernames = new String[profileNamesV.length];
        jobclasses = new String[profileNamesV.length];
        msgclasses = new String[profileNamesV.length];
        accountings = new String[profileNamesV.length];
        programmers = new String[profileNamesV.length];
        sysqualifier = new String[profileNamesV.length];
        sysqualifier2 = new String[profileNamesV.length];
        scriptPDSs = new String[profileNamesV.length];
        codepages = new String[profileNamesV.length];
        protocols = new String[profileNamesV.length];
        
        // Widths are recomputed from zero, so a value that is gone no longer widens its column.
        for ( int i=0; i<getColumnCount(); ++i ) {
			columnWidth[i] = 0;
		}
        
        for ( int i=0; i<profileNamesV.length; ++i ) {
        	// Every cell gets one space on each side, and widths are measured on the padded text,
        	// so each column includes that margin.
        	titles[i] = " " + profileNamesV[ i] + " ";
        	fields = PedConstant.profileManager.getProfileData( profileNamesV[ i]);
        	
        	// A profile whose data cannot be read still gets a row, with only its title filled in.
        	if ( fields == null) {
        		hostnames[i] = "";
        		ports[i] = " ";
        		usernames[i] = " ";
        		jobclasses[i] = " ";
        		msgclasses[i] = " ";
        		accountings[i] = " ";
        		programmers[i] = " ";
        		sysqualifier[i] = " ";
        		sysqualifier2[i] = " ";
        		scriptPDSs[i] = " ";
        		codepages[i] = " ";
        		protocols[i] = " ";
        	} else {
        		// profile data is addressed by field position
	    		s = fields[ 0];
	    		// A null field becomes empty text, so no cell in a data row is ever null and
	    		// stringWidth always gets a string.
	    		s = ( s==null) ? "" : s;
	    		hostnames[i] = " " + s + " ";
	    		
	    		// Field positions: 0 host, 1 port, 2 user, 3 job class, 4 system qualifier, 5
	    		// server type, 6 codepage, 7 script PDS, 8 second qualifier, 9 message class, 10
	    		// programmer, 11 accounting.
	    		s = fields[ 2];
	    		s = ( s==null) ? "" : s;
	    		usernames[i] = " " + s + " ";
	    		
	    		s = fields[ 3];
	    		s = ( s==null) ? "" : s;
	    		jobclasses[i] = " " + s + " ";
	    		
	    		s = fields[ 9];
	    		s = ( s==null) ? "" : s;
	    		msgclasses[i] = " " + s + " ";
	    		
	    		s = fields[ 11];
	    		s = ( s==null) ? "" : s;
	    		// Accounting info over 20 characters is cut to 20. A 25-character value becomes
	    		// its first 17 characters plus "...", which is 22 characters after padding.
	    		if ( s.length() > 20 )
	    			s = s.substring( 0, 17) + "...";
	    		accountings[i] = " " + s + " ";
	    		
	    		s = fields[ 10];
	    		s = ( s==null) ? "" : s;
	    		programmers[i] = " " + s + " ";
	    		
	    		s = fields[ 4];
	    		s = ( s==null) ? "" : s;
	    		sysqualifier[i] = " " + s + " ";
	       		
	    		s = fields[ 8];
	    		s = ( s==null) ? "" : s;
	    		sysqualifier2[i] = " " + s + " ";
	    		
	    		s = fields[ 7];
	    		s = ( s==null) ? "" : s;
	    		scriptPDSs[i] = " " + s + " ";
	    		
	    		s = fields[ 6];
	    		s = ( s==null) ? "" : s;
	    		codepages[i] = " " + s + " ";
	    		
	    		s = fields[ 5];
	    		s = ( s==null) ? "" : s;
	    		protocols[i] = " " + s + " ";
	    		
	    		s = fields[ 1];
	    		s = ( s==null) ? "" : s;
	    		ports[i] = " " + s + " ";
        	}
    		
    		// holds max cell width for each column
    		columnWidth[ 0] = Math.max ( columnWidth [ 0], 
    				fontMetrics.stringWidth( titles[ i]));
    		columnWidth[ 1] = Math.max ( columnWidth [ 1], 
    				fontMetrics.stringWidth( hostnames[ i]));
    		columnWidth[ 2] = Math.max ( columnWidth [ 2], 
    				fontMetrics.stringWidth( usernames[ i]));
    		columnWidth[ 3] = Math.max ( columnWidth [ 3], 
    				fontMetrics.stringWidth( jobclasses[ i]));
    		columnWidth[ 4] = Math.max ( columnWidth [ 4], 
    				fontMetrics.stringWidth( msgclasses[ i]));
    		columnWidth[ 5] = Math.max ( columnWidth [ 5], 
    				fontMetrics.stringWidth( accountings[ i]));
    		columnWidth[ 6] = Math.max ( columnWidth [ 6], 
    				fontMetrics.stringWidth( programmers[ i]));
    		columnWidth[ 7] = Math.max ( columnWidth [ 7], 
    				fontMetrics.stringWidth( sysqualifier[ i]));
    		columnWidth[ 8] = Math.max ( columnWidth [ 8], 
    				fontMetrics.stringWidth( sysqualifier2[ i]));
    		columnWidth[ 9] = Math.max ( columnWidth [ 9], 
    				fontMetrics.stringWidth( scriptPDSs[ i]));
    		columnWidth[ 10] = Math.max ( columnWidth [ 10], 
    				fontMetrics.stringWidth( codepages[ i]));
    		columnWidth[ 11] = Math.max ( columnWidth [ 11], 
    				fontMetrics.stringWidth( protocols[ i]));
    		columnWidth[ 12] = Math.max ( columnWidth [ 12], 
    				fontMetrics.stringWidth( ports[ i]));
        }		    
	}
    
    /**
     * Returns column width - needed to implement some ui features
     * @param column
     * @return colum width, calculated from the data in cells of this column
     */
    public int getUIWidth( int column) {
    	// column must be 0 to 12. The value stays 0 until at least one profile row has been
    	// measured.
    	return columnWidth[ column];
    }
}
