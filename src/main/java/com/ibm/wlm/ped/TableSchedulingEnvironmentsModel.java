/*
 * Feeds a table with the scheduling environments of a policy and, beneath each one, the resource
 * names it lists, one policy element per row across four columns. getValueOfElementAt picks each
 * cell by the row element's class. For a resource name, it reads the environment name from the
 * element two levels up. getToolTipAt builds HTML description tips, getCellColor shades text by
 * the environment's position among its siblings and by nesting, and getUIWidth sizes columns from
 * attribute widths.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.IdRefAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ResourceName;
import com.ibm.wlm.sld.SchedulingEnvironment;
import com.ibm.wlm.sld.SchedulingEnvironments;

import java.awt.Color;
import java.awt.FontMetrics;

public class TableSchedulingEnvironmentsModel extends SDTableModel {


	static String copyright() { 
			return "\n\nLicensed Materials - Property of Northwind Systems\nPackage: com.ibm.wlm\n(C) Copyright Northwind Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"; } 

	public TableSchedulingEnvironmentsModel(SchedulingEnvironments se) {
		super(se);
	}
	
	/**
	 * The four columns are environment name, resource name, required state and description, in the
	 * same index order as getColumnName and getValueOfElementAt.
	 */
	public int getColumnCount() { 
	    return 4;	
	}
		
	public String getColumnName(int columnIndex){
		
		switch(columnIndex){
		case 0 :
			return "Scheduling Environment";

		case 1 : 	
			return "Resource Name";
			
		case 2 :	
			return "State";
			
		case 3 :
			return "Description";

			
		default : 	
			return "";	
		}
	}
	
	/**
	 * getValueOfElementAt returns null for any element that is neither a SchedulingEnvironment nor
	 * a ResourceName.
	 */
	protected String[] elementsToIgnore(){
		return new String[]{"SchedulingEnvironments",
		"ResourceNames" } ;
		}
	
	/*
	 * Rows are SchedulingEnvironment elements and their ResourceName
	 * children. Columns a row does not fill return null.
	 */
	protected Object getValueOfElementAt(PolicyElement rEl,int columnIndex){
		
		// An environment row fills the name and description columns; a resource-name row fills
		// column 0 with its environment's name, plus its own name and its required state.
		try{
			if(rEl instanceof SchedulingEnvironment) {
				switch(columnIndex){
				case 0 :
					return  ( (SchedulingEnvironment)rEl).getAttribute("Name");

				case 1 : 	
					return null;
				case 2 : 
					return null;
				case 3 : 
					return  ( (SchedulingEnvironment)rEl).getAttribute("Description");

				}	
			}
			else
				if (rEl instanceof ResourceName){
					switch(columnIndex){
					case 0 :
						return rEl.getParent().getParent().getAttribute("Name");

					case 1 : 	
						return   ( (ResourceName)rEl).getAttribute("Name");
					case 2 : 	
						return   ( (ResourceName)rEl).getAttribute("RequiredState");

					case 3 : 	
						return null;

					}	
				
				}
			else
				return null;
			
		}catch(WSEMessage e) {
			// A failed attribute lookup yields null for the cell instead of propagating.
			return null;
		}
		
		// Reached when a column index has no case, such as 4.
		return null; 
	}
	
	/**
	 * Tips start with "<html>" so they render as HTML. On column 0, an environment row shows its
	 * own description and a resource-name row shows its environment's description. Column 1 of a
	 * resource-name row shows the referenced resource's description, and every other cell gets
	 * null.
	 */
	public String getToolTipAt(int rowIndex, int columnIndex) {
		PolicyElement rEl =  getElementAt( rowIndex );
		if(rEl == null) return null;

		try{
			if(rEl instanceof SchedulingEnvironment){
				switch(columnIndex){
				case 0 :
					return "<html><b>Description :</b><br>"+( (SchedulingEnvironment)rEl).getAttribute("Description").getToolTipValue();
					
				}
			}
			else
				if (rEl instanceof ResourceName){
					switch(columnIndex){
					case 0 :
						return "<html><b>Description :</b><br>"+rEl.getParent().getParent().getAttribute("Description").getToolTipValue();
					case 1 :
						// The Name attribute is an ID reference whose target element holds the
						// description. Any exception here, including a failed cast or an
						// unresolved target, ends as a null tip.
						IdRefAttribute a =  (IdRefAttribute)( (ResourceName)rEl).getAttribute("Name");
						PolicyElement r = (PolicyElement)a.getPolicyElementValue();
						return "<html><b>Description :</b><br>"+r.getAttribute("Description").getToolTipValue();
				
					}
				}
			else
				return null;
			
		}catch(Exception e){
			return null;
		}
		
		return null;		
		
		
	}
	
	/**
	 * Returns the Color of the Text displayed at a given intersection.
	 *
	 * @param rowIndex  the row index, starting at 0
	 * @param columnIndex  the column index, starting at 0
	 * @return Color of the Text
	 */	
	public Color getCellColor(int rowIndex, int columnIndex){
		PolicyElement rEl =  getElementAt( rowIndex );
		if(rEl == null)
			return null;
		
		Color cellColor;
		
		if(rEl instanceof SchedulingEnvironment){
			PolicyElement wl = rEl;
			
				// Even-indexed environments use the first default color and odd ones the second,
				// so neighbouring environments alternate.
				if(wl.getParent().getIndexOfChild( wl ) % 2 == 0)
					cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
				else
					cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;

			// Environment rows darken red and green by 15 and keep blue; for example, a red of 200
			// becomes 185.
			return new Color( cellColor.getRed() - 15, 
								cellColor.getGreen() - 15 ,
								cellColor.getBlue() + 0);
		}
		else
			  if(rEl instanceof ResourceName){
				// Resource-name rows take the parity of the environment two levels up, so they
				// share its base color.
				PolicyElement wl = rEl.getParent().getParent();
				
				if(wl.getParent().getIndexOfChild( wl ) % 2 == 0)
					cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
				else
					cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
				
				// f is 1 for column 0 and 2 for later columns: a red of 200 shows as 185 in column
				// 0 and 170 in column 2.
				int f;
				if(columnIndex < 1)
					f = columnIndex + 1;
				else
					f = 2;					
				return new Color( cellColor.getRed() + f *(-15), 
								cellColor.getGreen() + f *(-15) ,
								cellColor.getBlue() + f *(0));
			}
		else
			return PedConstant.DEFAULT_FOREGROUND_COLOR;
		
	}
	
	/**
	 * A width is an attribute's widthUI multiplied by the pixel width of "M" in the given font.
	 * The fresh elements are created only to read those attribute definitions. Column 3, unknown
	 * indexes and a WSEMessage all give 0.
	 */
	public int getUIWidth(int columnIndex,FontMetrics fm ){
		try{
			SchedulingEnvironment se = new SchedulingEnvironment();
			ResourceName r = new ResourceName();
		
			switch(columnIndex){
			case 0 :
				return (se.getAttribute("Name").widthUI() )*fm.stringWidth("M");

			case 1 : 
				return (r.getAttribute("Name").widthUI())*fm.stringWidth("M");
				
			case 2 : 
				return (r.getAttribute("RequiredState").widthUI() )*fm.stringWidth("M");
				
			default : 	
				return 0;
			}

		}catch(WSEMessage e){
			return 0;
		}
	}

}
