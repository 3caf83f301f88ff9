package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * Integer-valued attribute with an inclusive range, an optional order or requires/excludes
 * constraint against a neighbouring value, and optional uniqueness among related elements.
 */
public class IntegerAttribute extends PolicyAttribute
{
  static String copyright()
  {
    return("\n\nLicensed Materials - Property of Example Vendor"+
           "\nPackage: com.ibm.wlm"+
           "\n(C) Copyright Example Vendor 2006. All Rights Reserved."+
           "\nUS Government Users Restricted Rights - Use, duplication or"+
           "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."+
           "\n\n");
  }
  
  protected int minimum;
  protected int maximum;
  /**
  * vicinityConstraint holds information about the relation of this
  * value to other values within the same PolicyElement or with the value
  * of the same Attribute in the preceding PolicyElement.
  * Valid constraints are:
  * 0: no vicinity constraint
  * 1: less vicinity constraint
  * 2: less or equal vicinity constraint
  * 3: greater or equal vicinity constraint
  * 4: greater vicinity constraint
  * 5: requires constraint
  * 6: excludes constraint
  */
  private int vicinityConstraint;
  /**
  * vicinityAttributeName holds information about the name of an Attribute
  * within the same PolicyElement with which this Attribute is constraint
  * to. If vicinityAttributeName is null, this Attribute is constraint to
  * the same attribute within the preceding PolicyElement.
  */
  private String vicinityAttributeName;
  /**
  * pathToRelatives may contain path expressions to related Elements;
  * the first path that yields Elements is used. All similar attributes
  * (with the same name) in the Elements that are found with this path
  * have to be unique from the value of this IntegerAttribute.
  */
  private String[] pathToRelatives;
  protected Integer value;
   
  IntegerAttribute(String name, int kind, int min, int max, int vic)
  {
    this(name,kind,min,max,vic,null);
  }
  IntegerAttribute(String name, int kind, int min, int max, int vic, String[] paths)
  {
    this(name,kind,min,max,vic,paths,null);
  }
  IntegerAttribute(String name, int kind, int min, int max, int vic, String[] paths, String vicn)
  {
    super(name,kind);
    
    // The width is the number of characters of the maximum.
    maxWidth = Integer.toString(max).length();
    minimum = min;
    maximum = max;
    vicinityConstraint = vic;
    pathToRelatives = paths;
    vicinityAttributeName = vicn;
    value = null;
  }
  
  /**
   * Arrays are copied element by element, so the copy shares no array with the original.
   */
  public Object clone() throws CloneNotSupportedException
  {
    IntegerAttribute copy = (IntegerAttribute)super.clone();
    if (copy.pathToRelatives != null)
    {
      copy.pathToRelatives = (String[])copy.pathToRelatives.clone();
      for(int i=0;i<copy.pathToRelatives.length;i++)
        copy.pathToRelatives[i] = new String(copy.pathToRelatives[i]);
    }
    if (copy.vicinityAttributeName != null)
      copy.vicinityAttributeName = new String(copy.vicinityAttributeName);
    
    if (copy.value != null)
      copy.value = new Integer(copy.value.intValue());
    return copy;
  }
  
  /**
   * A null value sorts first. A null argument, or an attribute without a value, sorts after a set
   * value. Anything other than an IntegerAttribute throws ClassCastException.
   */
  public int compareTo(Object o)
  {
    if ( (value == null) && (o == null) )
      return 0;
    if (value == null)
      return ((o instanceof IntegerAttribute) && (((IntegerAttribute)o).getIntegerValue() == null)) ? 0 : -1;
    if (o == null)
      return 1;
    
    if (o instanceof IntegerAttribute)
    {
      Integer i = ((IntegerAttribute)o).getIntegerValue();
      if (i == null)
        return 1;
      return value.compareTo(i);
    }
    else
      throw new ClassCastException();
  }
  
