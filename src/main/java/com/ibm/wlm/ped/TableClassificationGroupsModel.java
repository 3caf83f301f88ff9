/*
 * Presents a ClassificationGroups tree as table rows, one per ClassificationGroup and one per
 * QualifierName beneath it, with the container types listed by elementsToIgnore left out. Group
 * rows fill name, qualifier type, description and modification columns. Qualifier-name rows fill
 * only columns 0 to 3, repeating the name and qualifier type of the element two levels above them.
 * Tooltips, cell colours and column widths are computed per row type in the same way, using the
 * base class's getElementAt to find the row's element.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.ClassificationGroup;
import com.ibm.wlm.sld.ClassificationGroups;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.QualifierName;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableClassificationGroupsModel extends SDTableModel
{	
	/**
	 * One short-style, locale-dependent formatter held per model and reused by every call that
	 * formats the Modification Date column.
	 */
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);		
	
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
	public TableClassificationGroupsModel(ClassificationGroups cg)
	{
		super(cg);
		dateFormat.setLenient(true);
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
			case 0: columnName = "Classification Group"; break;
			case 1: columnName = "Qualifier Type"; break;
			case 2: columnName = "Qualifier Names"; break;
			case 3: columnName = "Description"; break;
			case 4: columnName = "Modification Date"; break;
			case 5: columnName = "Modification User"; break;
		}
		return columnName;
	}
	
	
	protected String[] elementsToIgnore()
	{
		return (new String[] {"ClassificationGroups", "QualifierNames"});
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
			
			if(rEl instanceof ClassificationGroup)
			{
				switch(columnIndex)
				{
					case 0: return rEl.getAttribute("Name"); 
					case 1: return rEl.getAttribute("QualifierType"); 
					// Qualifier names are shown on their own child rows, so a group row leaves
					// this column empty.
					case 2: return null;
								
					case 3: return rEl.getAttribute("Description"); 
					case 4: {
							Date d = (rEl).getAttributeDateValue("ModificationDate");
							String date = dateFormat.format(d);
							return date;
						}	
					case 5: return rEl.getAttribute("ModificationUser"); 
				}
			}
			else if(rEl instanceof QualifierName)
			{
				switch(columnIndex)
				{
					// A qualifier name sits two levels below its group, so both getParent calls
					// are needed to reach the group's Name and QualifierType.
					case 0: return rEl.getParent().getParent().getAttribute("Name"); 
					case 1: return rEl.getParent().getParent().getAttribute("QualifierType"); 
					case 2: return rEl.getAttribute("Name"); 
					case 3: return rEl.getAttribute("Description"); 
				}
			}
		}
		catch(WSEMessage e)
		{
		}
		return null;
	}
	
	
	public String getToolTipAt(int rowIndex, int columnIndex)
	{
		try
		{
			PolicyElement rEl = getElementAt(rowIndex);
			if(rEl == null)
				return null;
			if(rEl instanceof ClassificationGroup)
			{
				switch(columnIndex)
				{
					case 0 : 
					{					
						// Each referencing element is replaced in place by its nearest
						// Classification ancestor; if the chain runs out before one is found,
						// getParent returns null and the resulting exception is caught below.
						PolicyElement [] used = ((ClassificationGroup)rEl).getReferencingElements();
						String s = "";
						// Any exception here, not only WSEMessage, is printed and the cell gets no
						// tooltip.
						try{
						for(int i=0; i<used.length; i++)
						{
							// climb up to the classification that references this group
							while(!(used[i] instanceof Classification))
								used[i] = used[i].getParent();
							boolean exist = false;
							// Entries before i have already been climbed to their Classification,
							// so comparing first-attribute tooltip values removes duplicates; for
							// example, two rules in one classification give a single line.
							for(int j=0; j<i; j++)
							{
								if((used[j].getAttributeAt(0)).getToolTipValue().equals(used[i].getAttributeAt(0).getToolTipValue()))
								exist = true;
							}
							if(!exist)
								s+= "<br>"+PedUtil.convertToLabel(used[i].getType())+" : "+used[i].getAttributeAt(0).getToolTipValue();
						}
						// An empty string means nothing references the group, so no tooltip is
						// shown.
						if(s =="")
							return null;
						return "<html><b>Used by : </b>"+s+"</html>";
						}
						catch(Exception e)
						{
							System.out.println("Error="+e);
							return null;
						}
						
					}
				}
			}
			else if(rEl instanceof QualifierName)
			{
				switch(columnIndex)
				{
					// The group's description is taken from two levels up, matching the columns
					// the row repeats.
					case 0 : return "<html>"+"<b>Description : </b>" + rEl.getParent().getParent().getAttribute("Description").getToolTipValue() + "</html>";
				}
			}
		}
		catch(WSEMessage e) {}
		return null;
	}		
	
	public Color getCellColor(int rowIndex, int columnIndex)
	{
		PolicyElement rEl = getElementAt(rowIndex);
		if(rEl == null)
			return null;
		if(rEl instanceof ClassificationGroup)
		{	
			PolicyElement wl = rEl;
			Color default_color = null;			
			// Rows are banded by the group's index among its siblings (even uses the first
			// foreground colour, odd the second), and the result is darkened by 15 on red and
			// green.
			if (wl.getParent().getIndexOfChild(wl) % 2 == 0)
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR2;
			return new Color(default_color.getRed()-15, default_color.getGreen()-15, default_color.getBlue()+0);
		}
		else if(rEl instanceof QualifierName)
		{	
			// Qualifier-name rows take the parity of their group so they share its band.
			PolicyElement wl = ((PolicyElement)rEl).getParent().getParent();
			Color default_color = null;			
			if (wl.getParent().getIndexOfChild(wl) % 2 == 0)
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR2;
			int f;
			// Columns 0 and 1 repeat group data and get the group's shade (f=1); the other columns
			// are darkened by 30, so a red of 200 becomes 185 or 170. The Color constructor throws
			// if a component falls below 0.
			if(columnIndex < 2)
				f=1;
			else
			{
				f=2;
			}
			return new Color(default_color.getRed()+f*-15, default_color.getGreen()+f*-15,default_color.getBlue()+f*0);
		}
		return PedConstant.DEFAULT_FOREGROUND_COLOR;
	}
	
	
	public int getUIWidth(int columnIndex, FontMetrics fm)
	{
		try
		{
			// Fresh instances are made only to read each attribute's widthUI; the Description
			// column (3) has no case and gets width 0.
			ClassificationGroup cg = new ClassificationGroup();
			QualifierName qn = new QualifierName();
			switch(columnIndex)
			{	
				case 0: return cg.getAttribute("Name").widthUI() * fm.stringWidth("M");
				case 1: return fm.stringWidth("SubsystemInstance  ");
				case 2: return qn.getAttribute("Name").widthUI() * fm.stringWidth("%");
				case 4: return 8 * fm.stringWidth("M");
				case 5: return 5 * fm.stringWidth("M");
			}
		}
		catch(WSEMessage e) { }
		return 0;				
	}
	
}
