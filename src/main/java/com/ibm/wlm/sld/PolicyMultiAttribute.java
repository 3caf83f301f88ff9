package com.ibm.wlm.sld;

/**
 * Class <code>PolicyMultiAttribute</code> is a subclass of <code>PolicyAttribute</code>
 * that is used to provide multi-attribute interface.
 *
*/

abstract class PolicyMultiAttribute extends PolicyAttribute {

    //
    // Methods
    //

    /**
     * Returns the copyright notice of this package.
     * 
     * @return the copyright string
     */

  static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

/**
*  internal constructor for a multiattribute set.
*
*/
  PolicyMultiAttribute(String name, int kind) {
    // This class is abstract and package-private, so only subclasses in this package build
    // multi-value attributes. Value storage and the meaning of the int results are up to them.
    super(name,kind);
  }


/**
*  add value
*
*/
  abstract int	addValue(String value);

/**
*  get number of values
*
*/
  abstract int valueCount();

/**
*  get value at index 
*
*/
  abstract String getValueAt(int index);

/**
*  set value 
*
*/
  abstract int 	setValueAt(String value, int index);

/**
*  insert value 
*
*/
  abstract int 	insertValueAt(String value, int index);
	 
}
