/*
 * Carries a change notification from a source with an integer change code and an optional
 * search-scope array, both set at construction.
 */
package com.ibm.wlm.ped;

import javax.swing.event.ChangeEvent;

public class PedEvent extends ChangeEvent {

  static String copyright() {
    return Copyright.copyright;
  }

  private int changeCode;
  public SearchScope[] searchScope;

  PedEvent(Object source, int cc) {
    // Leaves the scope array null, so callers of getSearchScope must handle null.
    this(source, cc, null);
  }

  PedEvent(Object source, int cc, SearchScope[] sc) {
    super(source);

    changeCode = cc;
    searchScope = sc;
  }

  public int getChangeCode() {
    return changeCode;
  }

  public SearchScope[] getSearchScope() {
    return searchScope;
  }

}
