/*
 * Presents a Classifications tree as table rows for each Classification and each
 * ClassificationRule, where rules may be nested inside other rules. For a rule, the value, tooltip
 * and colour methods each climb parents until the parent is a Classification, counting the levels
 * passed in depth. The rule then shows that classification's subsystem type, and its own
 * qualifier, class names and flags. Classification rows show their defaults instead. Cell colours
 * band by classification position and get darker for deeper rules in every column except the
 * first.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.ClassificationRule;
import com.ibm.wlm.sld.Classifications;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableClassificationsModel extends SDTableModel
{	
	/**
	 * A single short date formatter is shared by every call that fills the Modification Date
	 * column.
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
	public TableClassificationsModel(Classifications c)
	{
		super(c);
		dateFormat.setLenient(true);
	}						
	
	/**
	* Return the number of column in the table
	*/
	public int getColumnCount()
	{
		// Must match the eleven names in getColumnName, indices 0 to 10.
		return 11;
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
			case 0: columnName = "Subsystem Type"; break;
			case 1: columnName = "Classification Rule"; break;	
			case 2: columnName = "Qualifier Value"; break;		
			case 3: columnName = "Start"; break;		
			case 4: columnName = "Service Class Name"; break;		
			case 5: columnName = "Report Class Name"; break;		
			case 6: columnName = "Storage Critical"; break;		
			case 7: columnName = "Region Goal"; break;
			case 8: columnName = "Description"; break;		
			case 9: columnName = "Modification Date"; break; 		
			case 10: columnName = "Modification User"; break;		
		}		
		return columnName;
	}
	
	protected String[] elementsToIgnore()
	{
		return (new String[] {"Classifications"});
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
			
			if(rEl instanceof Classification)
			{
				switch(columnIndex)
				{
					case 0: return rEl.getAttribute("SubsystemType"); 
					// Rule-only columns stay empty on a classification row; columns 4 and 5 show
					// the default service and report class names.
					case 1: return null;
					case 2: return null;
					case 3: return null;
					case 4: return rEl.getAttribute("DefaultServiceClassName");
					case 5: return rEl.getAttribute("DefaultReportClassName");
					case 6: return null;
					case 7: return null;
					case 8: return rEl.getAttribute("Description"); 
					case 9: {
							Date d = (rEl).getAttributeDateValue("ModificationDate");
							String date = dateFormat.format(d);
							return date;
						}	
					case 10: return rEl.getAttribute("ModificationUser"); 
				}
			}
			else if(rEl instanceof ClassificationRule)
			{
				// When the loop ends, p is the outermost rule, directly under the Classification,
				// and depth counts the rule levels above rEl. For example, a rule nested in one
				// other rule gives depth 1. The loop relies on a Classification ancestor existing.
				int depth = 0;
				PolicyElement p = rEl;
				while (!(p.getParent() instanceof Classification))
				{
					depth ++;
					p = p.getParent();
				}
				
				switch(columnIndex)
				{
					// p.getParent() is the owning Classification, so every rule row repeats its
					// subsystem type.
					case 0: return p.getParent().getAttribute("SubsystemType"); 
					case 1: return rEl.getAttribute("QualifierType"); 
					case 2: return rEl.getAttribute("QualifierValue"); 
					case 3: return rEl.getAttribute("Start"); 
					case 4: return rEl.getAttribute("ServiceClassName"); 
					case 5: return rEl.getAttribute("ReportClassName"); 
					case 6: return rEl.getAttribute("StorageCritical"); 
					case 7: return rEl.getAttribute("RegionGoal"); 
					// Columns 9 and 10 have no rule case and fall through to null.
					case 8: return rEl.getAttribute("Description"); 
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
			PolicyElement rECheck = null;
			if(rEl instanceof Classification)
			{	
				switch(columnIndex)
				{
					case 0 : return "<html>"+"<b>Description :</b>" + "<br>" + rEl.getAttribute("Description").getToolTipValue();
					// getPolicyElementValue resolves the stored name to the referenced element.
					// When it resolves, the tooltip adds the description and the name and
					// description of the element two levels up, labelled Workload. Otherwise no
					// tooltip is shown.
					case 4 : rECheck = rEl.getAttribute("DefaultServiceClassName").getPolicyElementValue();
						if(rECheck != null)
							return "<html>"+"<b>Description : </b>" + rECheck.getAttribute("Description").getToolTipValue() + 
								"<br><br>"+ "<b>Workload : </b>" + 
								rECheck.getParent().getParent().getAttribute("Name").getToolTipValue() + "<br>"+
								"<b>Workload Description : </b>" + 	
								rECheck.getParent().getParent().getAttribute("Description").getToolTipValue();
						else 
							return null;
					case 5 : rECheck = rEl.getAttribute("DefaultReportClassName").getPolicyElementValue();
						if(rECheck != null)
							return "<html>"+"<b>Description : </b>" + rECheck.getAttribute("Description").getToolTipValue();
						else 
							return null;
				}
			}
			else if(rEl instanceof ClassificationRule)
			{
				int depth = 0;
				PolicyElement p = rEl;
				while (!(p.getParent() instanceof Classification))
				{
					depth ++;
					p = p.getParent();
				}
				switch(columnIndex)
				{
					
					// A rule's first column shows the owning classification's description and its
					// default class names.
					case 0 : 
						return "<html>"+"<b>Description :</b>" + p.getParent().getAttribute("Description").getToolTipValue() + "<br>"+
						"<b>Default Service Class Name : </b>" + p.getParent().getAttribute("DefaultServiceClassName").getToolTipValue()+ "<br>"+
						"<b>Default Report Class Name : </b>" + p.getParent().getAttribute("DefaultReportClassName").getToolTipValue();
						
					// A tooltip appears only when the qualifier value resolves to a policy
					// element, and it shows that element's description.
					case 2 : 
						rECheck = rEl.getAttribute("QualifierValue").getPolicyElementValue();
						if(rECheck != null)
							return "<html>"+"<b>Description : </b>" + rECheck.getAttribute("Description").getToolTipValue();
						else 
							return null;
					// Same resolution and Workload lookup as the classification's default service
					// class, applied to the rule's own service class.
					case 4 : 
						rECheck = rEl.getAttribute("ServiceClassName").getPolicyElementValue();
						if(rECheck != null)
							return "<html>"+"<b>Description : </b>" + rECheck.getAttribute("Description").getToolTipValue() + 
								"<br><br>"+ "<b>Workload : </b>" + 
								rECheck.getParent().getParent().getAttribute("Name").getToolTipValue() + "<br>"+
								"<b>Workload Description : </b>" + 	
								rECheck.getParent().getParent().getAttribute("Description").getToolTipValue();
						else 
							return null;
					case 5 : rECheck = rEl.getAttribute("ReportClassName").getPolicyElementValue();
						if(rECheck != null)
							return "<html>"+"<b>Description : </b>" + rECheck.getAttribute("Description").getToolTipValue();
						else 
							return null;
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
		if(rEl instanceof Classification)
		{	
			PolicyElement wl = rEl;
			Color default_color = null;			
			// Classification rows band by even or odd index among their siblings and are darkened
			// by 15 on red and green.
			if (wl.getParent().getIndexOfChild(wl) % 2 == 0)
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR2;
			return new Color(default_color.getRed()-15, default_color.getGreen()-15, default_color.getBlue()+0);
		}
		else if(rEl instanceof ClassificationRule)
		{	
			int depth = 0;
			PolicyElement p = rEl;
			while (!(p.getParent() instanceof Classification))
			{
				depth ++;
				p = p.getParent();
			}
			// Rules take the banding parity of their owning classification so that the whole group
			// shares one base colour.
			PolicyElement wl = p.getParent();
			Color default_color = null;			
			if (wl.getParent().getIndexOfChild(wl) % 2 == 0)
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				default_color = PedConstant.DEFAULT_FOREGROUND_COLOR2;
			int f;
			// Column 0 keeps the classification shade (f=1). Other columns use f = 2 + depth, so a
			// top-level rule darkens red and green by 30 and a rule nested once by 45. Deep
			// nesting can push a component below 0, which the Color constructor rejects.
			if(columnIndex < 1)
				f=1;
			else{
				// nested rules get a darker shade
				f=2;	
				for(int i=0; i<depth; i++)
				{
					f++;
				}
			}
			return new Color(default_color.getRed()+f*-15, default_color.getGreen()+f*-15,default_color.getBlue()+f*0);
		}
		return PedConstant.DEFAULT_FOREGROUND_COLOR;
	}
	
	
	public int getUIWidth(int columnIndex, FontMetrics fm)
	{
		try
		{
			// Template instances exist only to read each attribute's widthUI.
			Classification c = new Classification();
			ClassificationRule cr = new ClassificationRule();
			switch(columnIndex)
			{	
				case 0: return c.getAttribute("SubsystemType").widthUI() * fm.stringWidth("M");
				case 1: return cr.getAttribute("QualifierType").widthUI() * fm.stringWidth("M");
				// Qualifier values are sized in "%" widths plus four extra characters; Start adds
				// four "M" widths.
				case 2: return ( cr.getAttribute("QualifierValue").widthUI() + 4 ) * fm.stringWidth("%");							
				case 3: return ( cr.getAttribute("Start").widthUI() + 4 ) * fm.stringWidth("M");
				case 4: return c.getAttribute("DefaultServiceClassName").widthUI() * fm.stringWidth("M");
				case 5: return c.getAttribute("DefaultReportClassName").widthUI() * fm.stringWidth("M");
				case 6: return cr.getAttribute("StorageCritical").widthUI() * fm.stringWidth("M");
				case 7: return cr.getAttribute("RegionGoal").widthUI() * fm.stringWidth("M");
				// Fixed widths for the date (8 "M") and user (5 "M") columns; Description (8) has
				// no case and gets 0.
				case 9: return 8 * fm.stringWidth("M");
				case 10: return 5 * fm.stringWidth("M");							
			}
		}
		catch(WSEMessage e) { }
		// Unlisted columns, or a WSEMessage from getAttribute, give width 0.
		return 0;				
	}
	
}
