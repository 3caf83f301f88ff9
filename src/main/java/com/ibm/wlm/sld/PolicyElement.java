package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the base class for all non-attribute characterstics of Policy
 * objects.
 */

public abstract
class
PolicyElement
    extends StateObject
    implements ChangeListener
{
  static String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  /**
   * Static, so it switches tracing for every element at once.
   */
  protected static
  boolean
  verbose = false;

  /* ******************************************** BASIC STRUCTURE *********** */

  private
  PolicyNamespace
  functionLevel;

  private
  PolicyNamespace
  namespace;

  private
  Policy
  policy;

  private
  PolicyElement
  parent;

  private
  Vector
  attributes;

  private
  Vector
  children;

  protected
  PolicyElement
  checkpointShadow;

  /**
   * Stays false unless a subclass sets it; isOneAttributeXMLOptimizationAllowed() only reports
   * this flag.
   */
  protected
  boolean
  oneAttributeXMLOptimizationAllowed;


  public
  PolicyElement
    (PolicyNamespace nameSpace)
  {
    this.namespace = nameSpace;
    // Every element starts at WLM_LEVEL_001, and its policy stays null until setPolicy is called,
    // normally when it joins a tree.
    this.functionLevel = PolicyNamespace.WLM_LEVEL_001;
    this.policy = null; /* set by setPolicy() */
    this.parent = null;
    this.checkpointShadow = null;
    this.attributes = new Vector();
    this.children = new Vector();
    this.oneAttributeXMLOptimizationAllowed = false;
  }

  /**
   * Releases all data structures from this element, this must be called
   * when the policy element is not used anymore
   */

  private
  void
  cleanup() {
    // This element's listener registration with its parent is undone. The attributes of the whole
    // subtree are cleaned up, each with this element as top.
    if ( this.parent != null )
      removeChangeListener(this.parent);
    this.parent = null;
    this.cleanupAttributes(this);
  }

  private
  void
  cleanupAttributes
    (PolicyElement top)
  {
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      this.getAttributeAt(i).cleanup(top);
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      this.getChildAt (i).cleanupAttributes(top);
    }
  }

  
  /* ******************************************** BASIC OPERATIONS ********** */

  /**
   * Returns true if this instance is of a policy element type that allows definition of the type within a single attribute
   * tag within the XML stream, not only as multi-tag element element.
   */
  public
  boolean
  isOneAttributeXMLOptimizationAllowed() {
    return this.oneAttributeXMLOptimizationAllowed;
  }
  
  /**
   * Returns true if this instance if of a policy element type that can also
   * be part of elements of different type.
   */

  public
  boolean
  isCloneable() {
    // Elements are not shared by other element types unless a subclass returns true.
    return false;
  }


  /**
   * Returns a deep copy of this element. The copy will be on the level of the
   * whole XML tree, i.e. (recursively) for all attributes of the element and all its
   * children.
   */

  public
  Object
  clone() throws CloneNotSupportedException
  {
    if (verbose)
      System.out.println("Start cloning "+this.getType());
    // super.clone() is shallow, so both vectors are still shared with the original at this point.
    // They are copied here before each entry is replaced by its own clone.
    PolicyElement peClone = (PolicyElement) super.clone();
    // A clone starts detached: no parent, and no checkpoint shadow, which belongs to the original
    // only.
    peClone.parent = null;
    peClone.checkpointShadow = null;
    peClone.attributes = (Vector)peClone.attributes.clone();
    peClone.children = (Vector)peClone.children.clone();

    for ( int i = 0; i < peClone.attributeCount(); i++ ) {
      if (verbose)
	System.out.println("Before cloning of attribute "+
			   peClone.getAttributeAt(i).getName());
      PolicyAttribute paClone = (PolicyAttribute) peClone.getAttributeAt(i).clone();
      paClone.setParent(peClone);
      /* The previously stored attribute reference is replaced by the new instance. */
      peClone.attributes.setElementAt(paClone, i);
      if (verbose)
	System.out.println("After cloning of attribute  "+
			   peClone.getAttributeAt(i).getName());
    }
    for ( int i = 0; i < peClone.childCount(); i++ ) {
      if (verbose)
	System.out.println("Before cloning of child "+peClone.getChildAt(i).getType());
      PolicyElement cloneChild = (PolicyElement) peClone.getChildAt(i).clone();
      cloneChild.setParent(peClone);
      peClone.children.setElementAt(cloneChild, i);
      if (verbose)
	System.out.println("After cloning of child  "+peClone.getChildAt(i).getType());
    }

    // establish connections to components that are not part of the XML tree
    peClone.establishIntegrity(false, null);

    // transport the current set state to the copy
    peClone.determineState(new PolicyEvent(this, 0));

    if (verbose)
      System.out.println("End cloning   "+this.getType());
    return peClone;
  }

  /* ******************************************** ACCESSOR METHODS ********** */

  /* Sets policy for this element and all children */
  protected final
  void
  setPolicy
    (Policy policy)
  {
    this.policy = policy;
    // The policy is pushed down to the whole subtree.
    for ( int i = 0; i < childCount(); i++ )
      getChildAt (i).setPolicy(policy);
  }

  public final
  Policy
  getPolicy() {
    return this.policy;
  }

  /**
   * Used to determine if warnings are to be issued at all.  Without there
   * being a policy set for this element, we will assume a warning is
   * desired.  With the Policy being set, warnings are issued unless
   * the policy is in mode 1.
   *
   * @return  true if warnings are to be issued, else false
   */

  final
  boolean
  showWarnings() {
    // Without a policy, warnings are always shown.
    if ( this.getPolicy() == null )
      return true;
    if ( this.getPolicy().mode != 1 )
      return true;
    return false;
  }

  void
  setParent
    (PolicyElement parent)
  {
    // The old parent stops listening before the new one is registered, so an element never reports
    // state changes to two parents.
    if ( this.parent != null )
      removeChangeListener(this.parent);
    this.parent = parent;
    if ( parent != null )
      addChangeListener(parent, 0);
  }

  public final
  PolicyElement
  getParent()
  {
    return this.parent;
  }

  public final
  String
  getType()
  {
    String fullName = this.getClass().getName();
    // The simple class name, used as the element's type in paths and UI names.
    return fullName.substring(fullName.lastIndexOf('.')+1);
  }

  protected final
  void
  setNamespace
  (PolicyNamespace ns)
  {
    namespace = ns;
  }

  public final
  PolicyNamespace
  getNamespace()
  {
    return namespace;
  }

  public final
  PolicyNamespace
  getFunctionLevel() {
    return functionLevel;
  }

  final
  void
  setFunctionLevel
    (PolicyNamespace pn)
  {
    this.functionLevel = pn;
  }

  /**
   * Determines for the parameter pe if it is this object or one of its
   * ancestors.
   *
   * @param pe  The element to be checked for.
   * @return  true for ancestors and for the object itself, else false.
   */

  final
  boolean
  isForefather
  (PolicyElement pe)
  {
    // The element itself counts as its own forefather.
    if ( pe == this )
      return true;
    if ( parent == null )
      return false;
    return parent.isForefather(pe);
  }

  // Builds a seven character name from the capitals of the type name
  // followed by digits of the current time.
  protected final
  String
  generateDefaultName()
  {
    String type = this.getType();
    StringBuffer defName = new StringBuffer();
    for ( int i = 0; i < type.length(); i++ ) {
      if ( Character.isUpperCase(type.charAt(i)) )
        defName.append(type.charAt(i));
    }
    String time = new Long(System.currentTimeMillis()).toString();
    // Takes 8 minus the number of capitals digits from the millisecond clock, ending two digits
    // before the last one. The result is cut to seven characters. Example: for type PolicyElement,
    // the capitals are PE; with time 1234567890123 the digits 678901 are appended, giving PE678901
    // and then PE67890.
    defName.append(time.substring(time.length()-2-(8-defName.length()),
                                  time.length()-2));
    return defName.toString().substring(0,7);
  }

  /**
   * Inserts the parameter attribute as first attribute of this element. The
   * method is typically used when constructing Policy trees.
   */

  protected final
  void
  addFirst (PolicyAttribute attribute) throws WSEMessage {
    insertAttributeAt (attribute, 0);
  }

  /**
   * Adds the parameter attribute as last attribute of this element. The
   * method is typically used when constructing Policy trees.
   */

  protected final
  void
  addLast (PolicyAttribute attribute) throws WSEMessage {
    insertAttributeAt (attribute, attributeCount ());
  }

  /**
   * Adds 'attribute' immediately after 'refName', the name of
   * 'attribute' should not yet be present
   */

  protected final
  void
  addAfter
    (PolicyAttribute attribute,
     String refName)
    throws WSEMessage
  {
    int refIndex = getIndexOfAttribute (refName);
    if ( refIndex == -1 ) {
      throw new WSEFatalError("9802",refName);
    }
    insertAttributeAt (attribute, refIndex+1);
  }

  /**
   * Adds 'attribute' immediately before 'refName', the name of
   * 'attribute' should not yet be present
   */

  protected final
  void
  addBefore
    (PolicyAttribute attribute,
     String refName)
    throws WSEMessage
  {
    int refIndex = getIndexOfAttribute (refName);
    if ( refIndex == -1 ) {
      throw new WSEFatalError("9802",refName);
    }
    insertAttributeAt (attribute,refIndex);
  }

  /**
   * Inserts the attribute 'attribute' at position 'index', it is checked
   * that the name of 'attribute' is not already present. The parent of
   * 'attribute' is set to this instance.
   */
  protected final
  void
  insertAttributeAt
    (PolicyAttribute attribute,
     int index)
    throws WSEMessage
  {
    // index may equal the attribute count, which appends.
    if ( index < 0 || index > attributes.size() )
      throw new WSEFatalError("9800",Integer.toString(index));
    try {
      // getAttribute throws when the name is absent; that exception is the signal to insert. A
      // name already present makes the method fall through to error 9801.
      getAttribute(attribute.getName());
    }
    catch (WSEFatalError e) {
      // the name is not yet present
      attribute.setParent(this);
      attributes.insertElementAt(attribute, index);
      return;
    }
    throw new WSEFatalError("9801", attribute.getUIName());
  }

  /**
   * Removes the attribute 'attribute' from this element and cleans it up.
   * 'attribute' must be a property of this element.
   */
  protected final
  void
  removeAttribute (PolicyAttribute attribute) throws WSEMessage {
    if(attributes.removeElement(attribute)) {
      // Passes null as top, unlike the subtree cleanup that passes the element being released.
      attribute.cleanup(null);
      return;
    }
    throw new WSEFatalError("9802",attribute.getUIName());
  }

  public final
  int
  attributeCount()
  {
    return attributes.size();
  }

  public final
  PolicyAttribute
  getAttributeAt
    (int index)
  {
    // Out-of-range indexes give null here, not an exception.
    if ( index < 0 || index >= attributeCount() )
      return null;
    return (PolicyAttribute)attributes.elementAt(index);
  }

  int
  getIndexOfAttribute
    (PolicyAttribute attribute)
  {
    return attributes.indexOf(attribute);
  }

  int
  getIndexOfAttribute
    (String name)
  {
    for ( int i = 0; i < attributeCount(); i++ )
      if ( name.equals(getAttributeAt(i).getName()) )
        return i;
    return -1;
  }

  /**
   * Throws 9803 for an unknown name. Every named-attribute accessor below therefore throws for a
   * name this element lacks.
   */
  public final
  PolicyAttribute
  getAttribute
    (String name)
    throws WSEMessage
  {
    for( int i = 0; i< attributes.size(); i++ ){
      PolicyAttribute attribute = (PolicyAttribute)attributes.elementAt(i);
      if( attribute.getName().equals(name) )
	return attribute;
    }
    throw new WSEFatalError("9803",name);
  }

  public final
  void
  setAttributeValue
    (String name,
     String value)
    throws WSEMessage
  {
    getAttribute(name).setValue(value);
  }

  public final
  String
  getAttributeValue
    (String name)
    throws WSEMessage
  {
    return getAttribute(name).getValue();
  }

  final
  int
  attributeValueCount
    (String name)
    throws WSEMessage
  {
    PolicyAttribute pa = getAttribute(name);
    // Only multi-attributes have per-index values. A single-valued attribute of that name gives
    // 9804.
    if ( pa instanceof PolicyMultiAttribute )
      return ((PolicyMultiAttribute)pa).valueCount();
    else
      throw new WSEFatalError("9804",name);
  }

  public final
  String
  getAttributeValueAt
    (String name,
     int index)
    throws WSEMessage
  {
    PolicyAttribute pa = getAttribute(name);
    if ( pa instanceof PolicyMultiAttribute )
      return ((PolicyMultiAttribute)pa).getValueAt(index);
    else
      throw new WSEFatalError("9804", name);
  }

  public final
  int
  setAttributeValueAt
  (String name,
   String value,
   int index)
    throws WSEMessage
  {
    PolicyAttribute pa = getAttribute(name);
    if ( pa instanceof PolicyMultiAttribute )
      return ((PolicyMultiAttribute)pa).setValueAt(value, index);
    else
      throw new WSEFatalError("9804", name);
  }

  /**
   * Inserts the value at the given index of a multi-attribute.
   */
  public final
  int
  insertAttributeValueAt
    (String name,
     String value,
     int index)
    throws WSEMessage
  {
    PolicyAttribute pa = getAttribute(name);
    if ( pa instanceof PolicyMultiAttribute )
      return ((PolicyMultiAttribute)pa).insertValueAt(value, index);
    else
      throw new WSEFatalError("9804", name);
  }

  /**
   * Adds the value to a multi-attribute.
   */
  final
  int
  addAttributeValue
    (String name,
     String value)
    throws WSEMessage
  {
    PolicyAttribute pa = getAttribute(name);
    if ( pa instanceof PolicyMultiAttribute )
      return ((PolicyMultiAttribute)pa).addValue(value);
    else
      throw new WSEFatalError("9804", name);
  }

  final
  void
  setAttributeIntegerValue
    (String name,
     Integer value)
    throws WSEMessage
  {
    getAttribute(name).setIntegerValue(value);
  }

  final
  Integer
  getAttributeIntegerValue
    (String name)
    throws WSEMessage
  {
    return getAttribute(name).getIntegerValue();
  }

  final
  void
  setAttributeDateValue
    (String name,
     Date value)
    throws WSEMessage
  {
    getAttribute(name).setDateValue(value);
  }

  public final
  Date
  getAttributeDateValue
    (String name)
    throws WSEMessage
  {
    return getAttribute(name).getDateValue();
  }

  final
  Double
  getAttributeFixpointValue
    (String name)
    throws WSEMessage
  {
    return getAttribute(name).getFixpointValue();
  }

  final
  void
  setAttributeFixpointValue
    (String name,
     Double value)
    throws WSEMessage
  {
    getAttribute(name).setFixpointValue(value);
  }

  final
  Pattern
  getAttributePatternValue
    (String name)
    throws WSEMessage
  {
    return getAttribute(name).getPatternValue();
  }

  final
  void
  setAttributePatternValue
    (String name,
     Pattern value)
    throws WSEMessage
  {
    getAttribute(name).setPatternValue(value);
  }

  final
  void
  setAttributePolicyElementValue
    (String name,
     PolicyElement value)
    throws WSEMessage
  {
    getAttribute(name).setPolicyElementValue(value);
  }

  final
  PolicyElement
  getAttributePolicyElementValue
    (String name)
    throws WSEMessage
  {
    return getAttribute(name).getPolicyElementValue();
  }

  protected final
  void
  removeAttribute
    (String name)
    throws WSEMessage
  {
    removeAttribute(getAttribute(name));
  }

  protected
  String
  getKeyAttributeName() {
    // No key attribute by default.
    return null;
  }
  
  /**
   * Returns the index of the first child that can be casted to childClass.
   * @param childClass
   * @return the index, -1 if no such child exists
   */
  protected final
  int
  getIndexOfClass
  (Class childClass)
  {
    for ( int i = 0; i < childCount (); i++ ) {
      if ( childClass.isInstance(getChildAt (i)) )
        return i;
    }
    return -1;
  }
  
  /**
   * Returns the first child that can be casted to childClass.
   * @param childClass
   * @return  null if no such child exists or the child otherwise
   */
  protected final
  PolicyElement
  getChildOfClass
  (Class childClass)
  {
    for ( int i = 0; i < childCount (); i++ ) {
      if ( childClass.isInstance(getChildAt (i)) )
        return getChildAt (i);
    }
    return null;
  }
  
  /**
   * Removes the first child that can be casted to childClass.
   * @param childClass
   * @throws WSEMessage if no such child exists
   */
  protected final
  void
  removeChildOfClass
  (Class childClass)
  throws WSEMessage
  {
    for ( int i = 0; i < childCount(); i++ ) {
      if ( childClass.isInstance(getChildAt (i)) ) {
        removeChild(getChildAt (i));
        return;
      }
    }
    throw new WSEFatalError("9805",childClass.getName());
  }
  
  /**
   * Returns the index of the first occurrance of the parameter pe, or -1 if
   * pe is not a child.
   *
   * @param pe  The PE to check the index of.
   * @return    The index (0-based) or -1
   */

  public final
  int
  getIndexOfChild
    (PolicyElement pe)
  {
    return children.indexOf(pe);
  }

  /**
   * Returns the number of children of this element.
   *
   * @return  The number of children.
   */

  public final
  int
  childCount()
  {
    return children.size();
  }

  /**
   * Returns the child at a special position 'index' in the sequence of all
   * children of this element, or null if there is no such position.
   */

  public final
  PolicyElement
  getChildAt
    (int index)
  {
    if ( index < 0 || index >= childCount() )
      return null;
    return (PolicyElement)children.elementAt(index);
  }

  /**
   * Returns the previous sibling or null, if this is the first sibling in the
   * sequence of all children of the parent. This is just a shortcut for
   * 'getParent ().getPredecessor (this)'.
   */

  public final
  PolicyElement
  getPredecessor()
  {
    if ( this.parent == null )
      return null;
    else
      return this.parent.getPredecessor(this);
  }

  /**
   * Returns the previous sibling or null, if this is the first sibling in the
   * sequence of all children of the parent.
   */

  public final
  PolicyElement
  getPredecessor
    (PolicyElement pe)
  {
    int index = getIndexOfChild(pe);
    // Null for the first child and for an element that is not a child.
    if ( index != -1 && index > 0 )
      return getChildAt(index-1);
    else
      return null;
  }

  /**
   * Returns the next sibling or null, if this is the last sibling in the sequence
   * of all children of the parent. This is just a shortcut for
   * 'getParent ().getSuccessor (this)'.
   */

  public final
  PolicyElement
  getSuccessor()
  {
    if ( this.parent == null )
      return null;
    else
      return this.parent.getSuccessor(this);
  }

  /**
   * Returns the next sibling or null, if this is the last sibling in the sequence
   * of all children of the parent.
   */

  public final
  PolicyElement
  getSuccessor
    (PolicyElement pe)
  {
    int index = getIndexOfChild(pe);
    // Null for the last child and for an element that is not a child.
    if ( index != -1 && index < childCount()-1 )
      return getChildAt(index+1);
    else
      return null;
  }

  public final void
  setChildAt
    (PolicyElement child,
     int index)
    throws WSEMessage
  {
    // The index must name an existing child; childCount() itself is rejected.
    if ( index < 0 || index > childCount()-1 ) {
      throw new WSEFatalError("9800", Integer.toString(index));
    }
    if ( child.getNamespace() != this.namespace ) {
      throw new WSEFatalError("9806", child.getNamespace().toString());
    }
    if ( child.getParent() != null ) {
      throw new WSEFatalError("9807");
    }
    if ( index == 0 ) {
      if ( ! validFirstChild(child) ) {
        throw new WSEFatalError("9808", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index-1).validSuccessor(child) ) {
      throw new WSEFatalError("9810", child.getUIType(), this.getChildAt(index-1).getUIType());
    }
    if ( index == childCount()-1 ) {
      if ( ! validLastChild(child) ) {
        throw new WSEFatalError("9809", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index+1).validPredecessor(child) ) {
      throw new WSEFatalError("9811", child.getUIType(), this.getChildAt(index+1).getUIType());
    }
    PolicyElement replacedPE = this.getChildAt(index);
    // The private isRemovable(top) is used rather than isRemovable(), because a replacement keeps
    // the child count the same and the minChildCount rule does not apply.
    if ( ! replacedPE.isRemovable(replacedPE) ) {
      throw new WSEFatalError("9812", replacedPE.getUIType());
    }
    child.setParent(this);
    // The child is swapped in before the integrity check so the check runs in its final position.
    // A fatal error restores the replaced child and unlinks the new one. Any other message is
    // kept, the replacement completes, and the message is thrown only at the end.
    children.setElementAt(child, index);
    WSEMessage e = null;
    try {
      // Whether adaptation is allowed depends on the child's current policy compared with this
      // one. The child's policy is overwritten only afterwards, by setPolicy.
      child.checkIntegrity(Policy.comparable(child.getPolicy(), this.getPolicy()));
    }
    catch ( WSEFatalError f ) {
      child.setParent(null);
      children.setElementAt(replacedPE, index);
      throw f;
    }
    catch ( WSEMessage e1 ) {
      e = e1;
    }
    // The old child is cleaned up only after the fatal-error rollback is no longer possible. Doing
    // it earlier would leave a detached element to restore.
    replacedPE.cleanup();
    child.setPolicy(policy);
    child.establishIntegrity();
    this.updateStateTree(new PolicyEvent(this, 2));
    if ( e != null )  throw e;
  }
  
  /**
   * Inserts the parameter child as the index-th child.
   *
   * @param child The object to be inserted.
   * @param index The insertion index.
   * @throws WSEMessage    if this instance already has the maximum number
   *                       of children or the namespace of this instance
   *                       doesn't match that of the parameter child
   *                       the child already has a parent or it is not
   *                       allowed to make the inserted child the first or
   *                       last or one of the direct 'brother' of the given
   *                       child
   */
  
  public final
  void
  insertChildAt
    (PolicyElement child,
     int index)
    throws WSEMessage
  {
    // The capacity check comes first. The index may equal childCount(), which appends.
    if ( childCount() >= maxChildCount() ) {
      throw new WSEFatalError("9813", Integer.toString(this.maxChildCount()));
    }
    if ( index < 0 || index > childCount() ) {
      throw new WSEFatalError("9800", Integer.toString(index));
    }
    if ( child.getNamespace() != this.namespace ) {
      throw new WSEFatalError("9806", child.getNamespace().toString());
    }
    if ( child.getParent() != null ) {
      throw new WSEFatalError("9807");
    }
    if ( index == 0 ) {
      if ( ! validFirstChild(child) ) {
        throw new WSEFatalError("9808", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index-1).validSuccessor(child) ) {
      throw new WSEFatalError("9810", child.getUIType(), this.getChildAt(index-1).getUIType());
    }
    if ( index == childCount() ) {
      if ( ! validLastChild(child) ) {
        throw new WSEFatalError("9809", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index).validPredecessor(child) ) {
      throw new WSEFatalError("9811", child.getUIType(), this.getChildAt(index).getUIType());
    }
    child.setParent(this);
    children.insertElementAt(child, index);
    WSEMessage e = null;
    try {
      child.checkIntegrity(Policy.comparable(child.getPolicy(), this.getPolicy()));
    }
    catch ( WSEFatalError f ) {
      child.setParent(null);
      children.removeElement(child);
      throw f;
    }
    catch ( WSEMessage e1 ) {
      e = e1;
    }
    child.setPolicy(policy);
    // The state update and event run only after the policy is set and integrity is established on
    // the tree.
    child.establishIntegrity();
    this.updateStateTree(new PolicyEvent(this, 2));
    if ( e != null )  throw e;
  }

  /**
   * Appends a child PE without triggering any state determination or
   * update.  After successful execution, the child will be integrated in
   * the tree, however correctness must be checked afterwards.
   *
   * @param child
   * @throws WSEMessage
   */

  final
  void
  addChildParser
  (PolicyElement child)
    throws WSEMessage
  {
    // Always appends. For that reason the last-child rule is checked unconditionally, and no
    // integrity establishment, state update or event follows.
    int index = childCount();
    if ( childCount() >= maxChildCount() ) {
      throw new WSEFatalError("9813", Integer.toString(this.maxChildCount()));
    }
    if ( child.getNamespace() != this.namespace ) {
      throw new WSEFatalError("9806", child.getNamespace().toString());
    }
    if ( child.getParent() != null ) {
      throw new WSEFatalError("9807");
    }
    if ( index == 0 ) {
      if ( ! validFirstChild(child) ) {
        throw new WSEFatalError("9808", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index-1).validSuccessor(child) ) {
      throw new WSEFatalError("9810", child.getUIType(), this.getChildAt(index-1).getUIType());
    }
    // Appending makes the child the last one, so this rule is checked without any index test.
    if ( ! validLastChild(child) ) {
      throw new WSEFatalError("9809", child.getUIType(), this.getUIType());
    }
    child.setParent(this);
    children.insertElementAt(child, index);
    WSEMessage e = null;
    try {
      child.checkIntegrity(Policy.comparable(child.getPolicy(), this.getPolicy()));
    }
    catch ( WSEFatalError f ) {
      child.setParent(null);
      // Rollback on fatal error, the same as in insertChildAt.
      children.removeElement(child);
      throw f;
    }
    catch ( WSEMessage e1 ) {
      e = e1;
    }
    child.setPolicy(policy);
    if ( e != null )  throw e;
  }
  
  /**
   * Checks if the parameter child would lead to a valid PE-tree position immediate
   * before this element.
   *
   * @param child
   * @throws WSEMessage    if the position check fails
   */

  public final
  void
  checkPositionBefore
  (PolicyElement child)
  throws WSEMessage
  {
    // An element without a parent has no position to check.
    if ( this.getParent() == null )  throw new WSEFatalError("9814", child.getUIType());
    int refindex = getParent().getIndexOfChild(this);
    if ( refindex == -1 )  throw new WSEFatalError("9815");
    // Validates inserting child into this element's parent at this element's own index, so this
    // element would become the child's successor.
    getParent().verifyInsertPositionAt(child, refindex);
  }
  
  /**
   * Checks if the parameter child would lead to a valid PE-tree position immediate
   * before the child refChild of this element.
   *
   * @param child
   * @param refChild
   * @throws WSEMessage    if the position check fails
   */

  public final
  void
  checkPositionBefore
  (PolicyElement child,
   PolicyElement refChild)
  throws WSEMessage
  {
    int refindex = getIndexOfChild(refChild);
    // refChild must be a direct child of this element.
    if ( refindex == -1 )  throw new WSEFatalError("9816", refChild.getUIType());
    verifyInsertPositionAt(child, refindex);
  }

  /**
   * Checks if the parameter child would lead to a valid PE-tree position immediate
   * after this element.
   *
   * @param child
   * @throws WSEMessage    if the position check fails
   */

  public final
  void
  checkPositionAfter
  (PolicyElement child)
  throws WSEMessage
  {
    if ( this.getParent() == null )  throw new WSEFatalError("9814", child.getUIType());
    int refindex = getParent().getIndexOfChild(this);
    if ( refindex == -1 )  throw new WSEFatalError("9815");
    // Same as checkPositionBefore, at the index just after this element.
    getParent().verifyInsertPositionAt(child, refindex+1);
  }

  /**
   * Checks if the parameter child would lead to a valid PE-tree position immediate
   * after the child refChild of this element.
   *
   * @param child
   * @param refChild
   * @throws WSEMessage    if the position check fails
   */

  public final
  void
  checkPositionAfter
  (PolicyElement child,
   PolicyElement refChild)
  throws WSEMessage
  {
    int refindex = getIndexOfChild(refChild);
    if ( refindex == -1 )  throw new WSEFatalError("9816", refChild.getUIType());
    verifyInsertPositionAt(child, refindex+1);
  }

  /**
   * Checks if the given child pe could be inserted as index-th child.
   *
   * @param child
   * @param index The insertion index.
   * @throws WSEMessage    if this instance already has the maximum number
   *                       of children or the namespace of this instance
   *                       doesn't match that of the parameter child
   *                       or it is not allowed to make the inserted child
   *                       the first or last or one of the direct 'brother'
   *                       of the given child
   */

  public final
  void
  verifyInsertPositionAt
    (PolicyElement child,
     int index)
    throws WSEMessage
  {
    // A null child is reported as 9817, not as a NullPointerException.
    if ( child == null ) {
      throw new WSEFatalError("9817");
    }
    if ( childCount() >= maxChildCount() ) {
      throw new WSEFatalError("9813", Integer.toString(this.maxChildCount()));
    }
    if ( index < 0 || index > childCount() ) {
      throw new WSEFatalError("9800", Integer.toString(index));
    }
    if ( child.getNamespace() != this.namespace ) {
      throw new WSEFatalError("9806", child.getNamespace().toString());
    }
    if ( child.getParent() != null ) {
      throw new WSEFatalError("9807");
    }
    if ( index == 0 ) {
      if ( ! validFirstChild(child) ) {
        throw new WSEFatalError("9808", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index-1).validSuccessor(child) ) {
      throw new WSEFatalError("9810", child.getUIType(), this.getChildAt(index-1).getUIType());
    }
    if ( index == childCount() ) {
      if ( ! validLastChild(child) ) {
        throw new WSEFatalError("9809", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index).validPredecessor(child) ) {
      throw new WSEFatalError("9811", child.getUIType(), this.getChildAt(index).getUIType());
    }
    // now we have ensured that our child qualifies to be inserted as position index.
    // now get integrity on the insertable level
    child.setParent(this);
    // This is a dry run. The child is inserted only so that checkIntegrity sees it in its real
    // position. It is always taken out again below, whatever the outcome, so the tree keeps its
    // shape. Only fatal errors are passed on; errors and warnings from the trial are dropped.
    children.insertElementAt(child, index);
    WSEMessage e = null;
    try {
      child.checkIntegrity(Policy.comparable(child.getPolicy(), this.getPolicy()));
    }
    catch ( WSEMessage e1 ) {
      e = e1;
    }
    // Clearing the parent also unregisters it as listener again.
    child.setParent(null);
    children.removeElement(child);
    if ( e instanceof WSEFatalError )  throw e;
  }

  /**
   * Checks if this element can be replaced by the given child pe without
   * affecting the tree correctness and integrity.
   *
   * @param child
   * @throws WSEMessage    if the position check fails
   */

  public final
  void
  checkReplacement
  (PolicyElement child)
  throws WSEMessage
  {
    if ( this.getParent() == null )  throw new WSEFatalError("9814", child.getUIType());
    int refindex = getParent().getIndexOfChild(this);
    if ( refindex == -1 )  throw new WSEFatalError("9815");
    getParent().verifyReplacementAt(child, refindex);
  }

  /**
   * Checks if the child refChild of this instance can be replaced by the given
   * child pe without affecting the tree correctness and integrity.
   *
   * @param child
   * @param refChild
   * @throws WSEMessage    if the position check fails
   */

  public final
  void
  checkReplacement
  (PolicyElement child,
   PolicyElement refChild)
  throws WSEMessage
  {
    int refindex = getIndexOfChild(refChild);
    if ( refindex == -1 )  throw new WSEFatalError("9816", refChild.getUIType());
    verifyReplacementAt(child, refindex);
  }

  /**
   * Checks if the index-th child of this instance can be replaced by the given
   * child pe without affecting the tree correctness and integrity.
   *
   * @param child
   * @param index The replacement index.
   * @throws WSEMessage    if the namespace of this instance
   *                       doesn't match that of the parameter child
   *                       or it is not allowed to make the inserted child
   *                       the first or last or one of the direct 'brother'
   *                       of the given child or the replaced child is not
   *                       removable
   */

  public final
  void
  verifyReplacementAt
    (PolicyElement child,
     int index)
    throws WSEMessage
  {
    // Same null check as in verifyInsertPositionAt.
    if ( child == null ) {
      throw new WSEFatalError("9817");
    }
    // Unlike insertion, a replacement index must name an existing child.
    if ( index < 0 || index > childCount()-1 ) {
      throw new WSEFatalError("9800", Integer.toString(index));
    }
    if ( child.getNamespace() != this.namespace ) {
      throw new WSEFatalError("9806", child.getNamespace().toString());
    }
    if ( child.getParent() != null ) {
      throw new WSEFatalError("9807");
    }
    if ( index == 0 ) {
      if ( ! validFirstChild(child) ) {
        throw new WSEFatalError("9808", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index-1).validSuccessor(child) ) {
      throw new WSEFatalError("9810", child.getUIType(), this.getChildAt(index-1).getUIType());
    }
    if ( index == childCount()-1 ) {
      if ( ! validLastChild(child) ) {
        throw new WSEFatalError("9809", child.getUIType(), this.getUIType());
      }
    }
    else if ( ! this.getChildAt(index+1).validPredecessor(child) ) {
      throw new WSEFatalError("9811", child.getUIType(), this.getChildAt(index+1).getUIType());
    }
    PolicyElement replacedPE = this.getChildAt(index);
    if ( ! replacedPE.isRemovable(replacedPE) ) {
      throw new WSEFatalError("9812", replacedPE.getUIType());
    }
    // now we have ensured that our replacement qualifies to be inserted as position index.
    // now get integrity on the insertable level
    child.setParent(this);
    // Trial replacement, as in verifyInsertPositionAt. resetAdaptation(true) undoes any adaptation
    // that checkIntegrity made on the child, and the original child is then put back, so the tree
    // is unchanged when this returns.
    children.setElementAt(child, index);
    WSEMessage e = null;
    try {
      child.checkIntegrity(Policy.comparable(child.getPolicy(), this.getPolicy()));
    }
    catch ( WSEMessage e1 ) {
      e = e1;
    }
    child.resetAdaptation(true);
    // The same undo as above: the trial child is detached before the original is restored.
    child.setParent(null);
    children.setElementAt(replacedPE,index);
    if ( e instanceof WSEFatalError )  throw e;
  }
  
  /**
   * Adds the parameter child at the end of the sequence of
   * children.
   *
   * @param child  The object to be added as child.
   * @throws WSEMessage    if this instance already has the maximum number
   *                       of children or the namespace of this instance
   *                       doesn't match that of the parameter child
   *                       the child already has a parent or it is not
   *                       allowed to make the inserted child the last
   */

  public final
  void
  addChild
    (PolicyElement child)
    throws WSEMessage
  {
    // Appending goes through all of insertChildAt's rules, including validLastChild.
    this.insertChildAt(child,childCount());
  }

  /**
   * Sets the parameter child in place of the first child of the same
   * class.  If there is no such child, the parameter child is inserted
   * similar to insertChild().
   *
   * @param child
   * @throws WSEMessage
   */

  public final
  void
  setChild
    (PolicyElement child)
    throws WSEMessage
  {
    // isInstance also matches subclasses, so the first child of the same or a derived class is
    // replaced.
    int index = getIndexOfClass(child.getClass());
    if ( index != -1 )
      setChildAt(child, index);
    else
      insertChild(child);
  }

  /**
   * Inserts the parameter child at the first position, in increasing order,
   * at which the insertion is accepted.
   *
   * @param child
   * @throws WSEMessage    if no position accepts the child
   */

  public final
  void
  insertChild
    (PolicyElement child)
    throws WSEMessage
  {
    int index = 0;
    // childCount() is read on each pass, so the loop tries every gap from before the first child
    // to after the last.
    while ( index <= childCount() ) {
      try {
        this.insertChildAt(child, index);
        return;
      }
      catch ( WSEFatalError e ) {
        index++;
      }
    }
    throw new WSEFatalError("9818", child.getUIType(), this.getUIType());
  }

  /**
   * Inserts the parameter child immediate before the given child.
   *
   * @param child
   * @param refChild
   * @throws WSEMessage
   */

  public final
  void
  insertChildBefore
    (PolicyElement child,
     PolicyElement refChild)
    throws WSEMessage
  {
    int refindex = getIndexOfChild(refChild);
    // refChild must be a direct child, otherwise 9816.
    if ( refindex == -1 )  throw new WSEFatalError("9816", refChild.getUIType());
    insertChildAt(child, refindex);
  }

  /**
   * Inserts the parameter child immediate after the given child.
   *
   * @param child
   * @param refChild
   * @throws WSEMessage
   */

  public final
  void
  insertChildAfter
    (PolicyElement child,
     PolicyElement refChild)
    throws WSEMessage
  {
    int refindex = getIndexOfChild(refChild);
    // refindex+1 may equal childCount(), which appends.
    if ( refindex == -1 )  throw new WSEFatalError("9816", refChild.getUIType());
    insertChildAt(child, refindex+1);
  }

  /**
   * Replaces this element in its parent by the parameter pe, while
   * carrying over the values of common multi-attributes.
   *
   * @param pe    The object used to replace this.
   * @throws WSEMessage    if there is no parent
   */
  
  public final
  void
  replaceBy
  (PolicyElement pe)
  throws WSEMessage
  {
    if ( this.getParent() == null )
      throw new WSEFatalError("9814", pe.getUIType());
    WSEMessage e = null;
    try{
      // A fatal error means nothing was replaced and is passed on unchanged. An error or warning
      // means pe is already in place, so values are still carried over and the message is rethrown
      // afterwards.
      this.getParent().setChildAt(pe, this.getParent().getIndexOfChild(this));
    }
    catch (WSEFatalError f) {
      throw f;
    }
    catch (WSEError e1) {
      e = e1;
    }
    catch (WSEWarning e1) {
      e = e1;
    }
    // values of multi-attributes are preserved where the new element has none
    for (int i=0; i<this.attributeCount(); i++) {
      PolicyAttribute oa = this.getAttributeAt(i);
      // Only attributes of kind 2 are carried over, and only when the new element's internal value
      // is null; a value already set on pe wins. Attributes that pe lacks make getAttribute throw,
      // and those are skipped.
      if (oa.getKind() == 2) {
        String oldValue = oa.getValue();
        if (oldValue != null) {
          try {
            PolicyAttribute na = pe.getAttribute(oa.getName());
            if (na.getValueInternal() == null) { // defined value precedes
              na.setValueInternal(oldValue);
            }
          }
          catch (WSEMessage e3) { /* silent because of ignorable case of different attribute set */ }
        }
      }
    }
    if ( e != null )  throw e;
  }

  /**
   * Replaces this element in its parent by the parameter pe.  No values
   * are preserved.
   *
   * @param pe    The object used to replace this.
   * @throws WSEMessage    if there is no parent or the new object is
   *                       not allowed at the this position
   */
  
  public final
  void
  replaceTotalBy
  (PolicyElement pe)
  throws WSEMessage
  {
    if ( this.getParent() == null )
      throw new WSEFatalError("9814", pe.getUIType());
    // No values are carried over, and every message from setChildAt passes straight through.
    this.getParent().setChildAt(pe, this.getParent().getIndexOfChild(this));
  }

  /**
   * Returns true if the parameter child is direct child of this instance
   * and can be removed.
   *
   * @return    Return true if 'child' is direct child and may be removed.
   */

  public final
  boolean
  isChildRemovable
  (PolicyElement child)
  {
    if ( getIndexOfChild(child) == -1 ) {
      return false;
    }
    else {
      // A non-child gives false without asking the child itself.
      return child.isRemovable();
    }
  }

  /**
   * Returns true if this element can be removed from the data structure without
   * affecting tree correctness.
   *
   * @return    Return true if this instance may be removed.
   */
  
  public final
  boolean
  isRemovable() {
    // A child may not be removed while its parent is at or below its minChildCount. Otherwise the
    // IdAttributes in the whole subtree decide, each checked against this element as top.
    if (this.getParent() != null &&
        this.getParent().childCount() <= this.getParent().minChildCount())
      return false;
    else
      return isRemovable(this);
  }

  private
  boolean
  isRemovable
  (PolicyElement top)
  {
    // top is passed down unchanged, so every IdAttribute in the subtree is judged against the
    // element being removed.
    for ( int i=0; i<this.attributeCount(); i++ ) {
      PolicyAttribute pa = this.getAttributeAt(i);
      if ( pa instanceof IdAttribute )
        if ( ! ((IdAttribute)pa).isRemovable(top) )  return false;
    }
    for ( int i=0; i<this.childCount(); i++ ) {
      if ( ! getChildAt(i).isRemovable(top) )  return false;
    }
    return true;
  }

  /**
   * Unlinks the parameter child from this instance and updates the state of
   * the whole tree.  For bulk actions that update the state afterwards,
   * removeChildWithPartialCheck() is cheaper.
   *
   * @param child    The object to be removed.
   */

  public final
  void
  removeChild
    (PolicyElement child)
    throws WSEMessage
  {
    if ( children.removeElement(child) ) {
      // cleanup also detaches the child from its parent and unregisters the parent as listener.
      child.cleanup();
      this.updateStateTree(new PolicyEvent(this, 2));
    }
    else {
      throw new WSEFatalError("9816",child.getUIType());
    }
  }

  /**
   * Unlinks the parameter child from this instance and only determines the
   * state of this element.  Any PE state updates of the other part of the
   * tree are left up to the caller.
   *
   * @param child    The object to be removed.
   */

  public final
  void
  removeChildWithPartialCheck
    (PolicyElement child)
    throws WSEMessage
  {
    if ( children.removeElement(child) ) {
      child.cleanup();
      // Only this element's state is recomputed, and no event is distributed. Updating the rest of
      // the tree is left to the caller.
      this.determineState(new PolicyEvent(this, 2));
    }
    else {
      throw new WSEFatalError("9816",child.getUIType());
    }
  }

  /**
   * Removes this PolicyElement from its parent element in the tree
   * structure.
   */

  public final
  void
  remove() {
    try {
      if ( getParent() != null )
        getParent().removeChild(this);
    }
    catch (WSEMessage e) {
      e.printStackTrace();
      // The signature declares no exception, so a failed removal surfaces as a ComponentException
      // carrying this element's path name.
      throw new ComponentException(this.getElementName(), "Disrupted Tree");
    }
  }

  /**
   * Removes all children without informing the parent.
   */

  public final
  void
  removeAllChildren()
  {
    // The parent is not informed. Only this element's own state is determined afterwards.
    for ( int i = 0; i < children.size(); i++ )
      getChildAt(i).cleanup();
    children.removeAllElements();
    // The event is built with this element as source.
    this.determineState(new PolicyEvent(this, 2));
  }


  /* ********************************************** INTEGRITY *************** */

  // only fatal errors are passed on
  private
  void
  checkIntegrity
    (boolean adapt)
    throws WSEMessage
  {
    // The order is attributes, then this element, then children. The first fatal error stops the
    // walk; every other message is dropped.
    for ( int i=0; i<attributeCount(); i++ ) {
      PolicyAttribute pa = getAttributeAt(i);
      try {
        pa.checkIntegrity(adapt);
      }
      catch (WSEFatalError e1) {
        // Fatal errors from an attribute stop the whole walk.
        throw e1;
      }
      catch (WSEMessage e1) {
      }
    }
    try {
      checkElementIntegrity(adapt);
    }
    catch (WSEFatalError e1) {
      // Only fatal errors leave checkElementIntegrity.
      throw e1;
    }
    catch (WSEMessage e1) {
    }
    for ( int i=0; i<childCount(); i++ ) {
      PolicyElement pe = getChildAt(i);
      try {
        pe.checkIntegrity(adapt);
      }
      catch (WSEFatalError e1) {
        throw e1;
      }
      catch (WSEMessage e1) {
      }
    }
  }

  /**
   * Perform the test of structural integrity on this element level of the tree,
   * not for children or attributes - they get called separately.  This method
   * may perform changes of this element depending on the value of adapt.
   *
   * @param adapt  true if this element may be adapted
   */

  protected
  void
  checkElementIntegrity
  (boolean adapt)
  throws WSEMessage
  {
  }


  /**
   * Resets the adaptation of all attributes of this element and its subtree.
   */

  void
  resetAdaptation
  (boolean reset)
  {
    for ( int i=0; i<attributeCount(); i++ ) {
      // Attributes are reset before children, over the whole subtree.
      getAttributeAt(i).resetAdaptation(reset);
    }
    for ( int i=0; i<childCount(); i++ ) {
      getChildAt(i).resetAdaptation(reset);
    }
  }

  /**
   * Establishes integrity with adaptation on this subtree, then without
   * adaptation on the rest of the tree.
   */

  private
  void
  establishIntegrity() {
    // The new subtree is first brought to integrity with adaptation allowed. Then the whole tree
    // is walked from the root without adaptation, skipping this subtree, which is already done.
    this.establishIntegrity(true, null);
    PolicyElement root = this;
    while ( root.getParent() != null ) {
      root = root.getParent();
    }
    root.establishIntegrity(false, this);
  }

  private
  void
  establishIntegrity
    (boolean adapt,
     PolicyElement skip)
  {
    // The skipped element's whole subtree is left out, because its children are never visited.
    if ( this == skip )  return;
    for (int i=0; i<attributeCount(); i++) {
      getAttributeAt(i).establishIntegrity(adapt);
    }
    for ( int i=0; i<childCount(); i++ ) {
      PolicyElement pe = getChildAt(i);
      pe.establishIntegrity(adapt, skip);
    }
  }

  /**
   * Checks if the new value of the attribute pa is valid in this context.
   *
   * @param pa  The attribute to be checked.
   * @throw WSEMessage if the value is not acceptable
   */
  void
  validateNewValue(PolicyAttribute pa, String value) throws WSEMessage {
  }

  void
  validateNewValue(PolicyAttribute pa, PolicyElement value) throws WSEMessage {
  }

  void
  validateNewValue(PolicyAttribute pa, Integer value) throws WSEMessage {
  }

  void
  validateNewValue(PolicyAttribute pa, Double value) throws WSEMessage {
  }

  void
  validateNewValue(PolicyAttribute pa, Date value) throws WSEMessage {
  }

  void
  validateNewValue(PolicyAttribute pa, Pattern value) throws WSEMessage {
  }

  
  public final void
  swap
    (int i,
     int j)
  {
    // No position rules, state update or event are applied. Indexes outside the vector make Vector
    // throw.
    Object temp = children.elementAt(i);
    children.setElementAt(children.elementAt(j),i);
    children.setElementAt(temp,j);
  }

  /* indicate if pe is permitted as first child */
  protected
  boolean
  validFirstChild
    (PolicyElement pe)
  {
    // The base class accepts no child at all. validFirstChild and validLastChild return false and
    // maxChildCount is 0, so subclasses that take children must override all three.
    return false;
  }

  /* indicate if pe is permitted as last child */
  protected
  boolean
  validLastChild
    (PolicyElement pe)
  {
    return false;
  }

  protected
  int
  minChildCount() {
    return 0;
  }

  protected
  int
  maxChildCount() {
    return 0;
  }

  /* indicate if pe is allowed immediately before this element */
  protected
  boolean
  validPredecessor
    (PolicyElement pe)
  {
    // By default any neighbour is accepted; the first/last rules and counts are what restrict the
    // base class.
    return true;
  }

  /* indicate if pe is allowed immediately after this element */
  protected
  boolean
  validSuccessor
    (PolicyElement pe)
  {
    return true;
  }


  /* indicate if the parent can take another child */
  protected
  boolean
  siblingPossible()
  {
    // False for a root element and for a parent already at maxChildCount.
    if ( this.getParent() == null ||
         this.getParent().childCount() >= this.getParent().maxChildCount() )
      return false;
    else
      return true;
  }

  /* ********************************************* Properties/Validation ***** */


  /**
   * Collects the errors from all attributes, children and from this element
   * itself into one list, from which unknowns are removed.
   */
  public final
  PolicyErrorList
  checkCorrectness()
  {
    PolicyErrorList pel = new PolicyErrorList(this);
    checkCorrectness(pel);
    pel.removeUnknowns();
    return pel;
  }

  final
  void
  checkCorrectness
    (PolicyErrorList pel)
  {
    // Errors are collected as attributes, then this element, then children, recursively; unknowns
    // are removed only once, at the top.
    for ( int i=0; i<attributeCount(); i++ ) {
      pel.add(getAttributeAt(i).getErrors());
    }
    pel.add(getErrors());
    for ( int i=0; i<childCount(); i++ ) {
      getChildAt(i).checkCorrectness(pel);
    }
  }

  protected
  void
  determineMyErrors(PolicyErrorList pel) {
  }

  /* ****************************** COMMUNICATION ************************ */

  /**
   * Reacts on detail changes by determining the new state.
   */
  public
  void
  stateChanged
    (ChangeEvent e)
  {
    // The event is cast to PolicyEvent, so only PolicyEvent instances may be delivered here.
    determineState((PolicyEvent) e);
  }

  private
  boolean
  stateAlreadyDetermined = false;
  
  /* determines new state as overall max of this element, its attributes and children */
  /* the state update is not delegated onto children of this element */
  void
  determineState
    (PolicyEvent e)
  {
    // Re-entrancy guard: a state change fired while this element is being determined, for example
    // by a listener, returns at once instead of recursing. Only this element's own aggregate is
    // recomputed; children keep their current state.
    if (stateAlreadyDetermined) {
      return;
    }
    stateAlreadyDetermined = true;
    PolicyErrorList pel = new PolicyErrorList(this);
    this.initChecking(e);
    
    determineMyErrors(pel);
    
    // Severity is the maximum over attributes and children. The function level is the highest of
    // WLM_LEVEL_001, every attribute, every child and this element's own determineFunctionLevel().
    int ss = 0;  // new state severity
    PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      ss = Math.max(ss, getAttributeAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getAttributeAt(i).getFunctionLevel());
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      ss = Math.max(ss, getChildAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getChildAt(i).getFunctionLevel());
    }
    this.setFunctionLevel(PolicyNamespace.max(fl, this.determineFunctionLevel()));
    // The collected errors and the event are handed over with the new severity.
    this.setState(ss, pel, e);
    this.postChecking(e);
    // Reset so the next determination can run.
    stateAlreadyDetermined = false;
  }


  /**
   * Hook called before the state determination of this element.
   * @param e - the triggering event
   */
  protected
  void
  initChecking
  (PolicyEvent e)
  {
  }
  
  /**
   * Hook called after the state determination of this element.
   * @param e - the triggering event
   */
  protected
  void
  postChecking
  (PolicyEvent e)
  {
  }
  
  /**
   * Updates the state of the whole tree and distributes a change event
   * from this element.
   */
  public
  void
  updateStateOfTree() {
    updateStateTree(new PolicyEvent(this, 2));
  }
  
  private
  void
  updateStateTree
  (PolicyEvent e)
  {
    PolicyElement root = this;
    while ( root.getParent() != null ) {
      root = root.getParent();
    }
    // The whole tree is recomputed from its root, not just the path up from this element. Only
    // then is the event distributed, so listeners see up-to-date states.
    root.updateState();
    this.distributeEvent(e);
  }
  
  
  /* like the determineState() method, but extended for recursive use by children. */
  private
  boolean
  stateAlreadyUpdated = false;
  
  protected
  void
  updateState()
  {
    // Guards against re-entry for this element while it is being updated.
    if (stateAlreadyUpdated)  return;
    stateAlreadyUpdated = true;
    // Attributes and children are updated before this element aggregates them (post-order), so the
    // maximum is taken over fresh values.
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      getAttributeAt(i).updateState();
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      getChildAt(i).updateState();
    }
    int ss = 0;  // new state severity
    PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      ss = Math.max(ss, this.getAttributeAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getAttributeAt(i).getFunctionLevel());
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      ss = Math.max(ss, this.getChildAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getChildAt(i).getFunctionLevel());
    }
    PolicyErrorList pel = new PolicyErrorList(this);
    this.determineMyErrors(pel);
    this.setFunctionLevel(PolicyNamespace.max(fl, this.determineFunctionLevel()));
    // Unlike determineState, the result is reported through setStateWithException together with
    // the parent.
    this.setStateWithException(ss, pel, new PolicyEvent(this, 1), this.getParent());
    stateAlreadyUpdated = false;
  }
  
  /**
   * updateStateNextLevel updates the state of the named attribute in all children,
   * then the state of this element
   * @param polAttributeName the name of the Attribute for which the state should be calculated
   */
  private
  boolean
  stateNextLevelAlreadyUpdated = false;
  
  protected
  void
  updateStateNextLevel
  (String polAttributeName)
  {
    // Guards against re-entry for this element while it is being updated.
    if (stateNextLevelAlreadyUpdated)  return;
    stateNextLevelAlreadyUpdated = true;
    // With a null name, no child is touched and only this element's aggregate is recomputed.
    if(polAttributeName != null){
      for ( int i = 0; i < this.childCount (); i++ ) {
        this.getChildAt(i).updateStateOfAttribute(polAttributeName);
      }
    }
    int ss = 0;  // new state severity
    PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      ss = Math.max(ss, this.getAttributeAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getAttributeAt(i).getFunctionLevel());
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      ss = Math.max(ss, this.getChildAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getChildAt(i).getFunctionLevel());
    }
    PolicyErrorList pel = new PolicyErrorList(this);
    this.determineMyErrors(pel);
    this.setFunctionLevel(PolicyNamespace.max(fl, this.determineFunctionLevel()));
    this.setStateWithException(ss, pel, new PolicyEvent(this, 1), this.getParent());
    // Reset so the next update can run.
    stateNextLevelAlreadyUpdated = false;
  }

  /**
   * updateStateOfAttribute will update only the state of the attributes described with polAttributeName
   * and will update the state of the current Node also
   * @param polAttributeName the name of the Attribute for which the state should be calculated
   */
  private
  boolean
  stateOfAttributeAlreadyUpdated = false;
  
  protected
  void
  updateStateOfAttribute
  (String polAttributeName)
  {
    // Guards against re-entry for this element while it is being updated.
    if (stateOfAttributeAlreadyUpdated)  return;
    stateOfAttributeAlreadyUpdated = true;
    try{
      // An element without the named attribute is not an error here; only its aggregate state is
      // recomputed.
      PolicyAttribute pa = this.getAttribute(polAttributeName);
      // Only the named attribute is recomputed; the others keep their state.
      pa.updateState();
    }
    catch(WSEMessage e){
      // attribute not present on this element
    }
    int ss = 0;  // new state severity
    PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      ss = Math.max(ss, this.getAttributeAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getAttributeAt(i).getFunctionLevel());
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      ss = Math.max(ss, this.getChildAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getChildAt(i).getFunctionLevel());
    }
    PolicyErrorList pel = new PolicyErrorList(this);
    this.determineMyErrors(pel);
    this.setFunctionLevel(PolicyNamespace.max(fl, this.determineFunctionLevel()));
    // The severity covers every attribute and child, not just the named attribute.
    this.setStateWithException(ss, pel, new PolicyEvent(this, 1), this.getParent());
    stateOfAttributeAlreadyUpdated = false;
  }
  
  /**
   * updateStateOfAttributeInSubtree updates the state of the named attribute in the
   * whole subtree of the current Object
   * @param polAttributeName the name of the Attribute for which the state should be calculated
   */
  private
  boolean
  stateSubtreeAlreadyUpdated = false;
  
  protected
  void
  updateStateOfAttributeInSubtree
  (String polAttributeName)
  {
    // Guards against re-entry for this element while it is being updated.
    if (stateSubtreeAlreadyUpdated)  return;
    stateSubtreeAlreadyUpdated = true;
    // Children go first so that this element's aggregate sees their updated states.
    for ( int i = 0; i < this.childCount (); i++ ) {
      this.getChildAt(i).updateStateOfAttributeInSubtree(polAttributeName);
    }
    try{
      PolicyAttribute pa = this.getAttribute(polAttributeName);
      // The own attribute is recomputed after the children.
      pa.updateState();
    }
    catch(WSEMessage e){
      // attribute not present on this element
    }
    int ss = 0;  // new state severity
    PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      ss = Math.max(ss, this.getAttributeAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getAttributeAt(i).getFunctionLevel());
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      ss = Math.max(ss, this.getChildAt(i).getSeverityState ());
      fl = PolicyNamespace.max(fl, getChildAt(i).getFunctionLevel());
    }
    PolicyErrorList pel = new PolicyErrorList(this);
    this.determineMyErrors(pel);
    this.setFunctionLevel(PolicyNamespace.max(fl, this.determineFunctionLevel()));
    this.setStateWithException(ss, pel, new PolicyEvent(this, 1), this.getParent());
    // Reset so that later updates of this subtree can run again.
    stateSubtreeAlreadyUpdated = false;
  }




  protected
  PolicyNamespace
  determineFunctionLevel() {
    // The base level; overrides can raise the level that determineState reports.
    return PolicyNamespace.WLM_LEVEL_001;
  }

  /**
   * Links this PolicyElement with its checkpointShadow and the
   * children/attributes of this element with the children/attributes of
   * the shadow.
   */
  protected
  void
  associateCheckpointShadow
  (PolicyElement shadow)
  {
    checkpointShadow = shadow;
    
    // The shadow is expected to mirror this element index for index, both for attributes and for
    // children.
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      getAttributeAt(i).associateCheckpointShadow(shadow.getAttributeAt(i));
    }
    for ( int i = 0; i < this.childCount (); i++ ) {
      // A shadow with fewer children gives null for the missing ones.
      getChildAt(i).associateCheckpointShadow(shadow.getChildAt(i));
    }
  }
  
  
  /**
   * Creates a checkpoint by merging the checkpoints of children and attributes.
   * Unless initial, a checkpoint of its own is added if there is no shadow or
   * the children differ from those of the shadow in number or order.
   * @param initial true for the initial checkpoint
   */
  public
  CheckPoint
  doCheckPoint
  (boolean initial)
  {
    // Stays null when no child or attribute contributes and, for the initial pass, nothing of this
    // element's own is added.
    CheckPoint cp = null, cpT;

    for ( int i = 0; i < this.childCount (); i++ ) {
      cpT = this.getChildAt(i).doCheckPoint(initial);
      cp = CheckPoint.merge(cp, cpT);
    }
    
    for ( int i = 0; i < this.attributeCount (); i++ ) {
      cpT = this.getAttributeAt(i).doCheckPoint(initial);
      cp = CheckPoint.merge(cp, cpT);
    }
    
    if (! initial) {
      CheckPoint myCp = null;
    
      // An own checkpoint is added when there is no shadow, when the child count differs from the
      // shadow's, or when some child's shadow sits at a different index in its parent. Example:
      // children A and B whose shadows are at positions 1 and 0 give a checkpoint.
      if (checkpointShadow != null) {
        if (this.childCount() != this.checkpointShadow.childCount()) {
          myCp = new CheckPoint();
        }
        
        PolicyElement cShadow;
        for ( int i = 0; i < this.childCount (); i++ ) {
          // A child without a shadow, or whose shadow has no parent, does not force a checkpoint
          // on its own.
          cShadow = this.getChildAt(i).checkpointShadow;
          if (cShadow != null && cShadow.getParent() != null) {
            if (cShadow.getParent().getIndexOfChild(cShadow) != i) {
              myCp = new CheckPoint();
              break;
            }
          }
        }
      }
      else {
        myCp = new CheckPoint();
      }
      cp = CheckPoint.merge(cp, myCp);
    }
    
    return cp;
  }

  
  /**
   * Transforms the PE and all its subtree to the given namespace.
   *
   * @param ns - the new target namespace
   * @throws WSEMessage
   */
  protected
  final
  void
  transformElementTreeTo(PolicyNamespace ns)
    throws WSEMessage
  {
    // An element already in the target namespace returns at once, and its subtree is not visited.
    if (namespace == ns)  return;
    PolicyElement pe;
    // Children are transformed before their parent, so transformElementTo can rely on a subtree
    // already in the new namespace.
    for (int i=childCount()-1; i>=0; i--) {
      pe = this.getChildAt(i);
      pe.transformElementTreeTo(ns);
    }
    // Event distribution is suspended while the namespace changes, so no listener sees a
    // half-transformed element.
    eventDistribution(false);
    PolicyNamespace curNS = this.getNamespace();
    // The new namespace is set before transformElementTo runs; the old one reaches the override
    // only through its first parameter.
    this.setNamespace(ns);
    WSEMessage e = null;
    try { 
      this.transformElementTo(curNS, ns);
    }
    catch (WSEMessage e1) {
      e = e1;
    }
    eventDistribution(true);
    // Warnings do not block the transform. On a WSEError the previous namespace is restored and no
    // state is determined.
    if (!(e instanceof WSEError)) {
      // The new state is determined only once distribution is back on.
      this.determineState(new PolicyEvent(this, 2));
    }
    else {
      // on errors the previous namespace is restored
      this.setNamespace(curNS);
      throw e;
    }
  }
  
  
  /* elements supporting transforms override this method to adapt themselves */
  protected
  void
  transformElementTo
  (PolicyNamespace os,
   PolicyNamespace ns) throws WSEMessage
  {
  }

  /* add all mandatory elements which must be added to the tree */
  public
  void
  addMissingMandatoryElements() {
    // Children are completed first, then this element.
    for ( int i=0; i<childCount(); i++ ) {
      PolicyElement pe = getChildAt(i);
      pe.addMissingMandatoryElements();
    }
    // This hook runs after the children are already complete.
    addMyMissingMandatoryElements();
  }

  /* main method to be overridden in case of any mandatory elements */
  protected
  void
  addMyMissingMandatoryElements() {
  }


  /* ********************************************** OPERATION SUPPORT **************** */

  /* ************* name etc */

  public
  final
  String
  getElementName()
  {
    PolicyElement parent = getParent();
    if ( parent == null ) {
      return getLocalElementName();
    } else {
      // Segments are joined with "/" from the root down.
      return parent.getElementName() + "/" + getLocalElementName();
    }
  }

  public final
  String
  getMinElementName()
  {
    String pName = null;
    PolicyElement parent = getParent();
    if ( parent != null ) {
      pName = parent.getMinElementName();
    }    
    // These three types add no segment of their own. For such a root the result is null, and the
    // path continues from the next lower element.
    if ( this instanceof ServiceDefinition ||
         this instanceof CollectionElement ||
         this instanceof Goal ) {
      return pName;
    } else {
      // Here the separator is "/" followed by an extra space.
      if (pName != null)
        return pName + "/" + " " + getLocalElementName();
      return getLocalElementName();
    }
  }

  protected
  String
  getLocalElementName() {
    // The trailing space is part of every path segment built by getElementName and
    // getMinElementName.
    return this.getUIType()+" ";
  }

  /**
   * Returns the display type of the class.
   *
   * @return     A variant of the class name, suited for UI.
   */

  public final
  String
  getUIType() {
    return PolicyConstant.xmlToUi(this.getType());
  }

  /* ********************************************** IDENTIFICATION ********* */

  IdAttribute
  getPrimaryIdAttribute() {
    // Subclasses return their primary IdAttribute.
    return null;
  }

  public final
  PolicyAttribute
  getIdAttribute() {
    for (int i=0; i<attributes.size(); i++) {
      PolicyAttribute attribute = (PolicyAttribute)attributes.elementAt(i);
      // The first attribute of kind 1 is taken as the id; setIdAttribute fails with 9819 if there
      // is none.
      if( attribute.getKind() == 1 )
  return attribute;
    }
    return null;
  }

  public final
  void
  setIdAttribute (String id) throws WSEMessage {
    // Finds the kind-1 attribute that receives the value.
    PolicyAttribute ida = getIdAttribute ();
    if ( ida == null ) {
      throw new WSEFatalError("9819");
    } else {
      ida.setValue (id);
    }
  }

  /* ************* path-stuff */

  int
  subtreeDepth() {
    int count = 0;
    // A leaf has depth 0; an element whose children are all leaves has depth 1.
    if ( childCount() > 0 ) {
      for ( int i=0; i<childCount(); i++ ) {
        count = Math.max(count, getChildAt(i).subtreeDepth());
      }
      count++;
    }
    return count;
  }

  /* ************* find-related */

  /**
   * Finds the elements matching 'path', a sequence of types separated by "/".
   * The first type names the context, i.e. this element or an ancestor of
   * that type; each further type selects matching children.  A "*" selects
   * all descendents of the following type (or all descendents if nothing
   * follows).
   *
   * @param path
   * @return the matching elements, or null if the context is not found
   */

  public final
  Vector
  findElements
    (String path)
  {
    Vector pv = new Vector(), pvn = new Vector();
    String type;
    // The tokenizer drops empty tokens, so leading, trailing or doubled "/" are ignored. An empty
    // path returns an empty vector, not null. Example: "A/B" yields the B children of the nearest
    // A at or above this element.
    StringTokenizer st = new StringTokenizer(path, "/");
    int i;
    boolean firstPass = true; // required to treat the root/context element different
    PolicyElement p;
    while (st.hasMoreTokens()) {
      type = st.nextToken();
      // A "*" token is merged with any "*" that follows it. If the path ends in "*", type stays
      // "*" and every descendant matches.
      if (type.equals("*")) {  // coming from a "*" sublevel without specific level following
        while (st.hasMoreTokens()) {  // skip repeated "*"
          type = st.nextToken();
          if (! type.equals("*"))  break;
        }
        // A leading "*" searches this element and its whole subtree. A later "*" searches only
        // below each current match, not the match itself.
        if (firstPass) {
          this.findSelfDescendentsOfType(pvn, type);
          firstPass = false;
        }
        else {
          for (i=0; i<pv.size(); i++) {
            p = (PolicyElement) pv.elementAt(i);
            p.findDescendentsOfType(pvn, type);
          }
        }
      }
      else {
        if (firstPass) {
          // The first plain token names the context: this element or its nearest ancestor of that
          // type. If there is none, the whole search returns null.
          p = this.findContext(type);
          if (p == null)  return null;
          pvn.addElement(p);
          firstPass = false;
        }
        else  {
          for (i=0; i<pv.size(); i++) {
            p = (PolicyElement) pv.elementAt(i);
            p.findChildrenOfType(pvn, type);
          }
        }
      }
      pv = pvn;
      pvn = new Vector();
    }
    return pv;
  }
  
  /* returns this element or the nearest ancestor of the given type, or null */
  private
  PolicyElement
  findContext
  (String type)
  {
    PolicyElement p = this;
    while (p != null) {
      if (type.equals(p.getType())) {
        return p;
      }
      p = p.getParent();
    }
    return null;
  }


  private
  void
  findDescendentsOfType
  (Vector pe,
   String type)
  {
    for (int i=0; i<this.childCount(); i++) {
      this.getChildAt(i).findSelfDescendentsOfType(pe, type);
    }
  }
  
  private
  void
  findSelfDescendentsOfType
  (Vector pe,
   String type)
  {
    // "*" matches every element, including this one.
    if (type.equals("*") || type.equals(this.getType()))
      pe.addElement(this);
    for (int i=0; i<this.childCount(); i++) {
      this.getChildAt(i).findSelfDescendentsOfType(pe, type);
    }
  }
  
  private
  void
  findChildrenOfType
  (Vector pe,
   String type)
  {
    for (int i=0; i<this.childCount(); i++) {
      // Only direct children are checked, never deeper levels.
      if (type.equals("*") || type.equals(this.getChildAt(i).getType())) {
        pe.addElement(this.getChildAt(i));
      }
    }
  }

  /* ************* Possible class types */

  /**
   * @return    An array of possible class names to be choosen
   *            for a new child, or null.
   */

  public
  String[]
  getPossibleChildTypes() {
    // Null means no child types are offered.
    return null;
  }

  /**
   * @return    An array of possible class names to be choosen
   *            before this element, or null.
   */

  public
  String[]
  getPossibleTypesBefore() {
    // Null means no types are offered before this element.
    return null;
  }

  /**
   * @return    An array of possible class names to be choosen
   *            after this element, or null.
   */

  public
  String[]
  getPossibleTypesAfter() {
    // Null means no types are offered after this element.
    return null;
  }

  /**
   * @return    An array of possible class names to replace
   *            this element, or null.
   */

  public
  String[]
  getPossibleReplacements() {
    // Null means no replacements are offered.
    return null;
  }

}
