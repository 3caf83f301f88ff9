/*
 * Abstract base for text values that can be cloned and compared, leaving compareTo to subclasses;
 * clone relies on Object.clone, which copies fields shallowly.
 */
package com.ibm.wlm.sld;

abstract class TextValue implements Cloneable,Comparable {
  static String copyright() {
	  return
  "\n" +
  "\nLicensed Materials - Property of Acme Systems" +
  "\nPackage: com.ibm.wlm" +
  "\n(C) Copyright Acme Systems 2006. All Rights Reserved." +
  "\nUS Government Users Restricted Rights - Use, duplication or" +
  "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems." +
  "\n\n";
  }
protected TextValue() {
    super();
}

public Object clone() throws CloneNotSupportedException {
    return super.clone();
}

}
