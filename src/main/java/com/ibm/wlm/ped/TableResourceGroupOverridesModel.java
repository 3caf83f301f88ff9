/*
 * Backs an eight-column table that shows each service policy followed by its resource group
 * overrides, both drawn from a ServicePolicies root. Policy rows fill the name, description and
 * modification columns, while override rows repeat the owning policy's name and fill the resource
 * group, type and capacity columns. Each refresh of this table also refreshes a paired service
 * class override table set through setDependentModel, and updateDependentTable refreshes this
 * table alone, so a partner can call it without starting another round. Override rows take their
 * shading from the parity of their owning policy and are darker past the first column.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ResourceGroupOverride;
import com.ibm.wlm.sld.ServicePolicies;
import com.ibm.wlm.sld.ServicePolicy;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableResourceGroupOverridesModel extends SDTableModel {
    private DateFormat dateFormat; 
    
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }


    /**
     * Partner table refreshed after each updateTable; it stays null until setDependentModel runs.
     */
    private TableServiceClassOverridesModel scoModel = null;

    public TableResourceGroupOverridesModel(ServicePolicies sp) {
        super(sp);

        // Removing before re-adding leaves at most one registration of this model on sp, now made
        // with the argument 41.
        sp.removeChangeListener(this);
        sp.addChangeListener(this, 41);
        
        dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );
        dateFormat.setLenient(true);
    }

    public void setDependentModel(TableServiceClassOverridesModel scoModel) {
        this.scoModel = scoModel;
    }

    /**
     * Refreshes this table, then the partner through its dependent entry point; setDependentModel
     * must have been called first, or the second call throws NullPointerException.
     */
    public void updateTable() {
        super.updateTable();
        scoModel.updateDependentTable();
    }
    
    /**
     * Refreshes this table only and leaves the partner untouched, so a partner calling it does not
     * set off a loop of refreshes.
     */
    public void updateDependentTable() {
        super.updateTable();
    }

    public int getColumnCount() {
        return 8;
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return "Service Policy";
        case 1:
            return "Resource Group Overrides";
        case 2:
            return "Type";
        case 3:
            return "Capacity Minimum";
        case 4:
            return "Capacity Maximum";
        case 5:
            return "Description";
        case 6:
            return "Modification Date";
        case 7:
            return "Modification User";
        }
        return "";
    }

    /**
     * Type names hidden from this table; ServicePolicy and ResourceGroupOverride are absent from
     * the list, and they are the two kinds the value, tooltip and colour methods handle.
     */
    protected String[] elementsToIgnore() {
        return new String[] { "ServicePolicies", "ServiceClassOverrides", "ServiceClassOverride",
            "ResourceGroupOverrides", "AverageResponseTime", "PercentileResponseTime", "Velocity",
            "Discretionary", "Goal"};
    }

    /**
     * Policy rows fill columns 0, 5, 6 and 7, and override rows fill 0 to 4 and leave 5 empty;
     * every other pairing, and any WSEMessage, yields null.
     */
    protected Object getValueOfElementAt(PolicyElement rEl, int columnIndex) {

            try {
                if (rEl instanceof ServicePolicy) {
                    switch (columnIndex) {
                    case 0:
                        return rEl.getAttribute("Name");
                    case 5:
                        return rEl.getAttribute("Description");
                        case 6:
                            Date d = rEl.getAttributeDateValue( "ModificationDate" );
                            String date = dateFormat.format( d );
                            return date;
                        case 7:
                            return rEl.getAttribute( "ModificationUser" );
                    }
                }
                else if (rEl instanceof ResourceGroupOverride) {
                    
                switch( columnIndex )
                {
                    case 0:
                        // The element two parents up supplies the name; the tooltip and colour
                        // methods treat the same element as the owning policy.
                        return rEl.getParent().getParent().getAttribute("Name");
                    case 1:
                        return rEl.getAttribute("ResourceGroupName");
                    case 2:
                        return rEl.getAttribute("Type");
                    case 3:
                        return rEl.getAttribute("CapacityMinimum");
                    case 4:
                        return rEl.getAttribute("CapacityMaximum");
                    case 5:
                        return null;
                }
            }
        }
            catch (WSEMessage e) {
                return null;
            }

        return null;
    }

    public String getToolTipAt(int rowIndex, int columnIndex) {
        
        String s;
        PolicyElement rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;

        
        try {    
            if (rEl instanceof ServicePolicy) {
                switch( columnIndex ) {
                    case 0:
                s = rEl.getAttribute("Description").getToolTipValue();
                s = "<html><b>Description :</b><br>"+s;
                return s;
                    default:
                        return null;
                }
            }
            else if (rEl instanceof ResourceGroupOverride) {
                switch( columnIndex ) {
                    case 0:
                        // The same two-level walk as in the value method, so an override's
                        // first-column tooltip repeats its policy's description.
                        s = rEl.getParent().getParent().getAttribute("Description").getToolTipValue();
                        s = "<html><b>Description :</b><br>"+s;
                        return s;
                    case 1:
                        // Resolves the resource group the override names; when it resolves, its
                        // description, type and both capacities are listed, otherwise there is no
                        // tooltip.
                        PolicyElement p1 = rEl.getAttribute("ResourceGroupName").getPolicyElementValue();
                        if(p1 != null)
                            s = "<html><b>Description : </b>"+p1.getAttribute("Description").getToolTipValue()+
                            "<br><b>Type : </b>"+p1.getAttribute("Type").getToolTipValue()+
                            "<br><b>Capacity Minimum : </b>"+p1.getAttribute("CapacityMinimum").getToolTipValue()+
                            "<br><b>Capacity Maximum : </b>"+p1.getAttribute("CapacityMaximum")
                            .getToolTipValue();
                        else
                            return null;
                        return s;
                    default:
                        return null;
                }                
            }
        }
        catch (WSEMessage e) {
            return null;
        }


        return null;
    }

    public Color getCellColor(int rowIndex, int columnIndex) {
        PolicyElement rEl;
        
        rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;
        
        if(rEl instanceof ServicePolicy) {
            PolicyElement wl = rEl;
            Color cellColor;
            if(wl.getParent().getIndexOfChild(wl)%2==0)
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
            else
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;

            // Policy rows are darkened by 15 in red and green on every column.
            return new Color(cellColor.getRed()-15, cellColor.getGreen()-15, cellColor.getBlue()+0);
        }
        else if(rEl instanceof ResourceGroupOverride) {
            // shade by the owning service policy's row
            PolicyElement wl =  rEl.getParent().getParent();
            Color cellColor;
            
            int f;
             
            if(wl.getParent().getIndexOfChild(wl)%2==0)
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
            else
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
            // f is 1 for column 0 and 2 for every later column, so the policy-name cell is
            // darkened by 15 and the rest by 30.
            if(columnIndex<1)
                f = columnIndex+1;
            else
                f = 2;

            // With a base of (230,230,240), column 0 gives (215,215,240) and column 3 gives
            // (200,200,240); blue never changes.
            return new Color(cellColor.getRed()+f*-15, cellColor.getGreen()+f*-15, cellColor.getBlue()+f*0);
        }
        else
            return PedConstant.DEFAULT_FOREGROUND_COLOR;
    }

    /**
     * Widths are counts of 'M' widths: attribute-defined counts from fresh ServicePolicy and
     * ResourceGroupOverride prototypes for columns 0 to 4, eight for the date, five for the user,
     * and 0 for the description, any other column or a WSEMessage.
     */
    public int getUIWidth(int columnIndex, FontMetrics fm) {
        try {
            int w;
            ServicePolicy sp = new ServicePolicy();
            ResourceGroupOverride rgo = new ResourceGroupOverride();
        switch (columnIndex) {
        case 0:
            w = sp.getAttribute("Name").widthUI() * fm.stringWidth("M");
            return w;
        case 1:
            w = rgo.getAttribute("ResourceGroupName").widthUI() * fm.stringWidth("M");
            return w;
        case 2:
            w = rgo.getAttribute("Type").widthUI() * fm.stringWidth("M");
            return w;
        case 3:
            w = rgo.getAttribute("CapacityMinimum").widthUI() * fm.stringWidth("M");
            return w;
        case 4:
            w = rgo.getAttribute("CapacityMaximum").widthUI() * fm.stringWidth("M");
            return w;
        case 6: 
            w = 8 * fm.stringWidth("M");
            return w;
        case 7:
            w = 5 * fm.stringWidth("M");
            return w;
        }
        }
        catch (WSEMessage e) {
            return 0;
        }

        return 0;
    }


}
