/*
 * Backs a four-column table of report classes under a ReportClasses root, giving SDTableModel the
 * cell values, headers, tooltips, row shading and preferred column widths. Cell values come
 * straight from each element's attributes, except the modification date, which becomes a short
 * locale date string. The tooltip on the name column lists the classifications that refer to the
 * report class, each named once and labelled by its converted type. Rows alternate between two
 * base colours according to their position under their parent.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ReportClass;
import com.ibm.wlm.sld.ReportClasses;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableReportClassesModel extends SDTableModel {
    private DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );

    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }
    
    public TableReportClassesModel(ReportClasses rc) {
        super(rc);
        dateFormat.setLenient(true);
    }

    public int getColumnCount() {
        return 4;
    }

    public String getColumnName(int columnIndex) {
        switch( columnIndex ) {
            case 0:
                return "Report Class";
            case 1:
                return "Description";
            case 2:
                return "Modification Date";
            case 3:
                return "Modification User";
            }
        return "";
    }

    /**
     * Returns the attribute object itself for the name, description and user columns, so the
     * caller shows whatever that object renders as; a WSEMessage from the lookup, or any column
     * past 3, yields null.
     */
    protected Object getValueOfElementAt(PolicyElement rEl, int columnIndex) {
        
        try {
            
            switch (columnIndex)
            {
                case 0:
                    return rEl.getAttribute("Name");
                case 1:
                    return rEl.getAttribute("Description");
                case 2:
                    Date d = rEl.getAttributeDateValue("ModificationDate");
                    String date = dateFormat.format( d );
                    return date;
                case 3:
                    return rEl.getAttribute("ModificationUser");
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
        
        // Referencing elements are read from the root's child at the same index as the row, so row
        // order must follow the root's child order; each array entry is then overwritten in place
        // by its ancestor during the walk.
        PolicyElement[] used = ((ReportClass)(getRoot().getChildAt(rowIndex))).getReferencingElements();
        String s = "";

        try {
            for (int i = 0; i < used.length; i++)
            {
                // walk up to the owning classification
                while (!(used[i] instanceof Classification))
                    used[i] = used[i].getParent();
                
                boolean exist = false;
                for (int j = 0; j < i; j++)
                {    
                    if(used[j].getAttributeAt(0).getToolTipValue().equals(used[i].getAttributeAt(0).getToolTipValue()))
                        exist = true;
                }
                
                if(!exist)
                s = s+"<br>"+PedUtil.convertToLabel(used[i].getType()) + " : " + used[i].getAttributeAt(0).getToolTipValue();
            }
            // s is still the initial literal only when no label was appended, because each append
            // builds a new string, so this identity test catches the case with no references.
            if(s=="")
                return null;

            // Only the name column gets the list; other columns return null after it is built, and
            // any exception thrown while building it is printed to standard output and also gives
            // null.
            switch( columnIndex ) {
                case 0:
                    s = "<html><b>Used by : </b>" + s + "</html>";
                    return s;
            }
        }
        catch (Exception e) {
                System.out.println("Error="+e);
        }
        return null;
    }

    protected String[] elementsToIgnore() {
        return new String[] { "ReportClasses"};
    }

    public Color getCellColor(int rowIndex, int columnIndex) {
        PolicyElement rEl;
        
        rEl = getElementAt(rowIndex);
        if (rEl == null)
            return null;
        if(rEl instanceof ReportClass) {
            PolicyElement wl = rEl;
            Color cellColor;
            if(wl.getParent().getIndexOfChild(wl)%2==0)
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
            else
                cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
            // Red and green drop by 15 and blue stays, so an even row on a base of (230,230,240)
            // would show (215,215,240).
            return new Color(cellColor.getRed()-15, cellColor.getGreen()-15, cellColor.getBlue()+0);
        }
        else
            return PedConstant.DEFAULT_FOREGROUND_COLOR;
    }

    public int getUIWidth(int columnIndex, FontMetrics fm)
    {
        try {
            // maxW is the widest advance among the font's first 256 characters and serves as the
            // per-character unit for the widths below.
            int[] widths = fm.getWidths();
            int maxW = 0;
            for( int i=0; i<widths.length; i++ ) {
                maxW = Math.max( maxW, widths[i] );
            }
            int w;
            ReportClass rc = new ReportClass();
        switch( columnIndex ) {
            case 0:
                w = rc.getAttribute("Name").widthUI() * maxW;
                return w;
            case 2:
                // Date column: six '0' digits plus two of the widest characters, e.g. 6*7+2*10=62
                // when '0' is 7 wide and maxW is 10; the description and other columns get 0.
                w = 6*fm.charWidth('0') + maxW*2;
                return w;
            case 3:
                w = 8 * maxW;
                return w;
        }        
        }
        catch (WSEMessage e) {
            return 0;
        }

        return 0;
    }

    
}
