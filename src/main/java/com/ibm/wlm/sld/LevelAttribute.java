/*
 * An EnumerationAttribute that adds no behaviour of its own: both constructors pass the name,
 * kind, value array, constraint code and optional related attribute name straight to the
 * superclass, the shorter one passing null for the name, and clone only narrows the type of the
 * superclass copy.
 */
package com.ibm.wlm.sld;

public class LevelAttribute extends EnumerationAttribute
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
  
  LevelAttribute(String name, int kind, String[] vs, int vic)
  {
    this(name,kind,vs,vic,null);
  }
  LevelAttribute(String name, int kind, String[] vs, int vic, String vicn)
  {
    super(name,kind,vs,vic,vicn);
  }
  
  public Object clone() throws CloneNotSupportedException
  {
    LevelAttribute copy = (LevelAttribute)super.clone();
    return copy;
  }
}
