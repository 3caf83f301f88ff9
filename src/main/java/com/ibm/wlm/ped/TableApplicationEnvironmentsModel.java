package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.ApplicationEnvironment;
import com.ibm.wlm.sld.ApplicationEnvironments;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Table model over an ApplicationEnvironments element. Each row is one ApplicationEnvironment,
 * shown in six columns.
 */
public class TableApplicationEnvironmentsModel extends SDTableModel
{	
	
	/**
	* Return the copyright notice.
	* @return	java.lang.String	Copyright notice
	*/
	static String copyright()
	{
		return "\n\nLicensed Materials - Property of IBM" + "\n" 
		+ "Package: com.ibm.wlm" + "\n"
		+ "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	
	/**
	* Constructor
	*/
	public TableApplicationEnvironmentsModel(ApplicationEnvironments ae)
	{
		super(ae);
	}					
	
	/**
	* Return the number of column in the table
	*/		
	public int getColumnCount()
	{
		return 6;
	}
	
	/**
	* Return the name of the table's column
	* @param	columnIndex	Column index (beginning from 0)
	*/
	public String getColumnName(int columnIndex)
	{
		String columnName = "";
		switch(columnIndex)
		{
			case 0: columnName = "Application Environment"; break;
			case 1: columnName = "Subsystem Type"; break;
			case 2: columnName = "Limit"; break;
			case 3: columnName = "Procedure Name"; break;
			case 4: columnName = "Start Parameter"; break;
			case 5: columnName = "Description"; break;
		}
		return columnName;
	}
	
	/**
	* Return the value of an object included in element
	* @param	rEl		Element
	* @param	columnIndex	Column index (beginning from 0)
	*/
	protected Object getValueOfElementAt(PolicyElement rEl, int columnIndex)
	{
		try
		{
			// Column order must match getColumnName and getUIWidth. Any other index, or a
			// WSEMessage from getAttribute, yields null.
			switch(columnIndex)
			{
				case 0: return rEl.getAttribute("Name"); 							
				case 1: return rEl.getAttribute("SubsystemType"); 						
				case 2: return rEl.getAttribute("Limit"); 						
				case 3: return rEl.getAttribute("ProcedureName"); 						
				case 4: return rEl.getAttribute("StartParameter"); 						
				case 5: return rEl.getAttribute("Description"); 						
			}
		}
		catch(WSEMessage e)
		{
		}
		return null;
	}

	public String getToolTipAt(int rowIndex, int columnIndex)
	{
		return null;
	}
	
	/**
	* Return the element types that are not shown in the table
	*/
	protected String[] elementsToIgnore()
	{
		// The container itself is not listed as a row.
		return (new String[] {"ApplicationEnvironments"});
	}
	
	/**
	* Return the color of a cell of the table
	* @param	rowIndex	Row index (beginning from 0)
	* @param	columnIndex	Column index (beginning from 0)
	*/
	public Color getCellColor(int rowIndex, int columnIndex)
	{
		PolicyElement rEl = getElementAt(rowIndex);
		if(rEl == null)
			return null;
		if(rEl instanceof ApplicationEnvironment)
		{	
			PolicyElement wl = rEl;
			Color default_color = null;			
			// Rows alternate between two base colours by the element's position among its parent's
			// children: index 0 uses DEFAULT_FOREGROUND_COLOR, index 1 uses
			// DEFAULT_FOREGROUND_COLOR2, and so on.
			if (wl.getParent().getIndexOfChild(wl) % 2 == 0)
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR2;
			// Red and green are lowered by 15 and blue is unchanged, so base colours need red and
			// green of at least 15 or Color rejects the value. For example, 230,230,255 becomes
			// 215,215,255.
			return new Color(default_color.getRed()-15, default_color.getGreen()-15, default_color.getBlue()+0);
		}
		return PedConstant.DEFAULT_FOREGROUND_COLOR;
	}		
	
	/**
	* Return the UI width of a column of the table
	* @param	columnIndex	Column index (beginning from 0)
	* @param	fm		FontMetrics object
	*/
	public int getUIWidth(int columnIndex, FontMetrics fm)
	{
		try
		{
			// A fresh ApplicationEnvironment is built only to read each attribute's widthUI. The
			// width is that character count times the width of "M", so 8 characters at 10 px gives
			// 80 px.
			ApplicationEnvironment ae = new ApplicationEnvironment();
			switch(columnIndex)
			{
				case 0: return ae.getAttribute("Name").widthUI() * fm.stringWidth("M");
				case 1: return ae.getAttribute("SubsystemType").widthUI() * fm.stringWidth("M");
				// Limit is sized to fit the text "SingleASPerSysplex" rather than to the attribute
				// width.
				case 2: return fm.stringWidth("SingleASPerSysplex");
				case 3: return ae.getAttribute("ProcedureName").widthUI() * fm.stringWidth("M");
				case 4: return ae.getAttribute("StartParameter").widthUI() * fm.stringWidth("M");							
				case 5: return ae.getAttribute("Description").widthUI() * fm.stringWidth("M");							
			}
		}
		catch(WSEMessage e) { }
		// Unknown columns, or a WSEMessage, give width 0.
		return 0;				
	}
	
}
