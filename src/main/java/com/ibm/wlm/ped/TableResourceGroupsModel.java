/*
 * Backs a seven-column table of resource groups under a ResourceGroups root, giving SDTableModel
 * cell values, headers, tooltips, row shading and column widths. Values are read from each group's
 * attributes, with the modification date formatted as a short locale date. The name column's
 * tooltip traces every element that refers to the group up to the nearest service policy, service
 * class or service class override, then sorts them into a 'Used by' list and an 'Overridden in'
 * list. Rows alternate between two base colours according to their position under their parent.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ResourceGroup;
import com.ibm.wlm.sld.ResourceGroups;
import com.ibm.wlm.sld.ServiceClass;
import com.ibm.wlm.sld.ServiceClassOverride;
import com.ibm.wlm.sld.ServicePolicy;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableResourceGroupsModel extends SDTableModel {
    private DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );

    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }
    
    public TableResourceGroupsModel(ResourceGroups rg) {
        super(rg);
        dateFormat.setLenient(true);
    }

    public int getColumnCount() {
        return 7;
    }

    public String getColumnName(int columnIndex) {
        switch( columnIndex ) {
            case 0:
                return "Resource Group";
            case 1:
                return "Type";
            case 2:
                return "Capacity Minimum";
            case 3:
                return "Capacity Maximum";
            case 4:
                return "Description";
            case 5:
                return "Modification Date";
            case 6:
                return "Modification User";
            }
        return "";
    }

    /**
     * Returns attribute objects for every column except the date; a WSEMessage or a column past 6
     * gives null.
     */
    protected Object getValueOfElementAt(PolicyElement rEl, int columnIndex) {
        try {
            switch (columnIndex)
            {
                case 0:
                    return rEl.getAttribute("Name");
                case 1:
                    return rEl.getAttribute("Type");
                case 2:
                    return rEl.getAttribute("CapacityMinimum");
                case 3:
                    return rEl.getAttribute("CapacityMaximum");
                case 4:
                    return rEl.getAttribute("Description");
                case 5:
                    Date d = rEl.getAttributeDateValue("ModificationDate");
                    String date = dateFormat.format( d );
                    return date;
                case 6:
                    return rEl.getAttribute("ModificationUser");
            }
        }
        catch (WSEMessage e) {
            return null;
        }

        return null;
    }

    /**
     * Only column 0 gets a tooltip; other columns fall through to null.
     */
    public String getToolTipAt(int rowIndex, int columnIndex) {
        
        PolicyElement rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;
        
        PolicyElement[] used;
        String s;
        String or;
        String sp;
        String st;
        
        switch( columnIndex ) {
            case 0:
        try {
                // The row index is applied directly to the root's children, so rows must follow
                // the root's child order; array entries are overwritten by their ancestors as the
                // walk proceeds.
                used = ((ResourceGroup)(getRoot().getChildAt(rowIndex))).getReferencingElements();
                s = "";
                or = "";
                sp = "";
                
                for (int i = 0; i < used.length; i++)
                {
                    // walk up to the owning policy, class or class override
                    while (!((used[i] instanceof ServicePolicy) || (used[i] instanceof ServiceClass) || (used[i] instanceof ServiceClassOverride) || (used[i] == null)))
                        used[i] = used[i].getParent();
                    
                    // Entries are matched on their kind and the tooltip text of their first
                    // attribute, so each owner is listed once.
                    boolean exist = false;
                    for (int j = 0; j < i; j++)
                    {    
                        if(used[j].getClass() == used[i].getClass() && used[j].getAttributeAt(0).getToolTipValue().equals(used[i].getAttributeAt(0).getToolTipValue()))
                            exist = true;
                    }
                    
                    if(!exist) {
                        // Policies go to sp, classes to s and overrides to or; an override line
                        // also names the element two levels above it, read as its owning policy.
                        if(used[i] instanceof ServicePolicy) 
                            sp = sp+"<br>ServicePolicy : "+used[i].getAttributeAt(0).getToolTipValue();
                        else if(used[i] instanceof ServiceClass)
                            s = s+"<br>ServiceClass : "+used[i].getAttributeAt(0).getToolTipValue();
                        else if(used[i] instanceof ServiceClassOverride)
                            or = or+"<br>Service Class Override : "+used[i].getAttributeAt(0).getToolTipValue()
                                    +" Service Policy : "+used[i].getParent().getParent().getAttributeAt(0).getToolTipValue();
                            
                    }
                }
                // Each string is still the initial literal only when nothing was appended to it,
                // so these identity tests mean no owner was found.
                if((s=="")&&(sp=="")&&(or==""))
                    return null;

                st = "<html>";
                // Classes and overrides share the 'Used by' heading, and policies appear under
                // 'Overridden in', so one class A and one policy P give a 'Used by' line for A
                // followed by an 'Overridden in' line for P, wrapped in html tags.
                if(s!="" || or!="")
                    st = st+"<b>Used by : </b>"+s + or+"<br>";
                if(sp!="")
                    st=st+"<b>Overridden in : </b>"+sp;
                st=st+"</html>";
                
                return st;
        }
        catch (Exception e) {
                // Any exception while walking the tree or reading attributes gives no tooltip
                // instead of an error.
                return null;
        }

        }

        return null;
    }

    protected String[] elementsToIgnore() {
        return new String[] { "ResourceGroups"};
    }

    public Color getCellColor(int rowIndex, int columnIndex) {
        PolicyElement rEl;
        
        rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;
        if(rEl instanceof ResourceGroup) {
            PolicyElement wl = rEl;
            Color cellColor;
            // Even positions under the parent use the first default colour and odd ones the
            // second, which gives alternating stripes.
            if(wl.getParent().getIndexOfChild(wl)%2==0)
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
            else
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
            // Red and green are lowered by 15 from the parity-chosen base; blue is unchanged.
            return new Color(cellColor.getRed()-15, cellColor.getGreen()-15, cellColor.getBlue()+0);
        }
        else
            return PedConstant.DEFAULT_FOREGROUND_COLOR;
    }

    /**
     * Widths count 'M' widths: attribute-defined counts from a fresh ResourceGroup for columns 0
     * to 3, eight for the date, five for the user, and 0 for the description, any other column or
     * a WSEMessage.
     */
    public int getUIWidth(int columnIndex, FontMetrics fm)
    {
        try {
            int w;
            ResourceGroup rg = new ResourceGroup();
        switch( columnIndex ) {
            case 0:
                w = rg.getAttribute("Name").widthUI() * fm.stringWidth("M");
                return w;
            case 1:
                w = rg.getAttribute("Type").widthUI() * fm.stringWidth("M");
                return w;
            case 2:
                w = rg.getAttribute("CapacityMinimum").widthUI() * fm.stringWidth("M");
                return w;
            case 3:
                w = rg.getAttribute("CapacityMaximum").widthUI() * fm.stringWidth("M");
                return w;
            case 5: 
                w = 8 * fm.stringWidth("M");
                return w;
            case 6:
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
