package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Locale;
import java.util.Vector;

/**
 *  The JavaBean Classification represents the same-named element of the Service
 *  Level Declaration (SLD) schema. It is a well-formed PolicyElement.
 *
 */
public class Classification extends CheckpointElement {

  static String copyright() {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

  public static final String SUBSYSTEM_TYPE =             "SubsystemType";

  protected static final String DEFAULT_SERVICE_CLASS_NAME = "DefaultServiceClassName";
  protected static final String DEFAULT_REPORT_CLASS_NAME =  "DefaultReportClassName";

  private static String  PATH_TO_RELATIVES =  "Classifications/Classification";

  /**
   *  Constructor of Classification with the default namespace of mode 1.</br>
   *  Usage:  PolicyElement root = new Classification();
   *
   */
  public Classification (){
    this(PolicyNamespace.getDefaultNamespace(1),
         1);
    }

  /**
   *  Constructor of Classification with default namespace.</br>
   *  Usage:  PolicyElement root = new Classification(mode);
   *
   *  @param  mode          The element mode.
   */
  public Classification (int mode){
    this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

  /**
   *  Constructor of Classification.</br>
   *  Usage:  PolicyElement root = new Classification(ns);
   *
   *  @param  ns            Namespace to be applied.
   */
  public Classification (PolicyNamespace ns){
    this(ns, 1);
    }

  /**
   *  Constructor of Classification.</br>
   *  Usage:  PolicyElement root = new Classification(ns, mode);
   *
   *  @param  ns            Namespace to be applied.
   *  @param  mode          The element mode.
   */
  public Classification (PolicyNamespace ns, int mode){
    super(ns);
    try {
      PolicyAttribute attribute = 
        new TextEnumAttribute(SUBSYSTEM_TYPE,
                              1,
                              4,
                              PolicyConstant.RESCHRS,
                              null, null,
                              PolicyConstant.SUBSYSTEM_TYPES) {
          // Choices come from the parent Classification, which drops subsystem types already used
          // by sibling classifications. The cast assumes the parent is a Classification.
          public String[] getPossibleValues() {
            return ((Classification)getParent()).getPossibleSTTValues();
            }
          public void setValue(String newValue) throws WSEMessage {
            // upper case protection
            if (newValue != null) {
              // Locale.US keeps upper-casing independent of the default locale, so values like
              // "STC" compare reliably against the upper-case constants.
              newValue = newValue.toUpperCase(Locale.US);
              }
            super.setValue(newValue);
            }
          };
      addFirst(attribute);

      attribute = new IdRefAttribute(DEFAULT_SERVICE_CLASS_NAME,
                                     2,
                                     "ServiceDefinition/Workloads/*/ServiceClass",
                                     PolicyConstant.PREDEFINED_SERVICE_CLASSES) {
          // Choices are filtered by the current subsystem type and by whether rules name a service
          // class.
          public String[] getPossibleValues() {
            return ((Classification)getParent()).getPossibleDefaultServiceClassNames();
            }
        };
      attribute.setDisposition(0);
      addLast(attribute);

      attribute = new IdRefAttribute(DEFAULT_REPORT_CLASS_NAME,
                                     2,
                                     "ServiceDefinition/ReportClasses/ReportClass");
      attribute.setDisposition(0);
      addLast(attribute);

      switch (mode) {
        default:
          // The initial state check must follow the three attribute additions, because the checks
          // read all of them.
          determineState(new PolicyEvent(this, 0));
          break;
        }
      } catch (WSEMessage e) {
        // Only WSEError aborts construction. Other WSEMessage kinds are ignored and the element is
        // kept.
        if (e instanceof WSEError) {
          ((WSEError)e).printStackTrace();
          throw new ComponentException("Initialization of Classification element failed!");
          }
        }
    }

  /**
   *  Is this element cloneable to the operate mode?   
   *  @return Returns "true" to indicate that this element is cloneable.
   */
  public boolean isCloneable() {
    return true;
    }

  /**
   *  Return the identifying information for the service class into which work matching this classification should continue, 
   *  an ID attribute of a 
   *  {@link com.ibm.wlm.sld.ServiceClass ServiceClass}.
   *  @return The name of the default service class in this classification.
   */
  public String getDefaultServiceClassName(){
    // Attribute read failures surface as the unchecked ComponentException rather than WSEMessage.
    try {
      return getAttributeValue(DEFAULT_SERVICE_CLASS_NAME);
      } catch (WSEMessage e) {
        throw new ComponentException("Classification.getDefaultServiceClassName()",
                                     "Missing attribute");
        }
    }

  /**
   *  Set the identifying information for the service class into which work matching this classification should continue,
   *  an ID attribute of a 
   *  {@link com.ibm.wlm.sld.ServiceClass ServiceClass}.
   *  @param value The name of the default service class in this classification.
   *  @throws com.ibm.wlm.error.WSEMessage
   */
  public void setDefaultServiceClassName(String value) throws WSEMessage {
    setAttributeValue(DEFAULT_SERVICE_CLASS_NAME, value);
    }

  /**
   *  Return the ServiceClass into which work matching this classification should continue.
   *  @return The default service class in this Classification.
   */
  public ServiceClass getDefaultServiceClass(){
    try {
      return (ServiceClass)getAttributePolicyElementValue(DEFAULT_SERVICE_CLASS_NAME);
      } catch (WSEMessage e) {
        throw new ComponentException("Classification.getDefaultServiceClass()",
                                     "Missing attribute");
        }
    }

  /**
   *  Set the ServiceClass into which work matching this classification should continue.
   *  @param  value         The default service class element of this classification element.
   *  @throws com.ibm.wlm.error.WSEMessage
   */
  public void setDefaultServiceClass(ServiceClass value) throws WSEMessage {
    setAttributePolicyElementValue(DEFAULT_SERVICE_CLASS_NAME, value);
    }

  /**
   *  Return the identifying information for the ReportClass to which work matching this classification should continue,
   *  an ID attribute of a 
   *  {@link com.ibm.wlm.sld.ReportClass ReportClass}.
   *  @return The name of the default report class in this classification.
   */
  public String getDefaultReportClassName(){
    try {
      return getAttributeValue(DEFAULT_REPORT_CLASS_NAME);
      } catch (WSEMessage e) {
        throw new ComponentException("ClassificationElement.getDefaultReportClassName()",
                                     "Missing attribute");
        }
    }

  /**
   *  Set the identifying information for the ReportClass to which work matching this classification should continue,
   *  an ID attribute of a 
   *  {@link com.ibm.wlm.sld.ReportClass ReportClass}.
   *  @param  value         The name of the default report class in this classification.
   *  @throws com.ibm.wlm.error.WSEMessage
   */
  public void setDefaultReportClassName(String value) throws WSEMessage {
    setAttributeValue(DEFAULT_REPORT_CLASS_NAME, value);
    }

  /**
   *  Return the ReportClass to which work matching this classification should continue.
   *  @return The default report class in this Classification.
   */
  public ReportClass getDefaultReportClass(){
    try {
      return (ReportClass)getAttributePolicyElementValue(DEFAULT_REPORT_CLASS_NAME);
      } catch (WSEMessage e) {
        throw new ComponentException("ClassificationElement.getDefaultReportClass()",
                                     "Missing attribute");
        }
    }

  /**
   *  Set the ReportClass to which work matching this classification should continue.
   *  @param  value         The default report class element of this classification element.
   *  @throws com.ibm.wlm.error.WSEMessage
   */
  public void setDefaultReportClass(ReportClass value) throws WSEMessage {
    setAttributePolicyElementValue(DEFAULT_REPORT_CLASS_NAME, value);
    }

  /**
   *  The subsystem type of this classification element
   *  @return String
   */
  public String getSubsystemType(){
    try {
      return getAttributeValue(SUBSYSTEM_TYPE);
      } catch (WSEMessage e) {
        throw new ComponentException("Classification.getSubsystemType()",
                                     "Missing attribute");
        }
    }

  /**
   *  Set the subsystem type of this classification element
   *  @throws com.ibm.wlm.error.WSEMessage
   *  @param  value         The subsystem type of this classification element.
   */
  public void setSubsystemType(String value) throws WSEMessage {
    setAttributeValue(SUBSYSTEM_TYPE, value);
    }

  protected boolean validFirstChild(PolicyElement pe) {
    if (pe instanceof ClassificationRule) return true;
    return false;
    }

  protected boolean validLastChild(PolicyElement pe) {
    if (pe instanceof ClassificationRule) return true;
    return false;
    }

  /**
   * A classification may have no rules; the defaults then apply to all work.
   */
  protected int minChildCount() {
    return 0;
    }

  protected int maxChildCount() {
    return 99999;
    }

  protected boolean validPredecessor(PolicyElement pe) {
    if (pe instanceof Classification) return true;
    return false;
    }

  protected boolean validSuccessor(PolicyElement pe) {
    if (pe instanceof Classification) return true;
    return false;
    }

  protected String getPathToRelatives() {
    return PATH_TO_RELATIVES;
    }

  protected String getLocalElementName() {
    String subSystemType =  getSubsystemType();
    if (subSystemType == null) subSystemType = "";
    // For subsystem type "STC" this yields getUIType() followed by " \"STC\" ", with a trailing
    // blank. A null type gives empty quotes.
    return getUIType()+" \""+subSystemType+"\" ";
    }

  protected PolicyNamespace determineFunctionLevel() {
    String dsc = getDefaultServiceClassName();
    // Exact, case-sensitive match on the default service class name. SYSSTC1 to SYSSTC5 need level
    // 019, SYSTEM and SYSSTC need 004, and any other name, including null, needs 001.
    if ("SYSSTC1".equals(dsc) ||
        "SYSSTC2".equals(dsc) ||
        "SYSSTC3".equals(dsc) ||
        "SYSSTC4".equals(dsc) ||
        "SYSSTC5".equals(dsc)) {
      return PolicyNamespace.WLM_LEVEL_019;
      } else if ("SYSTEM".equals(dsc) ||
                 "SYSSTC".equals(dsc)) {
      return PolicyNamespace.WLM_LEVEL_004;
      }
    return PolicyNamespace.WLM_LEVEL_001;
    }

  protected void initChecking(PolicyEvent ev) {
    try {
      if (ev.getSource() instanceof PolicyAttribute) {
        PolicyAttribute pa = (PolicyAttribute)ev.getSource();
        String n =pa.getName();
        // A subsystem type or report class change can alter every rule's validity. The default
        // service class choices depend on the subsystem type, so that attribute is rechecked too.
        if (SUBSYSTEM_TYPE.equals(n) ||
            DEFAULT_REPORT_CLASS_NAME.equals(n)) {
          // Child rules must be rechecked
          for (int i = 0; i < childCount(); i++) {
            getChildAt(i).updateState();
            }
          // List of possible default service classes must
          // be recalculated
          getAttribute(DEFAULT_SERVICE_CLASS_NAME).updateState();
        } else if (DEFAULT_SERVICE_CLASS_NAME.equals(n)) {
          // A default service class change only affects the StorageCritical attributes below the
          // rules.
          for (int i = 0; i < childCount(); i++) {
            getChildAt(i).updateStateOfAttributeInSubtree("StorageCritical");
            }
        } else if ("ServiceClassName".equals(n)) {
          // List of possible default service classes must
          // be recalculated
          getAttribute(DEFAULT_SERVICE_CLASS_NAME).updateState();
          }
        // STC rules must be rechecked for warnings
        if (showWarnings() && ("STC".equals(getAttributeValue(SUBSYSTEM_TYPE)) &&
            (DEFAULT_SERVICE_CLASS_NAME.equals(n) ||
             "QualifierType".equals(n) ||
             "QualifierValue".equals(n) ||
             "ServiceClassName".equals(n)))) {
          for (int i = 0; i < childCount(); i++) {
            getChildAt(i).updateStateNextLevel(null);
            }
          }
        }
      } catch (WSEMessage e) {
        // This also catches a failing SubsystemType read in the warning condition above.
        throw new ComponentException("Classification.initChecking()",
                                     "Missing attribute");
        }
    }

  protected void determineMyErrors(PolicyErrorList pel) {
    super.determineMyErrors(pel);
    // Errors from the superclass are always reported; the classification warnings only when
    // showWarnings() is on.
    if (!showWarnings()) return;

    try {
      String stt = getSubsystemType();
      if ("STC".equals(stt)) {
        PolicyElement scP = getAttributePolicyElementValue(DEFAULT_SERVICE_CLASS_NAME);
        if (scP instanceof ServiceClass) {
          ServiceClass scPP = (ServiceClass)scP;
          // An STC default service class with a response time goal draws warning 8025.
          if (scPP.responseTimeGoal) {
            pel.add(new PolicyError(this, new WSEWarning("8025", scPP.getName())));
            }
          }

        boolean sysstcThere = false;
        boolean systemThere = false;
        // The scan stops as soon as both SYSSTC and SYSTEM rules have been seen.
        for (int i = 0; i < childCount()&&(!sysstcThere||!systemThere); i++) {
          // The cast relies on every child being a ClassificationRule.
          ClassificationRule cr = (ClassificationRule)getChildAt(i);
          String qt = cr.getAttributeValue("QualifierType");
          String qn = cr.getAttributeValue("QualifierValue");
          if ("SubsystemParameter".equals(qt)) {
            if ("SYSSTC".equals(qn)) {
              sysstcThere = true;
            } else if ("SYSTEM".equals(qn)) {
              systemThere = true;
              }
            }
          }
        // Rule for SYSSTC and/or SYSTEM is missing
        if (!sysstcThere||!systemThere) {
          pel.add(new PolicyError(this, new WSEWarning("8008")));
          }

        // This array is reused by every classify call below. classify clears both slots first, so
        // nothing carries over between calls.
        String[] classes = new String[2];
        for (int i = 0; i < PolicyConstant.STC_AS.length; i++) {
          // classify returns this element only when no rule matched, so these warnings judge the
          // classification's own default. For example, an STC classification with no matching rule
          // and no default service class yields "SYSSTC" and raises no 8024.
          if (classify("TransactionName",
                       PolicyConstant.STC_AS[i],
                       classes, true) == this) {
            // PCAUTH and TRACE may land in SYSTEM or SYSSTC. Every other name in STC_AS must land
            // in SYSSTC.
            if ("PCAUTH".equals(PolicyConstant.STC_AS[i])||
                "TRACE".equals(PolicyConstant.STC_AS[i])) {
              if (!"SYSTEM".equals(classes[0])&&!"SYSSTC".equals(classes[0])) {
                pel.add(new PolicyError(this, new WSEWarning("8022", PolicyConstant.STC_AS[i], classes[0])));
                }
            } else {
              if (!"SYSSTC".equals(classes[0])) {
                pel.add(new PolicyError(this, new WSEWarning("8024", PolicyConstant.STC_AS[i], classes[0])));
                }
              }
            }
          }
        // IRLM is checked on its own with non-exact rule matching, unlike the STC_AS names above.
        if (classify("TransactionName",
                     "IRLM",
                     classes, false) == this) {
          if (!"SYSSTC".equals(classes[0])) {
            pel.add(new PolicyError(this, new WSEWarning("8023", "IRLM", classes[0])));
            }
          }
        }
      // Classification without rules and without default classes
      if (("ASCH".equals(stt)||
           "CB".equals(stt)||
           "CICS".equals(stt)||
           "DB2".equals(stt)||
           "DDF".equals(stt)||
           "IMS".equals(stt)||
           "IWEB".equals(stt)||
           "JES".equals(stt)||
           "LDAP".equals(stt)||
           "LSFM".equals(stt)||
           "MQ".equals(stt)||
           "OMVS".equals(stt)||
           "STC".equals(stt)||
           "TCP".equals(stt)||
           "TSO".equals(stt)||
           "SYSH".equals(stt))&&
          childCount() == 0 &&
          (getDefaultServiceClass() == null || getDefaultReportClass() == null)) {
        // This applies only with no rules and at least one default class missing. CICS and IMS get
        // their own warning codes.
        if ("CICS".equals(stt)) {
          pel.add(new PolicyError(this, new WSEWarning("8013", stt)));
        } else if ("IMS".equals(stt)) {
          pel.add(new PolicyError(this, new WSEWarning("8014", stt)));
        } else {
          pel.add(new PolicyError(this, new WSEWarning("8012", stt)));
          }
        }
      // Storage critical check for all but IMS and CICS
      if (!"IMS".equals(stt)&&!"CICS".equals(stt)) {
        int[] counter = new int[2];
        counter[0] = 0;
        counter[1] = 0;
        for (int i = 0; i < childCount(); i++) {
          ClassificationRule cr = (ClassificationRule)getChildAt(i);
          cr.countStorageCritical(counter);
          }
        // Only the second counter slot decides warning 8021.
        if (counter[1] > 0) {
          pel.add(new PolicyError(this, new WSEWarning("8021", stt)));
          }
        }
    } catch (WSEMessage e) {
      // do not report that to GUI
      }
    }

  protected void postChecking(PolicyEvent ev) {
    if (!showWarnings()) return;
    try {
      if (ev.getSource() instanceof PolicyAttribute) {
        PolicyAttribute pa = (PolicyAttribute)ev.getSource();
        String n =pa.getName();
        if (SUBSYSTEM_TYPE.equals(n) ||
            DEFAULT_SERVICE_CLASS_NAME.equals(n)) {
          PolicyElement pe =
            getAttributePolicyElementValue(DEFAULT_SERVICE_CLASS_NAME);
          // Event code 1 re-evaluates the referenced service class. Rules then recheck their own
          // service classes against the new setting.
          if (pe != null) pe.determineState(new PolicyEvent(this, 1));
          for (int i = 0; i < childCount(); i++) {
            pe = getChildAt(i);
            if (pe instanceof ClassificationRule) {
              ((ClassificationRule)pe).triggerServiceClassCheck();
              }
            }
          }
        // A default service class change also re-evaluates the report class and each rule's report
        // class.
        if (DEFAULT_SERVICE_CLASS_NAME.equals(n)) {
          PolicyElement pe =
            getAttributePolicyElementValue(DEFAULT_REPORT_CLASS_NAME);
          if (pe != null) pe.determineState(new PolicyEvent(this, 1));
          for (int i = 0; i < childCount(); i++) {
            pe = getChildAt(i);
            if (pe instanceof ClassificationRule) {
              ((ClassificationRule)pe).triggerReportClassCheck();
              }
            }
          }
        }
      } catch (WSEMessage e) {
        // do not report that to GUI
        }
    }

  /**
   * This runs before the new value is stored, so attribute reads here return the old values, and
   * value stands in for the one being changed. Any WSEMessage thrown here rejects the change.
   */
  void validateNewValue(PolicyAttribute pa, String value) throws WSEMessage {
    // No other classification element can have the same subsystem type
    if (pa.getName().equals(SUBSYSTEM_TYPE)) {
      // SYSH needs function level 013 as soon as it has a rule or either default class. For
      // example, SYSH with no rules and no defaults stays at 001.
      if ("SYSH".equals(value) &&
          (childCount() > 0 ||
           getAttributeValue(DEFAULT_REPORT_CLASS_NAME) != null ||
           getAttributeValue(DEFAULT_SERVICE_CLASS_NAME) != null)) {
        pa.setFunctionLevel(PolicyNamespace.WLM_LEVEL_013);
      } else {
        pa.setFunctionLevel(PolicyNamespace.WLM_LEVEL_001);
        }
      // The result includes this element, which is removed before the duplicate check so that
      // re-setting its own type does not collide.
      Vector rv = findElements(PATH_TO_RELATIVES);
      if (rv != null) {
        rv.removeElement(this);
        for (int i = 0; i < rv.size(); i++) {
          PolicyAttribute px = null;
          try {
            px = ((PolicyElement)rv.elementAt(i)).getAttribute(SUBSYSTEM_TYPE);
          } catch (WSEMessage e) {} // no need to do anything here
          if (px != null) {
            String qv = px.getValue();
            if (value.equals(qv)) {
              // Subsystem Type {1} is used in more than one {0}'s.
              throw new WSEError("9851", getUIType(), value);
              }
            }
          }
        }
      }
    // Function level depends on SYSH usage
    if (pa.getName().equals(DEFAULT_REPORT_CLASS_NAME)) {
      PolicyAttribute stA = getAttribute(SUBSYSTEM_TYPE);
      // The new report class value is used in place of the stored one, which is still the old
      // value.
      if ("SYSH".equals(stA.getValue()) &&
          (childCount() > 0 ||
           value != null ||
           getAttributeValue(DEFAULT_SERVICE_CLASS_NAME) != null)) {
        stA.setFunctionLevel(PolicyNamespace.WLM_LEVEL_013);
      } else {
        stA.setFunctionLevel(PolicyNamespace.WLM_LEVEL_001);
        }
      }
    // Function level depends on SYSH usage
    if (pa.getName().equals(DEFAULT_SERVICE_CLASS_NAME)) {
      PolicyAttribute stA = getAttribute(SUBSYSTEM_TYPE);
      if ("SYSH".equals(stA.getValue()) &&
          (childCount() > 0 ||
           getAttributeValue(DEFAULT_REPORT_CLASS_NAME) != null ||
           value != null)) {
        stA.setFunctionLevel(PolicyNamespace.WLM_LEVEL_013);
      } else {
        stA.setFunctionLevel(PolicyNamespace.WLM_LEVEL_001);
        }
      // Default service class missing?
      String sst = getSubsystemType();
      // Subsystem types listed in SUBSYSTEM_TYPES_OPTIONAL_DEF_SC never require a default service
      // class.
      boolean defSCReq = true;
      for (int i = 0;
           i < PolicyConstant.SUBSYSTEM_TYPES_OPTIONAL_DEF_SC.length;
           i++) {
        if (PolicyConstant.SUBSYSTEM_TYPES_OPTIONAL_DEF_SC[i].equals(sst)) {
          defSCReq = false;
          break;
          }
        }
      if (defSCReq) {
        boolean hasSC = false;
        for (int i = 0; i < childCount(); i++) {
          ClassificationRule cr = (ClassificationRule)getChildAt(i);
          if (cr.serviceClassSpecified()) {
            hasSC = true;
            break;
            }
          }
        // Clearing the default service class is rejected while any rule names a service class,
        // unless the subsystem type makes the default optional.
        if (hasSC && value == null) {
          // No default {0} specified for {1}.
          throw new WSEError("9838",
                             PolicyConstant.xmlToUi(getType()+"."+DEFAULT_SERVICE_CLASS_NAME));
          }
        }
      // The suggested default service class must fit the subsystem type
      if (value != null && sst != null && getParent() != null) {
        ServiceClass scP = null;
        Vector pv = 
          getParent().findElements("ServiceDefinition/Workloads/*/ServiceClass");
        if (pv != null) {
          for (int i = 0; i < pv.size(); i++) {
            PolicyElement p = (PolicyElement)pv.elementAt(i);
            IdAttribute ida = p.getPrimaryIdAttribute();
            if (ida != null && value.toString().equals(ida.getValue())) {
              if (p instanceof ServiceClass) scP = (ServiceClass)p;
              break;
              }
            }
          }
        if (scP != null) {
          // This throws when the class does not fit the subsystem type, which blocks the change.
          PolicyConstant.matchSTTWithSC(sst, value,
                                        scP.percentileGoal,
                                        scP.discretionaryGoal,
                                        scP.shortResponseTimeGoal,
                                        scP.responseTimeGoal,
                                        scP.velocityGoal,
                                        scP.cpuCritical,
                                        scP.resourceGroup,
                                        scP.multiPeriod);  // may throw WSEMessage
        } else {
          PolicyConstant.matchSTTWithSC(sst, value,
                                        false, false, false, false, false, false, false, false);  // may throw WSEMessage
          }
        }
      }

    // The superclass checks run only after the classification-specific checks pass.
    super.validateNewValue(pa, value);
    }

  /**
   *  Returns a list of possible subsystem types that do not
   *  exist within the sibling classification elements.
   *  @return String[]    List of possible STTs
   */
  private String[] getPossibleSTTValues() {
    Vector vv = new Vector();
    for (int i = 0; i < PolicyConstant.SUBSYSTEM_TYPES.length; i++) {
      vv.addElement(PolicyConstant.SUBSYSTEM_TYPES[i]);
      }
    // which part to remove
    Vector pv = getParent().
      findElements("ServiceDefinition/Classifications/Classification");
    if (pv != null) {
      for (int i = 0; i < pv.size(); i++) {
        PolicyElement p = (PolicyElement)pv.elementAt(i);
        // The own subsystem type stays in the list so the current value remains selectable. Types
        // used by siblings are removed, each by its first occurrence.
        if (p != this) {
          String s = null;
          try {
            s = p.getAttributeValue(SUBSYSTEM_TYPE);
          } catch (WSEMessage e) {} // no need to do anything here
          if (s != null) vv.removeElement(s);
          }
        }
      }
    String[] sa = new String[vv.size()];
    for (int i = 0; i < vv.size(); i++) sa[i] = (String)vv.elementAt(i);
    return sa;
    }

  /**
   *  Returns a list of possible default service classes
   *  that fit the subsystem type.
   *  @return String[]    List of possible DSCs
   */
  private String[] getPossibleDefaultServiceClassNames() {
    Vector vv = new Vector();
    String sst = getSubsystemType();
    boolean defSCReq = true;
    for (int i = 0;
         i < PolicyConstant.SUBSYSTEM_TYPES_OPTIONAL_DEF_SC.length;
         i++) {
      if (PolicyConstant.SUBSYSTEM_TYPES_OPTIONAL_DEF_SC[i].equals(sst)) {
        defSCReq = false;
        break;
        }
      }
    if (defSCReq) {
      boolean hasSC = false;
      for (int i = 0; i < childCount(); i++) {
        ClassificationRule cr = (ClassificationRule)getChildAt(i);
        if (cr.serviceClassSpecified()) {
          hasSC = true;
          break;
          }
        }
      // A default service class counts as required only when at least one rule names a service
      // class.
      if (!hasSC) defSCReq = false;
      }
    // The eight-blank entry is the "none" choice and is offered only when no default is required.
    if (!defSCReq) vv.add("        "); // for display only
    Vector pv = getParent().
      findElements("ServiceDefinition/Workloads/*/ServiceClass");
    if (pv != null) {
      for (int i = 0; i < pv.size(); i++) {
        ServiceClass scP = (ServiceClass)pv.elementAt(i);
        String sugValue = scP.getIdAttribute().getValue();
        WSEMessage m = null;
        try {
          PolicyConstant.matchSTTWithSC(sst, sugValue,
                                        scP.percentileGoal,
                                        scP.discretionaryGoal,
                                        scP.shortResponseTimeGoal,
                                        scP.responseTimeGoal,
                                        scP.velocityGoal,
                                        scP.cpuCritical,
                                        scP.resourceGroup,
                                        scP.multiPeriod);  // may throw WSEMessage
        } catch (WSEMessage e) {m = e;}
        // Classes rejected with a WSEError are left out. Classes that only draw a non-error
        // message stay listed, and empty ids are skipped.
        if ( !(m instanceof WSEError) &&
            sugValue != null && sugValue.length() > 0) {
          vv.add(sugValue);
          }
        }
      }
    // Predefined classes have no goals here, so every flag is passed as false.
    for (int i = 0;
         i < PolicyConstant.PREDEFINED_SERVICE_CLASSES.length;
         i++) {
      WSEMessage m = null;
      try {
        PolicyConstant.matchSTTWithSC(sst,
                                      PolicyConstant.PREDEFINED_SERVICE_CLASSES[i],
                                      false, false, false, false,
                                      false, false, false, false);  // may throw WSEMessage
      } catch (WSEMessage e) {m = e;}
      if ( !(m instanceof WSEError) ) {
        vv.add(PolicyConstant.PREDEFINED_SERVICE_CLASSES[i]);
        }
      }

    String[] sa = new String[vv.size()];
    for (int i = 0; i < vv.size(); i++) sa[i] = (String)vv.elementAt(i);
    return sa;
    }

  /**
   *  Determines for given qualifier its Classification element
   *  and a ClassificationRule element.
   *  QualifierType must be the raw UI-string, NOT displayable string
   *  @param qualifierT   QualifierType in String (not UI-value)
   *  @param qualifierV   QualifierValue in String
   *  @param classes      String[0] receives the default service class,
   *                      and String[1] receives the default report class
   *  @param exact        passed on to the rule matching
   *  @return             ClassificationRule element or Classification element,
   *                      if such rule does not exist
   */
  PolicyElement classify(String qualifierT, String qualifierV,
                         String[] classes, boolean exact) {
    // Both slots are reset, so stale results from a previous call never leak through.
    classes[0] = null;
    classes[1] = null;

    PolicyElement ce = this;
    // The first matching rule wins and may already fill either slot.
    for (int i = 0; i < childCount(); i++) {
      ClassificationRule cr = (ClassificationRule)getChildAt(i);
      ClassificationRule crm = cr.classify(qualifierT, qualifierV, classes, exact);
      if (crm != null) {
        ce = crm;
        break;
        }
      }

    try {
      // Service class fallback order is the matching rule, then DefaultServiceClassName, then
      // "SYSSTC" for subsystem type STC or "SYSOTHER" otherwise. classes[0] is therefore never
      // null after this step unless the attribute read throws.
      if (classes[0] == null)
        classes[0] = getAttributeValue(DEFAULT_SERVICE_CLASS_NAME);
      if (classes[0] == null) {
        if ("STC".equals(getAttributeValue(SUBSYSTEM_TYPE))) {
          classes[0] = "SYSSTC";
        } else {
          classes[0] = "SYSOTHER";
          }
        }
    } catch (WSEMessage e) {e.printStackTrace();}

    try {
      // The report class falls back only to DefaultReportClassName and may stay null.
      if (classes[1] == null) classes[1] = getAttributeValue(DEFAULT_REPORT_CLASS_NAME);
    } catch (WSEMessage e) {e.printStackTrace();}

    return ce;
    }

  ServiceClass getAssociatedServiceClass() {
    try {
      // Unlike getDefaultServiceClass, a read failure yields null here instead of an exception.
      return (ServiceClass)getAttributePolicyElementValue(DEFAULT_SERVICE_CLASS_NAME);
    } catch (WSEMessage e) {return null;}
    }

  public String[] getPossibleChildTypes() {
    // No more rules are offered once the 99999 maximum is reached.
    if (maxChildCount() > childCount()) return new String[] {"ClassificationRule"};
    return null;
    }

  public String[] getPossibleTypesBefore() {
    if (siblingPossible()) return new String[] {"Classification"};
    return null;
    }

  public String[] getPossibleTypesAfter() {
    if (siblingPossible()) return new String[] {"Classification"};
    return null;
    }

  public String[] getPossibleReplacements() {
    return null;
    }

  /**
   * SubsystemType identifies the element. validateNewValue rejects a value another sibling
   * classification already uses.
   */
  protected String getKeyAttributeName() {
    return SUBSYSTEM_TYPE;
  }

}