  /**
  * setValueInternal() sets the value of the IntegerAttribute. It tests
  * integrity items including vicinity testing and Element testing.
  * If the integrity is broken, a WSEMessage will be thrown.
  */
  void setValueInternal(String newValue) throws WSEMessage
  {
    // parseValue runs first, so malformed text throws WSEFatalError before value changes.
    setIntegerValue( parseValue(newValue) );
  }
  
  String getValueInternal()
  {
    if (value == null)
      return null;
    else
      return value.toString();
  }
  
  /**
  * setIntegerValue() sets the value of the IntegerAttribute. It tests
  * integrity items including vicinity testing and Element testing.
  * If the integrity is broken, a WSEMessage will be thrown.
  */
  public final void setIntegerValue(Integer newValue) throws WSEMessage
  {
    // The check sees the new value only as the parameter, while value still holds the old one. A
    // failed check still stores the value and reports the error through the state.
    try
    {
      checkVicinityIntegrity(newValue);
      value = newValue;
      setOkState();
      return;
    }
    catch (WSEMessage e)
    {
      value = newValue;
      throw setState(e);
    }
  }
  
  /**
  * getIntegerValue() gets the current value of the IntegerAttribute
  */
  public final Integer getIntegerValue()
  {
    return value;
  }
  
  /**
   * Range limits are inclusive. Without a parent, only the required and range checks run. The
   * parent's validateNewValue decides last, after all local checks.
   */
  protected void checkVicinityIntegrity(Integer v) throws WSEMessage
  {
    if (v == null)
    {
      // disposition 1: value is required
      if (disposition == 1)
        throw new WSEError("9849",getUIName());
    }
    else
    {
      if (v.intValue() < minimum)
        throw new WSEError("9853",
                           getUIName(),
                           Integer.toString(minimum));
      if (v.intValue() > maximum)
        throw new WSEError("9854",
                           getUIName(),
                           Integer.toString(maximum));
    }
    
    if (getParent() == null)
      return;
    
    if (vicinityConstraint != 0)
    { // check for vicinity
      if (vicinityAttributeName == null)
      {
        //check vs preceding Element if Elements are stored in a vector
        PolicyElement predPE = getParent().getPredecessor();
        if (predPE != null)
        {
          Integer predI = null;
          try { predI = predPE.getAttributeIntegerValue(getName()); }
          catch (WSEMessage e) {}
          if (predI != null)
          {
            // The predecessor's value is left and the new value is right. With constraint 1 and a
            // predecessor of 5, the new value must be at least 6. A null new value also reaches
            // this call.
            checkVicinityConstraint(predI,v,predPE,0);
          }
        }
      }
      else
      { //check vs. other Attribute in same Element
        Integer vicI = null;    
        try { vicI = getParent().getAttributeIntegerValue(vicinityAttributeName); }
        catch (WSEMessage e) {}
        if ((vicinityConstraint == 5) || (vicinityConstraint == 6))
        {
          // Requires and excludes apply only when the new value is set.
          if (v != null)
            checkVicinityConstraint(v,vicI,getParent(),2);
        }
        else if (vicI != null)
        {
          // Here the new value is left, so constraint 1 means it must be below the other
          // attribute.
          checkVicinityConstraint(v,vicI,getParent(),2);
        }
      }
    }
    
    if (pathToRelatives != null)
    { // there are similar Elements in scope of this attribute
      // check if there are Elements with the same identifier
      Vector rv = null;
      for(int i=0;i<pathToRelatives.length;i++)
      {
        // The first path yielding a non-null vector wins, even when that vector is empty.
        rv = getParent().findElements(pathToRelatives[i]);
        if (rv != null)
          break;
      }
      if (rv != null)
      {
        //don't look on myself
        rv.removeElement(getParent());
        for(int i=0;i<rv.size();i++)
        {
          PolicyElement relPE = (PolicyElement)rv.elementAt(i);
          Integer relI = null;
          // Only WSEError is swallowed; other WSEMessage kinds propagate.
          try { relI = relPE.getAttributeIntegerValue(getName()); }
          catch (WSEError e) {}
          if ( (relI != null) && (relI.equals(v)) )
            throw new WSEError("9851",
                               getParent().getUIType(),
                               getUIName());
        }
      }
    }
    
    getParent().validateNewValue(this,v);
  }
  /**
  * checkVicinityConstraint() is a helper method that checks the specific 
  * location constraints from this attribute to another. A detected 
  * violation will be signaled by a WSEMessage.
  *
  * @param left Integer object to be compared
  * @param right Integer object to be compared
  * @param element PolicyElement the compared attribute is located in
  * @param option An integer indicating how the Elements are related:
  * 0=attributes in preceding sibling PolicyElement
  * 2=attributes in same PolicyElement
  */
  private void checkVicinityConstraint(Integer left, Integer right, PolicyElement element, int option) throws WSEMessage
  {
    // 5: requires constraint
    if (vicinityConstraint == 5)
    {
      if (right == null)
        throw new WSEError("9837",getUIName());
      else
        return;
    }
    // 6: excludes constraint
    if (vicinityConstraint == 6)
    {
      if (right != null)
        throw new WSEError("9838",getUIName());
      else
        return;
    }
    
    // Order comparisons are skipped when either side is null. Constraints 5 and 6 test only
    // whether right is present.
    if ( (left == null) || (right == null) )
      return;
    
    switch (vicinityConstraint)
    {
      case 1:  
        if (left.compareTo(right) >= 0)
        {
          switch (option)
          {
            case 0: throw new WSEError("9857",getUIName(),getUIName());
            case 1: throw new WSEError("9859",getUIName(),getUIName());
            case 2: throw new WSEError("9863",
                                       getUIName(),
                                       PolicyConstant.xmlToUi(element.getType() + "." + vicinityAttributeName));
          }
        }
        break;
      case 2: 
        if (left.compareTo(right) > 0)
        {
          switch (option)
          {
            case 0: throw new WSEError("9858",getUIName(),getUIName());
            case 1: throw new WSEError("9860",getUIName(),getUIName());
            case 2: throw new WSEError("9864",
                                       getUIName(),
                                       PolicyConstant.xmlToUi(element.getType() + "." + vicinityAttributeName));
          }
        }
        break;
      case 3: 
        if (left.compareTo(right) < 0)
        {
          switch (option)
          {
            case 0: throw new WSEError("9856",getUIName(),getUIName());
            case 1: throw new WSEError("9862",getUIName(),getUIName());
            case 2: throw new WSEError("9866",
                                       getUIName(),
                                       PolicyConstant.xmlToUi(element.getType() + "." + vicinityAttributeName));
          }
        }
        break;
      case 4:
        if (left.compareTo(right) <= 0)
        {
          switch (option)
          {
            case 0: throw new WSEError("9855",getUIName(),getUIName());
            case 1: throw new WSEError("9861",getUIName(),getUIName());
            case 2: throw new WSEError("9865",
                                       getUIName(),
                                       PolicyConstant.xmlToUi(element.getType() + "." + vicinityAttributeName));
          }
        }
        break;
    }
  }
  
  protected void checkVicinityState() throws WSEMessage
  {
    checkVicinityIntegrity(value);
  }
  
  protected Integer parseValue(String v) throws WSEMessage
  {
    try
    {
      // Empty text counts as no value.
      if ( (v == null) || (v.length() <= 0) )
        return null;
      else
        return new Integer(v);
      
    }
    catch (NumberFormatException e) 
    {
      throw new WSEFatalError("9850",
                              v,
                              getUIName());
    }
  }
  
  /**
  * convertIntToFixLengthString() converts an integer to a string form that
  * fills up the string length with leading zeros
  * to have as many digits as the length asks for.
  * If the int value already has enough digits, no leading zeros are added
  * @return a String representing the value
  */
  protected static String convertIntToFixLengthString(int value, int length)
  {
    // For example, (7, 3) gives "007", and (1234, 3) stays "1234".
    String s = Integer.toString(value);
    int diff = length - s.length();
    for(int i=0;i<diff;i++)
      s = "0"+s;
    return s;
  }
}
