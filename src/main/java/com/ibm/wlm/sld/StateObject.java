package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

import javax.swing.event.ChangeListener;

/**
 * <p>This abstract internal class allows for a state information of an
 * object and the notification of all registered listeners in case of
 * state changes.
 */
abstract class StateObject implements Cloneable {

  static String copyright () {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
  }

  /**
   * state normally equals the severity of stateList. The setState(int, ...) variants can raise it
   * above that.
   */
  private int   state;
  private PolicyErrorList stateList;
  protected Vector listeners = null;
  private   boolean eventsAreDistributed;

  protected StateObject () {
    stateList = new PolicyErrorList (this);     // error list
    state     = stateList.getSeverityState();
    listeners = null;   // change listener list
    eventsAreDistributed = true;        // distribute change events
  }

  protected void clearState() {
    stateList.clear();  // errors creation
    state     = stateList.getSeverityState();
  }

  protected void setOkState() {
    stateList.clear();  // errors creation
    state     = 0;
    distributeEvent(new PolicyEvent(this, 1));
  }

  /**
   * Like setOkState, but listener l is not notified.
   */
  protected void setOkStateWithException (Object l) {
    stateList.clear();  // errors creation
    state     = 0;
    distributeEventWithException(new PolicyEvent(this, 1), l);
  }

  protected WSEMessage setState (WSEMessage pe) {
    stateList.clear();  // errors creation
    stateList.add(new PolicyError(pe));
    state     = stateList.getSeverityState();
    distributeEvent(new PolicyEvent(this, 1));
    return pe;
  }

  protected WSEMessage setStateWithException (WSEMessage pe, Object l) {
    stateList.clear();  // errors creation
    stateList.add(new PolicyError(pe));
    state     = stateList.getSeverityState();
    distributeEventWithException(new PolicyEvent(this, 1), l);
    return pe;
  }

  /**
   *    Public interface
   */

  /**
   * <p>Allows to specify event distribution. The default setting is "on"
   * @param boolean true if the event should be distributed, false
   *        otherwise
   * @see #eventDistribution()
   */
  public void eventDistribution (boolean dist) {
    eventsAreDistributed = dist;
  }


  /**
   * <p>Determines the setting for the event distribution. The default setting is "on"
   * @return boolean true if the event should be distributed, false
   *         otherwise
   * @see #eventDistribution(boolean)
   */
  public boolean eventDistribution () {
    return eventsAreDistributed;
  }

  /**
   * state is the higher of s and the list severity. For example, s = 2 with list severity 1 gives
   * 2.
   */
  protected void setState (int s, PolicyErrorList pe, PolicyEvent ev) {
    stateList.clear();  // errors creation
    stateList.add(pe);
    state     = java.lang.Math.max(s, stateList.getSeverityState());
    distributeEvent(ev);
  }

  protected void setStateWithException (int s, PolicyErrorList pe, PolicyEvent ev, Object l) {
    stateList.clear();  // errors creation
    stateList.add(pe);
    state     = java.lang.Math.max(s, stateList.getSeverityState());
    distributeEventWithException(ev, l);
  }

  /**
   * Nothing is sent without listeners, for change code 0, or when distribution is off. The
   * notifier itself is skipped by identity.
   */
  protected void distributeEvent (PolicyEvent ev) {
    if ((listeners != null) && (ev.getChange() != 0) &&
          eventsAreDistributed) {
      for (int i=0; i<listeners.size(); i++) {
        ChangeListener cl = ((ListenerEntry)listeners.elementAt(i)).changeL;
        if (cl != ev.getNotifier()) {
          cl.stateChanged(ev);
        }
      }
    }
  }


  protected void distributeEventWithException (PolicyEvent ev, Object l) {
    if ((listeners != null) && (ev.getChange() != 0) &&
          eventsAreDistributed) {
      for (int i=0; i<listeners.size(); i++) {
        ChangeListener cl = ((ListenerEntry)listeners.elementAt(i)).changeL;
        // l is matched by equals, unlike the notifier, which is matched by identity.
        if ((cl != ev.getNotifier()) && !cl.equals(l)) {
          cl.stateChanged(ev);
        }
      }
    }
  }

