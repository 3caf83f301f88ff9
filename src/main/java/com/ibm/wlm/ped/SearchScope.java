package com.ibm.wlm.ped;

/**
 * Class that define the scope of the search panel in one Tabel view
 * 
 */
public class SearchScope {
  
  /**
    Copyright method.
    Provides the Copyright information.

    @return the copyright String
   */
  static String copyright() {
    return
      "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  }

  /**
   * Name shown in the search area list.
   */
  String scopeName;
  /**
   * The qualifier names.
   * Displayed in the column list.
   */
  String[] qualifierName;
  /**
   * Marks the scope that the area list selects when the scopes are set.
   */
  boolean lastScope;
  /**
   * Column preselected in the column list; -1 or an index into qualifierName.
   */
  int lastSelectedIndex;
  /**
   * Text restored into the search field; null shows as empty.
   */
  String lastSearchText;
  
  public SearchScope(
    String scopeName, 
    String[] qualifierNames, 
    boolean lastScope, 
    int lastSelectedIndex,
    String lastSearchText
  ){
    this.scopeName = scopeName;
    qualifierName = qualifierNames;
    this.lastScope = lastScope;
    this.lastSelectedIndex = lastSelectedIndex;
    this.lastSearchText = lastSearchText;
  }
}
