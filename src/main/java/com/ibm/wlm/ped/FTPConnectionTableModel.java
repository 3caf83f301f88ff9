/*
 * Builds a seven-column table of the connections that the shared profile manager knows, one row
 * per connection name. The constructor allocates the column widths and fills the table once; later
 * calls to updateTable rebuild it and tell listening views to redraw. updateTableContent reads
 * each connection's data by index (0 host dataset, 1 local file, 2 profile, 3 last action, 4 its
 * date). It stores the padded cell texts in parallel arrays indexed by row, and keeps the widest
 * pixel width of each column for getUIWidth.
 */
package com.ibm.wlm.ped;

import java.awt.FontMetrics;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class FTPConnectionTableModel extends AbstractTableModel
{
	static String copyright(){return "\n\nLicensed Materials - Property of Acme Ltd.\nPackage: com.ibm.wlm\n(C) Copyright Acme Ltd. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; }
	
    private String[] titles;
    private String[] localFiles;
    private String[] modifications;
    private String[] hostDatasets;
    private String[] operations;
    private String[] dates;
    private String[] profiles;
    private int[] columnWidth;
    private int rows;
    private PedFrame pedFrame;
    private FontMetrics fontMetrics;
    
    public FTPConnectionTableModel( PedFrame pF, FontMetrics fontM) 
    {
    	super(); 
    	pedFrame = pF;
    	fontMetrics = fontM;
    	// Must come before updateTableContent, which writes into this array whenever there is at
    	// least one connection.
    	columnWidth = new int[getColumnCount()];
    	updateTableContent();
    }

    public int getColumnCount() 
    {
    	return 7;
    }

    public int getRowCount() 
    {
    	// The arrays are left as they are when no connections exist, so rows, not an array length,
    	// bounds the valid row indexes.
    	return rows;
    }

    public String getColumnName(int column) 
    {
    	switch (column) {
	    	case 0:
	    		return Ped.resources.getString("FTP_Conn_Title");
	    	case 1:
	    		return Ped.resources.getString("FTP_Conn_Local_File");
	    	case 2:
	    		return Ped.resources.getString("FTP_Conn_File_Modification");
	    	case 3:
	    		return Ped.resources.getString("FTP_Conn_Host_PDS");
	    	case 4:
	    		return Ped.resources.getString("FTP_Conn_Last_Operation");
	    	case 5:
	    		return Ped.resources.getString("FTP_Conn_Operation_Date");
	    	case 6:
	    		return Ped.resources.getString("FTP_Conn_Profile");
    	}
        return null;
    }

    public Object getValueAt(int rowIndex, int columnIndex) 
    {
	    	// rowIndex must be below rows; a larger index can reach stale entries from an earlier,
	    	// longer fill or go past the array end.
	    	switch (columnIndex) {
		    	case 0:
		    		return titles[rowIndex];
		    	case 1:
		    		return localFiles[rowIndex];
		    	case 2:
		    		return modifications[rowIndex];
		    	case 3:
		    		return hostDatasets[rowIndex];
		    	case 4:
		    		return operations[rowIndex];
		    	case 5:
		    		return dates[rowIndex];
		    	case 6:
		    		return profiles[rowIndex];
	    	}
	        return null;
    }

    public Class getColumnClass(int columnIndex) 
    {
    	// Every column holds text, so the column index is ignored; the String class is looked up
    	// once and cached in the static field.
    	Class cl = stringClass;
    	if (cl == null) {
    		try  {
    			cl = Class.forName(  "java.lang.String");
    		} catch(ClassNotFoundException e) {
    			throw new NoClassDefFoundError( e.getMessage());
    		}
    		stringClass = cl;
    	}
    	return cl;
    }
    
    public String getToolTipAt(int rowIndex, int colIndex)
    {
    	return null;
    }
    
    public void updateTable()
    {
    	updateTableContent();
    	// Listeners are notified only after the arrays are rebuilt, so a table reads the new row
    	// count and values together.
    	fireTableChanged(new TableModelEvent(this)); 
    }

    private void updateTableContent()
    {
    	String[] connNamesV = PedConstant.profileManager.getConnectionNames();
    	// With no connections only rows drops to 0; the old arrays and column widths are kept.
    	if ( connNamesV == null || connNamesV.length == 0 )
    		rows = 0;
    	else
    	{
    		int i;
    		
    		rows = connNamesV.length;
    		titles = new String[connNamesV.length];
    		localFiles = new String[connNamesV.length];
    		modifications = new String[connNamesV.length];
    		hostDatasets = new String[connNamesV.length];
    		operations = new String[connNamesV.length];
    		dates = new String[connNamesV.length];
    		profiles = new String[connNamesV.length];
    		
        	// Widths restart at zero because each is the maximum over the rows of this fill only.
        	for (i=0;i<getColumnCount();i++)
                columnWidth[i] = 0;
    		
        	// get all edited files stored in current file list
        	Vector allFilenames = new Vector();
            	// Files currently open in any frame of the application are collected so their rows
            	// can be marked below.
            	Vector allPedFrames = pedFrame.getPed().getPedFrames();
            	Iterator iter = allPedFrames.iterator();
            	while (iter.hasNext())
            	{
                PedFrame element = (PedFrame) iter.next();
                allFilenames.add(element.getFileName());
            	}
    		
    		for (i=0;i<connNamesV.length;i++)
    		{    			
    			// set the connection title
    			titles[i] = " " + connNamesV[i] + " ";
    			
    			// get the local file name
    			String localFile = PedConstant.profileManager.getConnectionDatum(connNamesV[i], 1);
    			// A missing local file becomes an empty string, giving the cell " " plus padding
    			// and a File with an empty path.
    			if (localFile == null)
    				localFile = "";
    			localFiles[i] = " " + localFile + " ";
    			
    			// get the file modification
    			String state;
    			// The marker is only appended after a date; a missing file shows the not-found
    			// text without it.
    			if (allFilenames.contains(localFile))
    				state = " * ";
    			else
    				state = "   ";
    			
    			File file = new File(localFile);
    			// lastModified returns 0 when the file does not exist or cannot be read, which
    			// selects the not-found text.
    			Date date = new Date(file.lastModified());
    			if ( date.getTime() == 0 )
    				modifications[i] = " " + Ped.resources.getString("FTP_Conn_File_not_found") + " ";
    			else
    			{
    				// The date pattern comes from the resource bundle, so its layout follows the
    				// bundle in use.
    				String localeDateFormat = Ped.resources.getString( "date_format" );
    				SimpleDateFormat dateFormat = new SimpleDateFormat( localeDateFormat );
    				modifications[i] = " " + dateFormat.format(date).toString() + state;
    			}
    			
    			// get the host dataset
    			String hostDataset = PedConstant.profileManager.getConnectionDatum(connNamesV[i], 0);
    			if (hostDataset == null)
    				hostDataset = "";
    			hostDatasets[i] = " " + hostDataset + " ";
    			
    			// get the operations and dates
    			String lastAction = PedConstant.profileManager.getConnectionDatum(connNamesV[i], 3);
    			String lastActionDate = PedConstant.profileManager.getConnectionDatum(connNamesV[i], 4);
    			// Operation and date are shown only as a pair; if either is null or empty both
    			// cells stay empty, without padding.
    			if (lastAction == null || lastAction.equals("") ||
    					lastActionDate == null || lastActionDate.equals(""))
    			{
    				operations[i] = "";
    				dates[i] = "";
    			}
    			else
    			{
    				// The stored action is a resource key, so the cell shows its localized text.
    				operations[i] = " " + Ped.resources.getString(lastAction) + " ";
    				dates[i] = " " + lastActionDate + " ";
    			}
    			
    			// get the profile name
    			String profile = PedConstant.profileManager.getConnectionDatum(connNamesV[i], 2);
    			if (profile == null)
    				profile = "";
    			profiles[i] = " " + profile + " ";

    			// calculate column width
    			columnWidth[0] = Math.max(columnWidth[0],fontMetrics.stringWidth(titles[i]));
    			columnWidth[1] = Math.max(columnWidth[1],fontMetrics.stringWidth(localFiles[i]));
    			columnWidth[2] = Math.max(columnWidth[2],fontMetrics.stringWidth(modifications[i]));
    			columnWidth[3] = Math.max(columnWidth[3],fontMetrics.stringWidth(hostDatasets[i]));
    			columnWidth[4] = Math.max(columnWidth[4],fontMetrics.stringWidth(operations[i]));
    			columnWidth[5] = Math.max(columnWidth[5],fontMetrics.stringWidth(dates[i]));
    			columnWidth[6] = Math.max(columnWidth[6],fontMetrics.stringWidth(profiles[i]));
    		}
    	}
    }

    /**
     * column must be 0 to 6; the value is the widest cell text of the last fill that found
     * connections.
     */
    public int getUIWidth(int column)
    {
    	return columnWidth[column];
    }

    static Class stringClass;
}