  protected void removeAllChangeListeners () {
    listeners = null;
  }

  /**
   * <p>Internal helper class, which stores the listener role in addition to
   * the listener itself.
   */
  class ListenerEntry {
    ChangeListener changeL;
    int listnerType;
    ListenerEntry (ChangeListener cl, int t) {
      changeL   = cl;
      listnerType = t;
    }
  }

  /**
   * <p>Allows the definition of a ChangeListener object, which is called
   * on any kind of state change.
   * @param ChangeListener the listener object
   * @param int a listener type; 0 always adds a further listener, any
   *        other type replaces an existing listener of the same type
   */
  public void addChangeListener (ChangeListener cl, int type) {
    int i;

    if (listeners == null)
      listeners = new Vector();

    // A non-zero type replaces the listener of the first entry with that type, keeping its
    // position. Type 0 always appends.
    if (type != 0) {
      for (i=0; i < listeners.size(); i++)
        if (((ListenerEntry)listeners.elementAt(i)).listnerType == type) {
          ((ListenerEntry)listeners.elementAt(i)).changeL = cl;
          return;
        }
    }
    listeners.addElement(new ListenerEntry(cl, type));
  }

  /**
   * <p>Allows the <u>immediate</u> removal of ChangeListener objects.
   * @param ChangeListener a listener object
   */
  public void removeChangeListener (ChangeListener cl) {
    int i;

    if (listeners != null) {
      // Removes only the first entry holding this listener. An emptied list is set back to null,
      // which listenerCount and distribution treat as no listeners.
      for (i=0; i<listeners.size(); i++)
        if (((ListenerEntry)listeners.elementAt(i)).changeL == cl) {
          listeners.removeElement(listeners.elementAt(i));
          if (listeners.size() == 0)
            listeners = null;
          return;
        }
    }
  }

  /**
   * <p>Allows the <u>immediate</u> removal of ChangeListener objects
   * of a specific type.
   * @param int a listener type
   */
  public void removeChangeListener (int type) {
    int i;

    if (listeners != null) {
      for (i=0; i<listeners.size(); i++)
        if (((ListenerEntry)listeners.elementAt(i)).listnerType == type) {
          listeners.removeElement(listeners.elementAt(i));
          if (listeners.size() == 0) {
            listeners = null;
            return;
          }
          i--;   // the following entry has moved to this index
        }
    }
  }

  public int listenerCount() {
    return listeners == null ? 0 : listeners.size();
  }

  /**
   * i must be below listenerCount(). With no listeners the list is null.
   */
  public ChangeListener getChangeListenerAt(int i) {
    return ((ListenerEntry)listeners.elementAt(i)).changeL;
  }

  public int getChangeListenerTypeAt(int i) {
    return ((ListenerEntry)listeners.elementAt(i)).listnerType;
  }

  public PolicyErrorList getErrors() {
    return stateList;
  }

  /**
   * <p>Allows the retrieval of the current integrity status of the object
   * to which the listener is registered. This meant to be checked when
   * a ChangeListener callback occurs.
   * @return int one of the integrity constants as defined in the
   *         PolicyConstant class
   */
  public int getSeverityState() {
    return state;
  }

  public String firstErrorMessage () {
    String m = stateList.firstMessage();

    // An empty list reports "Ok", but state can still be 2, 3 or 4 through setState(int, ...). A
    // generic message is returned in that case.
    if (m.equals("Ok")) {
      WSEMessage me;

      switch (state) {
        case 2:
          me = new WSEError ("6040");
          return me.getLocalizedMessageWithoutId();
        case 3:
        case 4:
          me = new WSEError ("6039");
          return me.getLocalizedMessageWithoutId();
        default:
      }
    }
    return m;
  }

  /**
   * The copy gets a fresh empty error list that it owns and no listeners, while the state value is
   * copied unchanged.
   */
  public Object clone () throws CloneNotSupportedException {
    StateObject copy = (StateObject)super.clone();

    copy.stateList = new PolicyErrorList (copy);
    copy.stateList.own (copy);
    copy.listeners = null;

    return copy;
  }
}
