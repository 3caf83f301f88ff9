/*
 * A table model that flattens a workload tree into rows of three kinds: workloads, their service
 * classes, and each service class's goal periods (average or percentile response time, velocity,
 * or discretionary). Cell values, tooltips and shading all depend on the row's element type. Each
 * one reaches related elements through fixed getParent() chains: a service class's grandparent is
 * its workload, a period's grandparent is its service class, and a period's fourth ancestor is the
 * workload. Tooltips for service class and period rows list the service policies and
 * classifications that refer to the service class. Column widths are estimated from font metrics
 * and from the display widths of fresh attribute instances.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.AverageResponseTime;
import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.Discretionary;
import com.ibm.wlm.sld.Goal;
import com.ibm.wlm.sld.PercentileResponseTime;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ServiceClass;
import com.ibm.wlm.sld.ServiceClassGoal;
import com.ibm.wlm.sld.ServicePolicy;
import com.ibm.wlm.sld.Velocity;
import com.ibm.wlm.sld.Workload;
import com.ibm.wlm.sld.Workloads;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;

public class TableWorkloadsModel extends SDTableModel
{

  /**
   * Shared by every date cell, so all modification dates use the default locale's short style.
   */
  private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

  /**
   * Returns the copyright notice.
   */
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.wlm\n(C) Copyright IBM Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  }
  
  /**
   *  Constructor.
   * 
   * @param wl Workloads PolicyElement
   * @see SDTableModel
   */
  public TableWorkloadsModel(Workloads wl)
  {
    super(wl);
    // Leniency only affects parsing with this format; the date cells below only format.
    dateFormat.setLenient(true);
  }

  /** Return the number of columns in the table */
  public int getColumnCount()
  {
    // Must stay in step with the 0–13 cases in getColumnName, getValueOfElementAt, getToolTipAt
    // and getUIWidth.
    return 14;
  }

  /** Return the name of the table column specified by columnIndex */
  public String getColumnName(int columnIndex)
  {
    switch (columnIndex)
    {
      case 0:
          return "Workload";
      case 1:
          return "Service Classes";
      case 2:
          return "Period";
      case 3:
          return "Goal";
      case 4:
          return "Importance";
      case 5:
          return "Duration";
      case 6:
          return "Response Time";
      case 7:
          return "Percentile";
      case 8:
          return "Level";
      case 9:
          return "Resource Group Name";
      case 10:
          return "CPU Critical";
      case 11:
          return "Description";
      case 12:
          return "Modification Date";
      case 13:
          return "Modification User";
      default:
      {
        return "";
      }
    }
  }

  @Override
  protected String[] elementsToIgnore()
  {
    // Element names handed to SDTableModel. They match the container levels that the getParent()
    // chains in this class step through.
    return new String[] { "Workloads","ServiceClasses","Goal" };
  }

  /** Return the value of the row, column specified by elementIndex and
   * columnIndex */
  @Override
  protected Object getValueOfElementAt(PolicyElement rEl, int columnIndex)
  {
    // Any WSEMessage from an attribute lookup becomes null, so a missing attribute shows as an
    // empty cell rather than an error.
    try
    {
      if (rEl instanceof Workload)
      {
        // Workload row
        switch (columnIndex)
        {
          case 0: // return workload name.
            return rEl.getAttribute("Name");
          case 11: // return description.
            return rEl.getAttribute("Description");
          case 12: // return modification date.
          {
            // Formatted here so both workload and service class rows show the short date form
            // instead of the raw Date.
            Date d = rEl.getAttributeDateValue("ModificationDate");
            String date = dateFormat.format(d);
            return date;
          }
          case 13: // return modification user.
              return rEl.getAttribute("ModificationUser");
          default:
            // No value for other columns.
            return null;
        }
      }
      if (rEl instanceof ServiceClass)
      {
        // Service class row
        switch (columnIndex)
        {
          case 0: // return workload name.
            // A service class sits two levels below its workload, so the grandparent carries the
            // workload name shown on every service class row.
            return rEl.getParent().getParent().getAttribute("Name");
          case 1: // return service class name.
            return rEl.getAttribute("Name");
          case 9: // return resource group name.
            return rEl.getAttribute("ResourceGroupName");
          case 10: // return CPU critical.
            return rEl.getAttribute("CPUCritical");
          case 11: // return description.
              return rEl.getAttribute("Description");
          case 12: // return modification date.
          {
            Date d = rEl.getAttributeDateValue("ModificationDate");
            String date = dateFormat.format(d);
            return date;
          }
          case 13: // return modification user.
              return rEl.getAttribute("ModificationUser");
          default:
            // No value for other columns.
            return null;
        }
      }

      else if (rEl instanceof AverageResponseTime)
      {
        // Goal period row
        switch (columnIndex)
        {
          case 0: // return workload name.
            // Periods sit four levels below the workload and two below the service class. So each
            // period row repeats both names in columns 0 and 1.
            return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");
          case 1: // return service class name.
            return rEl.getParent().getParent().getAttribute("Name");
          case 2: // return period number.
          {
            // The period number is the 1-based position among the goal's children. For example,
            // the second period, at index 1, displays "2".
            int num = rEl.getParent().getIndexOfChild(rEl) + 1;
            return Integer.toString(num);
          }
          case 3: // return goal value.
          {
            String avgResp = new String("Average Response Time");
            return avgResp;
          }
          case 4: // return importance.
            return rEl.getAttribute("Importance");
          case 5: // return duration.
            return rEl.getAttribute("Duration");
          case 6: // return responseTime.
            return rEl.getAttribute("ResponseTime");
          default:
            // No value for other columns.
            return null;
        }
      }
      else if (rEl instanceof PercentileResponseTime)
      {
        // Goal period row
        switch (columnIndex)
        {
          case 0: // return workload name.
            return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");
          case 1: // return service class name.
            return rEl.getParent().getParent().getAttribute("Name");
          case 2: // return period number.
          {
            int num = rEl.getParent().getIndexOfChild(rEl) + 1;
            return Integer.toString(num);
          }
          case 3: // return goal value.
          {
            String percentResp = new String("Percentile Response Time");
            return percentResp;
          }
          case 4: // return importance.
            return rEl.getAttribute("Importance");
          case 5: // return duration.
            return rEl.getAttribute("Duration");
          case 6: // return responseTime.
            return rEl.getAttribute("ResponseTime");
          // Only the percentile goal fills column 7. For the other goal types, that column falls
          // to the null default.
          case 7: // return percentile.
            return rEl.getAttribute("Percentile");
          default:
            // No value for other columns.
            return null;
        }
      }
      else if (rEl instanceof Velocity)
      {
        switch (columnIndex)
        {
          case 0: // return workload name.
            return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");
          case 1: // return service class name.
            return rEl.getParent().getParent().getAttribute("Name");
          case 2: // return period number.
          {
            int num = rEl.getParent().getIndexOfChild(rEl) + 1;
            return Integer.toString(num);
          }
          case 3: // return goal value.
          {
            String avgResp = new String("Velocity");
            return avgResp;
          }
          case 4: // return importance.
            return rEl.getAttribute("Importance");
          case 5: // return duration.
            return rEl.getAttribute("Duration");
          // Velocity goals have no response time, so column 8 holds their level while columns 6
          // and 7 stay empty.
          case 8: // return level.
            return rEl.getAttribute("Level");
          default:
            // No value for other columns.
            return null;
        }
      }
      else if (rEl instanceof Discretionary)
      {
        // We want to display only Discretionary
        String disc = "";
        switch (columnIndex)
        {
          case 0: // return workload name.
            return rEl.getParent().getParent().getParent().getParent().getAttribute("Name");
          case 1: // return service class name.
            return rEl.getParent().getParent().getAttribute("Name");
          case 2: // return period number.
          {
            int num = rEl.getParent().getIndexOfChild(rEl) + 1;
            return Integer.toString(num);
          }
          // Discretionary periods fill only the identifying columns 0–3; importance, duration and
          // the goal values stay empty.
          case 3: // return goal value.
          {
            disc = new String("Discretionary");
            return disc;
          }
          default:
            // No value for other columns.
            return null;
        }
      }
    } 
    catch (WSEMessage e)
    {
      return null;
    }
    return null;
  }

  /** Return the tooltip (if any) for a cell specified by the row column */
  @Override
  public String getToolTipAt(int rowIndex, int columnIndex)
  {
    // Retrieve the row element; goal rows are resolved to their service class
    PolicyElement rEl = getElementAt(rowIndex);
    // Starts as the row element. For period rows it keeps the period after rEl is moved up to the
    // service class below.
    PolicyElement rElforGoals = getElementAt(rowIndex);
    
    String s = "";
    if (rEl == null)
    {
      return null;
    }
    else if (rEl instanceof AverageResponseTime||rEl instanceof PercentileResponseTime||rEl instanceof Velocity || rEl instanceof Discretionary)
    {
      rElforGoals = rEl;
      // Moves from the period up two levels to its service class, so the referencing lookup below
      // runs against the service class.
      rEl = rEl.getParent().getParent();
    }    
    
    if (!(rEl instanceof Workload))
    {
      // Every non-workload row has been resolved to a ServiceClass by this point, so the cast
      // holds for service class and period rows.
      PolicyElement [] used = ((ServiceClass) rEl).getReferencingElements();
      String u = "";
      String o = "";
      for (int i = 0; i<used.length;i++)
      {
        // Climbs from each referencing element to its nearest ServicePolicy or Classification
        // ancestor, replacing the array entry in place. Later duplicate checks compare against
        // these resolved ancestors.
        while (!(used[i]instanceof ServicePolicy) && !(used[i] instanceof Classification) && used[i]!=null)
        {
          used[i] = used[i].getParent();
        }
        // remove duplicate SP or C for display
        boolean exist = false;
        // Compares the first attribute's tooltip value with every earlier entry. A service policy
        // or classification reached through several references is therefore listed once.
        for (int j = 0; j<i;j++)
        {
          if (used[j].getAttributeAt(0).getToolTipValue().equals(used[i].getAttributeAt(0).getToolTipValue()))
            exist=true;                
        }
        if (!exist)
        {
          if (used[i] instanceof ServicePolicy)
            o += ("<br>ServicePolicy : "+used[i].getAttributeAt(0).getToolTipValue());
          else if (used[i] instanceof Classification)
            u += ("<br>Classification : "+used[i].getAttributeAt(0).getToolTipValue());
        }
      }
      if (u!="")
        s += "<b>Used by : </b>"+u+"<br>";
      if (o!="")
        s += "<b>Overriden in : </b>"+o;

    }
    // For a service class row, rElforGoals is still that same service class, so this step only
    // changes period rows: rEl goes back to the period.
    if (rEl.getChildAt(0) instanceof Goal)
    {
      rEl = rElforGoals;
    }      

    try
    {
      if (rEl instanceof Workload)
      {
        switch (columnIndex)
        {
          case 0:
              return "<html><b>Description :</b><br>" + rEl.getAttribute("Description").getToolTipValue();
          default:
          {
            return null;
          }
        }
      }
      else if (rEl instanceof ServiceClass)
      {
        switch (columnIndex)
        {
          case 0:
              // The description shown in column 0 for a service class row comes from its workload,
              // two levels up, not from the service class itself.
              return "<html><b>Description :</b><br>" + rEl.getParent().getParent().getAttribute("Description").getToolTipValue();
          case 1:
            if (s != "")
              return "<html>" + s + "</html>";
            else
              return null;
          case 9:
              // The resource group attribute resolves to its PolicyElement. When that element
              // exists, the tooltip shows its description, type and capacity bounds.
              PolicyElement pe = rEl.getAttribute("ResourceGroupName").getPolicyElementValue();
            if (pe != null)
              return "<html><b>Description : </b>"
              + pe.getAttribute("Description").getToolTipValue() + "<br><b>Type : </b>"
              + pe.getAttribute("Type").getToolTipValue() + "<br><b>Capacity Minimum : </b>"
              + pe.getAttribute("CapacityMinimum").getToolTipValue() + "<br><b>Capacity Maximum : </b>"
              + pe.getAttribute("CapacityMaximum").getToolTipValue();
              break;
          default:
          {
            return null;
          }
        }
      }
      // Get the tooltip information associated with the goal period
      else if ((rElforGoals instanceof AverageResponseTime)||(rElforGoals instanceof PercentileResponseTime)||(rElforGoals instanceof Velocity) || (rElforGoals instanceof Discretionary))
      {
        switch (columnIndex)
        {
          case 0:
            // Period rows also show the workload's description, reached four levels up.
            return "<html><b>Description :</b><br>"
            +rElforGoals.getParent().getParent().getParent().getParent().getAttribute("Description").getToolTipValue();
          case 1:
            String s1;
            // Period rows reuse the same "Used by / Overriden in" text built for their service
            // class.
            if (s != "")
              return s1 = "<html>" + s + "</html>";
            else
              return null;
          default:
          {
            return null;
          }
        }
      }
    } 
    catch (WSEMessage e)
    {
      return null;
    }
    return null;
  }

  /**
   * Shades the cell background by row depth and workload parity.
   */
  public java.awt.Color getCellColor(int rowIndex, int columnIndex)
  {
    PolicyElement rEl = getElementAt(rowIndex);
    java.awt.Color cellColor;
    if (rEl==null)
    {
      return null;
    }
    if (rEl instanceof Workload)
    {
      PolicyElement wl = (PolicyElement) rEl;
      // Workloads alternate between two base colours by their index among siblings. For example,
      // index 2 is even and gets DEFAULT_FOREGROUND_COLOR. Service class and period rows reuse
      // their workload's parity, so a workload's block stays one hue.
      if ((wl.getParent().getIndexOfChild(wl) % 2)==0){
        cellColor =PedConstant.DEFAULT_FOREGROUND_COLOR; 
      }else{
        cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
      } 
      int f=1;          
      // Each shade step f subtracts 15 from red and green and leaves blue unchanged. A workload
      // row uses f=1, giving base red and green minus 15.
      return new Color(cellColor.getRed() + f*-15, cellColor.getGreen() + f*-15, cellColor.getBlue() + f*0);
      
    }
    if (rEl instanceof ServiceClass)
    {
      PolicyElement wl = rEl.getParent().getParent();
      if ((wl.getParent().getIndexOfChild(wl) % 2)==0){
        cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR; 
      }else{
        cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
      } 
      
      int f = 0;
      if (columnIndex < 1)
      {
        // Service class rows use f=1 in column 0 and f=2 (minus 30) in every later column, so they
        // are darker than their workload.
        f = (columnIndex+1);
      }
      else
      {
        f = 2;
      }
      return new Color(cellColor.getRed() + f*-15, cellColor.getGreen() + f*-15, cellColor.getBlue() + f*0);
      
    }
    if (rEl instanceof ServiceClassGoal)
    {
      PolicyElement wl = rEl.getParent().getParent().getParent().getParent();
      if ((wl.getParent().getIndexOfChild(wl) % 2)==0){
        cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR; 
      }else{
        cellColor = PedConstant.DEFAULT_FOREGROUND_COLOR2;
      } 
      
      int f = 0;
      if (columnIndex < 2)
      {
        // Period rows step f through 1 and 2 for columns 0 and 1, then use f=3 (minus 45) from
        // column 2 on. This makes period rows the darkest, except in their identifying columns.
        f = (columnIndex+1);
      }
      else
      {
        f = 3;
      }
      return new Color(cellColor.getRed() + f*-15, cellColor.getGreen() + f*-15, cellColor.getBlue() + f*0);
      
    }
    return PedConstant.DEFAULT_FOREGROUND_COLOR;
  }

  /**
   *For each column type evaluates width.
   *
   * @param columnIndex column number
   * @param fm font metrics used for measuring
   * @return size.
   */
  public int getUIWidth(int columnIndex, FontMetrics fm)
  {
    try
    {
      // maxW is the widest character in the font's width table. Name columns multiply it by the
      // attribute's display width in characters.
      int[] w = fm.getWidths();
      int maxW = 0;
      for (int y=0; y < w.length; y++)
      {
        maxW = Math.max(maxW, w[y]);
      }
      // Fresh instances are used only to read per-attribute display widths, so the estimate does
      // not depend on which rows exist.
      Workload wl = new Workload();
      ServiceClass sc = new ServiceClass();
      AverageResponseTime art = new AverageResponseTime();
      switch (columnIndex)
      {
        case 0:
          return wl.getAttribute("Name").widthUI() * maxW;
        case 1:
          return sc.getAttribute("Name").widthUI() * maxW;
        case 2:
          return fm.charWidth('8');
        case 3:
          // Column 3 is sized to fit the longest goal label.
          return fm.stringWidth("Precentile Response Time");
        case 4:
          return fm.charWidth('8');
        case 5:
          // Duration is sized by digit width, not by the widest character.
          return art.getAttribute("Duration").widthUI() * fm.charWidth('8');
        case 6:
          return fm.stringWidth("00:00:00.000");
        case 7:
          return fm.stringWidth("88");
        case 8:
          return fm.stringWidth("88");
        case 9:
          return sc.getAttribute("ResourceGroupName").widthUI() * maxW;
        case 10:
          return fm.stringWidth("Yes");
        case 12:
          // The modification date column allows six digits plus two of the widest characters for
          // separators.
          int i2 = 6 * fm.charWidth('0') + 2*maxW;;
          return i2;
        case 13:
          return 8*maxW;
        // Column 11 (Description) and any index beyond 13 return 0 here.
        default:
          return 0;
      }
    } 
    catch (WSEMessage e)
    {
    }
    // A WSEMessage from any attribute lookup leaves the column width at 0.
    return 0;
  }
}
