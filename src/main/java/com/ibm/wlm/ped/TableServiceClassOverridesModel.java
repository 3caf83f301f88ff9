/*
 * Drives a table of service policies, their service class overrides and the goal periods of each
 * override, one policy element per row across fourteen columns. getValueOfElementAt chooses cell
 * values by row class, walking up the element tree to repeat the policy and service class names on
 * nested rows. getToolTipAt builds HTML tips that follow ID references to the service class or
 * resource group, getCellColor shades text by tree depth and column, and getUIWidth sizes columns.
 * updateTable refreshes this table and then a linked resource group overrides model, which must be
 * set through setDependentModel first.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.AverageResponseTime;
import com.ibm.wlm.sld.Discretionary;
import com.ibm.wlm.sld.PercentileResponseTime;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ServiceClassGoal;
import com.ibm.wlm.sld.ServiceClassOverride;
import com.ibm.wlm.sld.ServicePolicies;
import com.ibm.wlm.sld.ServicePolicy;
import com.ibm.wlm.sld.Velocity;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableServiceClassOverridesModel extends SDTableModel {

	
	static String copyright() { 
		return "\n\nLicensed Materials - Property of Northwind Systems\nPackage: com.ibm.wlm\n(C) Copyright Northwind Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"; } 

	/**
	 * Short-style date format for the default locale, used to print a policy's modification date
	 * in column 12; setLenient(true) in the constructor lets it accept out-of-range date fields.
	 */
	private DateFormat dateFormat;
	public TableServiceClassOverridesModel(ServicePolicies sp) {
		super(sp);
		sp.removeChangeListener(this);
		// re-register with a restricted event mask
		sp.addChangeListener(this, 40);
		
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		dateFormat.setLenient( true );
		
	}
	/**
	 * This must be set before updateTable runs, because updateTable calls it without a null check.
	 */
	private TableResourceGroupOverridesModel rgoModel = null;
	public void setDependentModel(TableResourceGroupOverridesModel rgoModel){
		this.rgoModel = rgoModel;
	}
	
	/**
	 * Refreshes this table, then asks the linked model to refresh itself.
	 */
	public void updateTable(){
		super.updateTable();
		rgoModel.updateDependentTable();
		
	}
	/**
	 * Refreshes only this table and does not call back into the linked model, so an update passing
	 * between the two models stops after one step.
	 */
	public void updateDependentTable(){
		super.updateTable();	
	}
	
	/**
	 * The column index order must match getColumnName, getValueOfElementAt and getUIWidth.
	 */
	public int getColumnCount() { 
	    return 14;	
	}
	
	public String getColumnName(int columnIndex){
		
		switch(columnIndex){
		case 0 :
			return "Service Policy";

		case 1 : 	
			return "Service Class Overrides";
			
		case 2 :	
			return "Period"; 
			
		case 3 :
			return "Goal";
			
		case 4 : 	
			return "Importance";

		case 5 : 	
			return "Duration";
			
		case 6 :	
			return "Response Time";
			
		case 7 :
			return "Percentile";
			
		case 8 : 	
			return "Level";

		case 9 : 	
			return "Resource Group Name";
			
		case 10 :	
			return "CPU Critical";
			
		case 11 :
			return "Description";

		case 12 :
			return "Modification Date";	
		
		case 13 :
			return "Modification User";	
			
		default : 	
			return "";	
		}
	}
	
	/**
	 * getValueOfElementAt returns null for any element outside its six row classes.
	 */
	protected String[] elementsToIgnore(){
		return new String[]{"ServicePolicies",
		"ServiceClassOverrides",
		"ResourceGroupOverrides", "ResourceGroupOverride","Goal"
		 };
		}
	
	/*
	 * Rows are ServicePolicy elements, their ServiceClassOverride children
	 * and the goal periods of those overrides. Columns a row does not fill
	 * return null.
	 */
	protected Object getValueOfElementAt(PolicyElement rEl,int columnIndex){
		
		// Policy rows fill name, description, modification date and user. Override rows add the
		// service class, resource group and CPU critical. Goal rows show the period, the goal type
		// and the goal's own settings.
		try{
			if(rEl instanceof ServicePolicy) {
				switch(columnIndex){
				case 0 :
					return  ( (ServicePolicy)rEl).getAttribute("Name");

				case 1 : 	
					return null;
				case 2 :	
				case 3 :
					return null;
					
				case 4 : 	
					return null;
				case 5 : 	
					return null;
				case 6 :	
					return null;
				case 7 :
					return null;
				case 8 : 	
					return null;
				case 9 : 	
					return null;
				case 10 :	
					return null;
				case 11 :
					return  ( (ServicePolicy)rEl).getAttribute("Description");
				case 12 :
				{
	               // The stored date is formatted in the short style, so the column shows a date
	               // without a time.
	               Date d = rEl.getAttributeDateValue("ModificationDate");
	               String date = dateFormat.format( d );
	                     
	               return date;	
				}
				case 13 :
					return  ( (ServicePolicy)rEl).getAttribute("ModificationUser");
				}	
			}
			else
				if (rEl instanceof ServiceClassOverride){
					
					switch(columnIndex){
					case 0 :
						// The element two levels up supplies the policy name repeated in column 0.
						return rEl.getParent().getParent().getAttribute("Name");

					case 1 : 	
						return  ( (ServiceClassOverride)rEl).getAttribute("ServiceClassName");
					case 2 :
						return null;
					case 3 :
						return null;
						
					case 4 : 	
						return  null;
					case 5 : 	
						return null;
					case 6 :	
						return null;
					case 7 :
						return null;
					case 8 : 	
						return null;
					case 9 : 	
						return  ( (ServiceClassOverride)rEl).getAttribute("ResourceGroupName");
					case 10 :	
						return  ( (ServiceClassOverride)rEl).getAttribute("CPUCritical");
					case 11 :
						return null;

					}	
				}
			else
				if(rEl instanceof AverageResponseTime){	
					switch(columnIndex){
					case 0 :
						// A goal sits four levels below its policy and two below its override, so
						// column 0 climbs four parents and column 1 climbs two.
						return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");

					case 1 : 	
						return rEl.getParent().getParent().getAttribute("ServiceClassName");
					case 2 :
						// The period number is the goal's position among its siblings plus one, so
						// the first goal shows "1" and the third shows "3".
						return Integer.toString(rEl.getParent().getIndexOfChild( rEl )+1);
					case 3 :
						return  new String("Average Response Time");
						
					case 4 : 	
						return   ( (AverageResponseTime)rEl).getAttribute("Importance");
					case 5 : 	
						return  ( (AverageResponseTime)rEl).getAttribute("Duration");
					case 6 :	
						return  ( (AverageResponseTime)rEl).getAttribute("ResponseTime");
					case 7 :
						return null;
					case 8 : 	
						return null;
					case 9 : 	
						return null;
					case 10 :	
						return null;
					case 11 :
						return null;
					} 
					
				}
			else
				if(rEl instanceof PercentileResponseTime){
					
					switch(columnIndex){
					case 0 :
						return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");

					case 1 : 	
						return rEl.getParent().getParent().getAttribute("ServiceClassName");
					case 2 :
						return Integer.toString(rEl.getParent().getIndexOfChild( rEl )+1);
					case 3 :
						return  new String("Percentile Response Time");
						
					case 4 : 	
						return   ( (PercentileResponseTime)rEl).getAttribute("Importance");
					case 5 : 	
						return  ( (PercentileResponseTime)rEl).getAttribute("Duration");
					case 6 :	
						return  ( (PercentileResponseTime)rEl).getAttribute("ResponseTime");
					case 7 :
						// Only percentile goals fill column 7.
						return  ( (PercentileResponseTime)rEl).getAttribute("Percentile");
					case 8 : 	
						return null;
					case 9 : 	
						return null;
					case 10 :	
						return null;
					case 11 :
						return null;
					} 

				}
			else
				if(rEl instanceof Velocity){
					
					switch(columnIndex){
					case 0 :
						return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");

					case 1 : 	
						return rEl.getParent().getParent().getAttribute("ServiceClassName");
					case 2 :
						return Integer.toString(rEl.getParent().getIndexOfChild( rEl )+1);
					case 3 :
						return  new String("Velocity");
						
					case 4 : 	
						return  ( (Velocity)rEl).getAttribute("Importance");
					case 5 : 	
						return  ( (Velocity)rEl).getAttribute("Duration");
					case 6 :	
						return null;
					case 7 :
						return null;
					case 8 : 	
						// Only velocity goals fill column 8.
						return  ( (Velocity)rEl).getAttribute("Level");
					case 9 : 	
						return null;
					case 10 :	
						return  null;
					case 11 :
						return null;
					} 

				}
			else
				if(rEl instanceof Discretionary){
					switch(columnIndex){
					case 0 :
						return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");

					case 1 : 	
						return rEl.getParent().getParent().getAttribute("ServiceClassName");
					case 2 :
						return Integer.toString(rEl.getParent().getIndexOfChild( rEl )+1);
					case 3 :
						// Discretionary goals show only the names, the period and the type.
						return  new String("Discretionary");
						
					case 4 : 	
						return null;
					case 5 : 	
						return null;
					case 6 :	
						return null;
					case 7 :
						return null;
					case 8 : 	
						return null;
					case 9 : 	
						return null;
					case 10 :	
						return null;
					case 11:
						return null;
					} 
				
				}
			else
				return null;
			
		}catch(WSEMessage e) {
			// A failed attribute lookup yields null for the cell.
			return null;
		}
		
		// Reached for column indexes a switch has no case for, such as 12 and 13 on override or
		// goal rows.
		return null; 
	}
	
	public String getToolTipAt(int rowIndex, int columnIndex) {
		PolicyElement rEl =  getElementAt( rowIndex );
		if(rEl == null) return null;
		try{
			if(rEl instanceof ServicePolicy){
				switch(columnIndex){
				case 0 :
					// Policy rows tip only column 0, with the policy's description.
					return "<html><b>Description :</b><br>"+( (ServicePolicy)rEl).getAttribute("Description").getToolTipValue();
					
				}
			}else if (rEl instanceof ServiceClassOverride){
					
					switch(columnIndex){
					case 0 :
						return "<html><b>Description :</b><br>"+rEl.getParent().getParent().getAttribute("Description").getToolTipValue();
						
					case 1 :
						// The ServiceClassName attribute references a service class element. When
						// it resolves, the tip lists that class's description, resource group and
						// CPU critical, plus the name and description of the element two levels
						// above it. When it does not, break leads to the final null.
						PolicyElement p1   = ( PolicyElement ) ((ServiceClassOverride)rEl).getAttribute("ServiceClassName").getPolicyElementValue();
						if(p1 != null)
						return "<html><b>Description :  </b>"+p1.getAttribute("Description").getToolTipValue()+ 
								"<br><b>Resource Group : </b>"+p1.getAttribute("ResourceGroupName").getToolTipValue()+
								"<br><b>CPU Critical :  </b>"+p1.getAttribute("CPUCritical").getToolTipValue()+
								"<br><br><b>Workload : </b>" + p1.getParent().getParent().getAttribute("Name").getToolTipValue() + 
								"<br><b>Workload Description : </b>" + p1.getParent().getParent().getAttribute("Description").getToolTipValue();
						break;
					
					case 9 : 	
						// Column 9 follows the ResourceGroupName reference and lists the group's
						// description, type and capacity bounds; an unresolved reference falls out
						// of the switch to null.
						p1   = (( PolicyElement ) ((ServiceClassOverride)rEl).getAttribute("ResourceGroupName").getPolicyElementValue());
						if( p1 != null)
						return "<html><b>Description : </b>"+p1.getAttribute("Description").getToolTipValue()+ 
								"<br><b>Type : </b>"+p1.getAttribute("Type").getToolTipValue()+
								"<br><b>Capacity Minimum : </b>"+p1.getAttribute("CapacityMinimum").getToolTipValue()+
								"<br><b>Capacity Maximum : </b>"+p1.getAttribute("CapacityMaximum").getToolTipValue();
					}	
				}
			else 
				if(rEl instanceof AverageResponseTime ||
					rEl instanceof PercentileResponseTime||
					rEl instanceof Discretionary||
					rEl instanceof Velocity){
					// On column 0, goal rows tip the description of the policy four levels up. On
					// column 1, they show the same service class details as override rows, found
					// through the override two levels up.
					switch(columnIndex){
					case 0 :
						return "<html><b>Description :</b><br>"+rEl.getParent().getParent().getParent().getParent().getAttribute("Description").getToolTipValue();

					case 1 :
						PolicyElement p1 = ( PolicyElement )  rEl.getParent().getParent().getAttribute("ServiceClassName").getPolicyElementValue();
						if( p1  != null)
						return "<html><b>Description :  </b>"+p1.getAttribute("Description").getToolTipValue()+
								"<br><b>Resource Group : </b>"+p1.getAttribute("ResourceGroupName").getToolTipValue()+
								"<br><b>CPU Critical :  </b>"+p1.getAttribute("CPUCritical").getToolTipValue()+
								"<br><br><b>Workload : </b>" + p1.getParent().getParent().getAttribute("Name").getToolTipValue() + 
								"<br><b>Workload Description : </b>" + p1.getParent().getParent().getAttribute("Description").getToolTipValue();
						else
						return null;
					}
				
			 }
			else
				return null;
			
		}catch(WSEMessage e){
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
		// shade the color by tree depth and column so nested rows stay distinguishable
		Color cellColor;
		
		if(rEl instanceof ServicePolicy){
			PolicyElement wl = rEl;
					
			// The base color alternates with the policy's index among its siblings: an even index
			// uses the first default color and an odd index the second.
			if(wl.getParent().getIndexOfChild( wl )% 2 == 0)
				cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;

			// Policy rows darken red and green by 15 and keep blue.
			return new Color( cellColor.getRed() - 15, 
					cellColor.getGreen() - 15 ,
					cellColor.getBlue() + 0);
		}
		else
			  if(rEl instanceof ServiceClassOverride){
				// Override rows take the parity of their policy two levels up, so a policy and its
				// overrides share one base color.
				PolicyElement wl = rEl.getParent().getParent();
				if(wl.getParent().getIndexOfChild( wl ) % 2 == 0)
					cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
				else
					cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
				
				// f is 1 in column 0 and 2 elsewhere, darkening the text by 15 or by 30.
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
			if (rEl instanceof ServiceClassGoal){
			// Goal rows take the parity of the policy four levels up.
			PolicyElement wl =rEl.getParent().getParent().getParent().getParent();	
			
			if(wl.getParent().getIndexOfChild( wl ) % 2 ==0)
				cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
			else
				cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
			
			// f is 1, then 2, then 3 from column 2 on: with a red of 200 a goal row shows 185 in
			// column 0, 170 in column 1 and 155 in columns 2 to 13.
			int f;
			if(columnIndex < 2)
				f = columnIndex + 1;
			else
				f = 3;					
			return new Color( cellColor.getRed() + f *(-15), 
								cellColor.getGreen() + f *(-15) ,
								cellColor.getBlue() + f *(0));
		}else
			return PedConstant.DEFAULT_FOREGROUND_COLOR;
	}

	/**
	 * Most widths multiply an attribute's widthUI by the width of "M", and the new elements exist
	 * only to read attribute definitions. Fixed columns use sample strings instead, "888" for a
	 * period of up to three digits and "88" for importance. Column 11 and unknown indexes get 0.
	 */
	public int getUIWidth(int columnIndex,FontMetrics fm ){
		try{
			ServicePolicy  sp = new ServicePolicy();
			ServiceClassOverride  sco = new ServiceClassOverride();
			AverageResponseTime  art = new AverageResponseTime();
			PercentileResponseTime  prt = new PercentileResponseTime();
			Velocity v  = new Velocity();
			
			switch(columnIndex){
				case 0 :
					return (sp.getAttribute("Name").widthUI())*fm.stringWidth("M");	

				case 1 : 	
					return (sco.getAttribute("ServiceClassName").widthUI())*fm.stringWidth("M");
					
				case 2 :	
					return fm.stringWidth("888");	
					
				case 3 :
					// fix width by the longest string 
					return fm.stringWidth("Precentile Response Time ");
					
				case 4 : 
					return fm.stringWidth("88");

				case 5 : 	
					return (art.getAttribute("Duration").widthUI())*fm.stringWidth("M");	
					
				case 6 :	
					return  (art.getAttribute("ResponseTime").widthUI())*fm.stringWidth("M");	
					
				case 7 :
					return  (prt.getAttribute("Percentile").widthUI())*fm.stringWidth("M");	
					
				case 8 : 	
					return (v.getAttribute("Level").widthUI())*fm.stringWidth("M");
					
				case 9 : 	
					return (sco.getAttribute("ResourceGroupName").widthUI())*fm.stringWidth("M");

				case 10 :	
					return (sco.getAttribute("CPUCritical").widthUI())*fm.stringWidth("M");	
					
				// The date and user columns use fixed widths of eight and five "M" characters.
				case 12 :
					return  8*fm.stringWidth("M");	
					
				case 13 :
					return  5*fm.stringWidth("M");	
					
				default : 	
					 return 0;
			}

		}catch(WSEMessage e){
			// A WSEMessage from an attribute lookup gives a width of 0.
			return 0;
		}
	}

}
