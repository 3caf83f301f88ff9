/*
 * Backs a two-column table of resources under a Resources root, showing each resource's name and
 * description attributes. The name column's tooltip walks every element that refers to the
 * resource up to its scheduling environment and lists each environment once, labelled by its
 * converted type. Rows alternate between two base colours according to their position under their
 * parent, and only the name column gets a preferred width.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.Resource;
import com.ibm.wlm.sld.Resources;
import com.ibm.wlm.sld.SchedulingEnvironment;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;

public class TableResourcesModel extends SDTableModel {
    private DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );

    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }
    
    public TableResourcesModel(Resources r) {
        super(r);
        dateFormat.setLenient(true);
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int columnIndex) {
        switch( columnIndex ) {
            case 0:
                return "Resource";
            case 1:
                return "Description";
            }
        return "";
    }

    /**
     * Returns the attribute objects themselves; a WSEMessage or any column past 1 gives null.
     */
    protected Object getValueOfElementAt(PolicyElement rEl, int columnIndex) {
        try {
            switch (columnIndex)
            {
                case 0:
                    return rEl.getAttribute("Name");
                case 1:
                    return rEl.getAttribute("Description");
            }
        }
        catch (WSEMessage e) {
            return null;
        }

        return null;
    }

    public String getToolTipAt(int rowIndex, int columnIndex) {
        
        PolicyElement rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;
        
        switch( columnIndex ) {
            case 0:
        try {
                // Taken from the root's child at the row's index, so row order must match the
                // root's child order.
                PolicyElement[] used = ((Resource)(getRoot().getChildAt(rowIndex))).getReferencingElements();
                String s;
                s = "";
                
                for (int i = 0; i < used.length; i++)
                {
                    // walk up to the owning scheduling environment
                    while (!((used[i] instanceof SchedulingEnvironment) || (used[i] == null)))
                        used[i] = used[i].getParent();
                    
                    // Two environments count as the same when their first attributes give equal
                    // tooltip text, so each is listed once.
                    boolean exist = false;
                    for (int j = 0; j < i; j++)
                    {    
                        if(used[j].getAttributeAt(0).getToolTipValue().equals(used[i].getAttributeAt(0).getToolTipValue()))
                            exist = true;
                    }
                    
                    if(!exist)
                    s = s+"<br>"+PedUtil.convertToLabel(used[i].getType()) + " : " + used[i].getAttributeAt(0).getToolTipValue();
                }
                
                // Identity test: s is still the initial literal only when no line was appended.
                if(s=="")
                    return null;

                s = "<html><b>Used by : </b>"+s+"</html>";
                return s;
        }
        catch (Exception e) {
                // Any exception while building the list gives no tooltip.
                return null;
        }

        }

        return null;
    }

    protected String[] elementsToIgnore() {
        return new String[] { "Resources"};
    }

    public Color getCellColor(int rowIndex, int columnIndex) {
        PolicyElement rEl;
        
        rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;
        if(rEl instanceof Resource) {
            PolicyElement wl = rEl;
            Color cellColor;
            if(wl.getParent().getIndexOfChild(wl)%2==0)
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
            else
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
            // Darkens red and green by 15 over the parity-chosen base, e.g. (230,230,240) becomes
            // (215,215,240).
            return new Color(cellColor.getRed()-15, cellColor.getGreen()-15, cellColor.getBlue()+0);
        }
        else
            return PedConstant.DEFAULT_FOREGROUND_COLOR;
    }

    /**
     * Only column 0 has a width: the Name attribute's count from a fresh Resource times the width
     * of 'M'; the description column, other columns and a WSEMessage give 0.
     */
    public int getUIWidth(int columnIndex, FontMetrics fm)
    {
        try {
            int w;
            Resource r = new Resource();
        switch( columnIndex ) {
            case 0:
                w = r.getAttribute("Name").widthUI() * fm.stringWidth("M");
                return w;
        }        
        }
        catch (WSEMessage e) {
            return 0;
        }
        
        return 0;

    }

    
}
