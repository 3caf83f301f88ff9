/*
 * Models a service policy element whose only children are one service class overrides container
 * and one resource group overrides container, and checks the policy for errors and warnings. The
 * constructors build the element according to a verification mode and then call determineState
 * once. addMyMissingMandatoryElements inserts whichever container is absent. determineMyErrors
 * reports fatal errors for missing containers. When warnings are shown, it merges the override
 * entries with base resource groups and service classes found by path, then warns on summed
 * capacity minima, CPU-critical share, discretionary placement and period count. postChecking asks
 * the parent to re-evaluate when a CapacityMinimum attribute changes.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Vector;

/**
* This class
* represents a service policy component that comprises a set
* of service class overrides and resource group overrides
*/

public class ServicePolicy extends NamedElement {
	
static String copyright () {
  return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
}

static String DEFAULT_NAME = "DEFAULT";

/**
 * Returned by getPathToRelatives to locate the sibling policies of this element.
 */
private static String PATH_TO_RELATIVES = "ServicePolicies/ServicePolicy";

/**
 * Queried with findElements in determineMyErrors to gather base resource groups; groups that
 * already have an override are then dropped from that result.
 */
private static String PATH_TO_RESOURCE_GROUPS =
    "ServiceDefinition/ResourceGroups/ResourceGroup";

/**
 * Queried with findElements in determineMyErrors to gather base service classes; classes that
 * already have an override are then dropped from that result.
 */
private static String PATH_TO_SERVICE_CLASSES =
    "ServiceDefinition/Workloads/*/ServiceClass";

/**
 * Uses verification mode 1, so the element only gets a generated name and no children.
 */
public ServicePolicy () {
  this (PolicyNamespace.getDefaultNamespace(1),
      1);
}

public ServicePolicy (int verificationMode) {
  this (PolicyNamespace.getDefaultNamespace(verificationMode),
      verificationMode);
}

public ServicePolicy (PolicyNamespace ns) {
  this (ns, 1);
}

/**
 * Mode 1 only sets a generated name; modes 2 and 4 add both override containers; any other mode
 * adds nothing. A WSEMessage that is not a WSEError is ignored, so construction still completes; a
 * WSEError is printed and turned into an unchecked ComponentException.
 */
public ServicePolicy (PolicyNamespace ns, int verificationMode) {
  super (ns);

  try {
    switch (verificationMode) {
      case 1:
        setName (generateDefaultName());
        break;
      case 2:
      case 4:
        addChild(new ServiceClassOverrides(ns, verificationMode));
        addChild(new ResourceGroupOverrides(ns, verificationMode));
        break;
      default:
    }

    determineState (new PolicyEvent (this, 0));
  }
  catch (WSEMessage exc) {
    if (exc instanceof WSEError) {
      exc.printStackTrace();
      throw new ComponentException ("Initialization of ServicePolicy element failed!");
    }
  }
}


/**
 * Each container is inserted only when getChildOfClass finds none, so a repeated call adds nothing
 * once both exist; new containers are created in mode 2.
 */
protected void addMyMissingMandatoryElements() {
  try {
    if (getChildOfClass(ServiceClassOverrides.class) == null)
      insertChild (new ServiceClassOverrides(this.getNamespace(),
        2));

    if (getChildOfClass(ResourceGroupOverrides.class) == null)
      insertChild (new ResourceGroupOverrides(this.getNamespace(),
        2));
  }
  catch (WSEMessage exc) {
    exc.printStackTrace();
    throw new ComponentException (
        "ClassificationGroup.AddMyMissingMandatoryElements() failed!");
  }
}


/**
 * Returns null when the container is absent, which determineMyErrors reports as a fatal error.
 */
public ServiceClassOverrides getServiceClassOverrides () {
  return (ServiceClassOverrides) getChildOfClass(ServiceClassOverrides.class);
}


public void removeServiceClassOverrides () throws WSEMessage {
  removeChildOfClass(ServiceClassOverrides.class);
}


public ResourceGroupOverrides getResourceGroupOverrides () {
  return (ResourceGroupOverrides) getChildOfClass(ResourceGroupOverrides.class);
}


public void removeResourceGroupOverrides () throws WSEMessage {
  removeChildOfClass(ResourceGroupOverrides.class);
}


/**
 * Either container may come first and either may come last, so both child orders pass these
 * checks.
 */
protected boolean validFirstChild(PolicyElement pe) {
  if (pe instanceof ServiceClassOverrides)
    return true;

  if (pe instanceof ResourceGroupOverrides)
    return true;

  return false;
}

protected boolean validLastChild(PolicyElement pe) {
  if (pe instanceof ResourceGroupOverrides)
    return true;

  if (pe instanceof ServiceClassOverrides)
    return true;

  return false;
}

/**
 * Together with maxChildCount this fixes the child count at exactly two.
 */
protected int minChildCount() {return 2;}

protected int maxChildCount() {return 2;}

/**
 * Only another ServicePolicy may stand directly before or after this element.
 */
protected boolean validPredecessor(PolicyElement pe) {
  if (pe instanceof ServicePolicy)
    return true;

  return false;
}


protected boolean validSuccessor(PolicyElement pe) {
  if (pe instanceof ServicePolicy)
    return true;

  return false;
}

protected String getPathToRelatives() {
  return PATH_TO_RELATIVES;
}

protected String[] reservedPrefixes() {
  return PolicyConstant.RESPREFX;
}

/**
 * Fatal errors for missing containers are always added; the complexity checks that follow add only
 * warnings and information. Each base group or class is counted once, either through its override
 * or through the base definition.
 */
protected void determineMyErrors (PolicyErrorList pel) {
  super.determineMyErrors(pel);

  if (getServiceClassOverrides() == null) {
    pel.add(new PolicyError (this, new WSEFatalError ("9847",
         PolicyConstant.getUIType(ServiceClassOverrides.class))));
  }
  if (getResourceGroupOverrides() == null) {
    pel.add(new PolicyError (this, new WSEFatalError ("9847",
         PolicyConstant.getUIType(ResourceGroupOverrides.class))));
  }

  // Everything below yields only warnings and information, so it is skipped when warnings are
  // hidden.
  if (!showWarnings())
    return;

  /*
   * Check for Policy Complexity here:
   */
  Vector rgPosQuiesceV = new Vector();   // Positive Quiesce Resource Groups
  Vector rgV = new Vector();             // Resource Groups
  Vector rgMinV = new Vector();          // minimum for each Resource Group
                                         //   (0 if not dedicated or invalid)
  PolicyElement rgos = getResourceGroupOverrides();
  if (rgos != null) {
    for (int i = 0; i < rgos.childCount(); i++) {
      PolicyElement rgo = rgos.getChildAt(i);
      if (rgo instanceof ResourceGroupOverride) {
        Integer t=null, m=null, x=null;
        PolicyElement rgP=null;
        // A failed attribute read is swallowed and leaves that value null; an override whose group
        // name does not resolve is ignored entirely.
        try {
          rgP = rgo.getAttributePolicyElementValue("ResourceGroupName");

          m = rgo.getAttributeIntegerValue("CapacityMinimum");
          x = rgo.getAttributeIntegerValue("CapacityMaximum");
          t = rgo.getAttributeIntegerValue("Type");
        }
        catch (WSEMessage exc) {
        }
        if (rgP != null) {
          rgV.add(rgP);
          // Only Type 1 contributes its CapacityMinimum; every other case adds 0, so rgMinV stays
          // index-aligned with rgV.
          if (m != null && t != null && t.intValue() == 1)
            rgMinV.add(m);
          else
            rgMinV.add(new Integer(0));
          // Type 0 with minimum 0 and maximum 1 marks the group as a positive quiesce group, used
          // by the discretionary check further down.
          if (m != null && x != null && t != null &&
              t.intValue() == 0 && m.intValue() == 0 && x.intValue() == 1)
            rgPosQuiesceV.add(rgP);
        }
      }
    }
  }

  Vector rv = findElements(PATH_TO_RESOURCE_GROUPS);
  if (rv != null) {                             // add empty RGs
    // Drops base groups already recorded from overrides, so the loop below only sees groups
    // without an override.
    for (int i=0; i<rgV.size(); i++) {
      rv.removeElement(rgV.elementAt(i));
    }
    for (int i=0; i<rv.size(); i++) {           // add Empty Resource Groups
      PolicyElement rg = (PolicyElement)rv.elementAt(i);
      Integer t=null, m=null, x=null;

      try {
        m = rg.getAttributeIntegerValue("CapacityMinimum");
        x = rg.getAttributeIntegerValue("CapacityMaximum");
        t = rg.getAttributeIntegerValue("Type");
      }
      catch (WSEMessage exc) {
      }

      rgV.add(rg);

      if (m != null && t != null && t.intValue() == 1)
        rgMinV.add(m);
      else
        rgMinV.add(new Integer(0));

      if (m != null && x != null && t != null &&
          t.intValue() == 0 && m.intValue() == 0 && x.intValue() == 1)
        rgPosQuiesceV.add(rg);
    }
  }

  // Runs only when the namespace is at or above WLM_LEVEL_019. Example: minima 40, 35 and 30 sum
  // to 105, which is over 99, so warning 6042 is added.
  if (PolicyNamespace.WLM_LEVEL_019.compareTo (getNamespace()) <= 0) {
    int minSum = 0;
    for (int i = 0; i < rgMinV.size(); i++) {   // create minSum:
      Integer m = (Integer)rgMinV.elementAt(i);
      if (m != null)
        minSum = minSum + m.intValue();
    }
    if (minSum > 99)
      pel.add(new PolicyError (this, new WSEWarning ("6042",
          PolicyConstant.RG_TYPES[1], getName())));
  }


  Vector scV    = new Vector();       // ServiceClasses
  Vector scDiscV= new Vector();       // Discretionary ServiceClasses
  Vector rgDiscV= new Vector();       // Resource Groups related to
                                      // Discretionary ServiceClasses
  int numberCPUCritical = 0;          // count ServiceClasses CPU Critical
  int numberPeriods = 0;              // count ServiceClass Periods
  PolicyElement scos = getServiceClassOverrides();
  if (scos != null) {
    for (int i = 0; i < scos.childCount(); i++) {
      PolicyElement sco = scos.getChildAt(i);
      if (sco instanceof ServiceClassOverride) {
        PolicyElement scP=null, rgP=null;
        try {
          scP = sco.getAttributePolicyElementValue("ServiceClassName");
          rgP = sco.getAttributePolicyElementValue("ResourceGroupName");
        }
        catch (WSEMessage exc) {
        }
        if (scP != null) {
          scV.add(scP);
          // Overrides use their cpuCritical flag, while base classes below use the CPUCritical
          // attribute.
          if (((ServiceClassOverride)sco).cpuCritical)
            numberCPUCritical++;
          // Only a discretionary, single-period override that names a resource group enters the
          // discretionary lists; the two lists grow in step.
          if (((ServiceClassOverride)sco).discretionaryGoal &&
              !((ServiceClassOverride)sco).multiPeriod &&
              rgP != null) {
            scDiscV.add(scP);
            rgDiscV.add(rgP);
          }
          // The child count of the first child is added to the period total.
          if (sco.childCount() > 0) {
            PolicyElement go = sco.getChildAt(0);
            if (go != null)
              numberPeriods += go.childCount();
          }
        }
      }
    }
  }

  Vector sv = findElements(PATH_TO_SERVICE_CLASSES);
  if (sv != null) {                             // add undecorated SCs
    for (int i=0; i<scV.size(); i++) {
      sv.removeElement(scV.elementAt(i));
    }
    for (int i=0; i<sv.size(); i++) {
      PolicyElement sc = (PolicyElement)sv.elementAt(i);
      if (sc instanceof ServiceClass) {
        scV.add(sc);
        Integer m=null;
	PolicyElement rgP=null;
        try {
          m   = sc.getAttributeIntegerValue ("CPUCritical");
          rgP = sc.getAttributePolicyElementValue ("ResourceGroupName");
        }
        catch (WSEMessage exc) {
        }
        // For base classes, a CPUCritical attribute value of 0 is what counts toward
        // numberCPUCritical.
        if (m != null && m.intValue() == 0)
          numberCPUCritical++;
        if (sc.childCount() > 0) {
          PolicyElement go = sc.getChildAt(0);
          if (go != null) {
            // A base class counts as discretionary when its first child has exactly one child,
            // that child is a Discretionary, and a resource group is named.
            if (go.childCount() == 1) {
              PolicyElement pi = go.getChildAt(0);
              if (pi instanceof Discretionary && rgP != null) {
                scDiscV.add(sc);
                rgDiscV.add(rgP);
              }
            }
            numberPeriods += go.childCount();
          }
        }
      }
    }
  }

  // Integer division sets the threshold. Example: 10 classes give 10/3 = 3, so 4 critical classes
  // warn. With fewer than 3 classes the threshold is 0, so any critical class warns.
  if (numberCPUCritical > (scV.size() / 3) ) {
    pel.add(new PolicyError (this,
        new WSEWarning ("8018", getName())
        ));
  }

  boolean found = false;
  // Stops at the first discretionary group that is also a positive quiesce group. When rgDiscV is
  // empty, found stays false and warning 8019 is added.
  for (int i=0; i<rgDiscV.size() && !found; i++) {  // no discretionary SC on
                                                    // positive quiesce group ?
    PolicyElement rg = (PolicyElement)rgDiscV.elementAt(i);
    if (rgPosQuiesceV.contains(rg))
      found = true;
  }
  if (!found) {
    pel.add(new PolicyError (this,
        new WSEWarning ("8019", getName())
        ));
  }

  // More than 30 periods across all classes yields an information message, not a warning.
  if (numberPeriods > 30) {
    pel.add(new PolicyError (this,
        new WSEInformation ("8020", getName())
        ));
  }

}


/**
 * Only a CapacityMinimum attribute as event source triggers the parent to redetermine its state;
 * all other sources are ignored.
 */
protected void postChecking (PolicyEvent ev) {
  /*
   * Check for Resource Group Consistency here:
   */
  Object obj = ev.getSource();

  if (obj instanceof PolicyAttribute) {
    PolicyAttribute pa = (PolicyAttribute)obj;

    if ("CapacityMinimum".equals(pa.getName()) &&
        (getParent() != null)) {   // source was a dedicated RG min
      getParent().determineState(new PolicyEvent (this, 1));
    }
  }

}


public String[] getPossibleChildTypes() {
  return null;
}

/**
 * Returns null when siblingPossible is false; otherwise offers only ServicePolicy as a sibling
 * type.
 */
public String[] getPossibleTypesBefore() {
  if (!siblingPossible())
    return null;

  String [] pt = new String[1];

  pt[0] = "ServicePolicy";
  return pt;
}

public String[] getPossibleTypesAfter() {
  if (!siblingPossible())
    return null;

  String [] pt = new String[1];

  pt[0] = "ServicePolicy";
  return pt;
}

public String[] getPossibleReplacements() {
  return null;
}


}
