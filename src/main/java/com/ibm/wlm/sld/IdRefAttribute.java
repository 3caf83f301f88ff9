/*
 * Holds a text value that must name another policy element, either by matching one of a fixed list
 * of strings or the primary identifier of an element found under the context path of the parent.
 * When an element matches, it is kept in referencedPolicyElement and this attribute registers
 * itself with that element's IdAttribute, so the link must later be dropped through cleanup.
 * Setters run checkVicinityIntegrity first, then cleanup to drop any old link, then store the text
 * and call establishIntegrity to bind the new one. Optional rules demand that the value be unique
 * among elements under uniquePath and that named attributes of the parent stay empty.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Locale;
import java.util.Vector;

public class IdRefAttribute extends TextAttribute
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
  
  /**
   * Path handed to the parent's findElements to list the elements whose primary identifiers are
   * valid values.
   */
  protected String context;
  /**
   * Path to elements whose attribute of the same name must not hold the same value; null turns the
   * uniqueness rule off.
   */
  private String uniquePath;
  /**
   * Names of parent attributes that must all be null while this value is set; a failed lookup
   * counts as null.
   */
  private String[] nullAttributeName;
  /**
   * When true, cleanup removes the referenced element once no element refers to it any more.
   */
  private boolean deleteReferencedElementOnCleanup;
  /**
   * Element currently bound; null when the value is empty, matches a fixed value, or no binding
   * has been made yet.
   */
  PolicyElement referencedPolicyElement;
  /**
   * Fixed values accepted without any referenced element; matching one of them binds nothing.
   */
  String[] values;
  
  /**
   * True only when establishIntegrity made the binding by searching, so resetAdaptation knows
   * there is a binding to undo.
   */
  protected boolean adapted;
    
  IdRefAttribute(String name, int kind, String cont)
  {
    this(name,kind,cont,null);
  }
  IdRefAttribute(String name, int kind, String cont, String[] vals)
  {
    this(name,kind,cont,vals,null);
  }
  IdRefAttribute(String name, int kind, String cont, String[] vals,
                 String unique)
  {
    this(name,kind,cont,vals,unique,null,false);
  }
  /**
   * Full constructor; the shorter ones pass null for the missing arrays and path and false for the
   * removal flag, and every instance starts unbound.
   */
  IdRefAttribute(String name, int kind, String cont, String[] vals,
                 String unique, String[] attNames, boolean remove)
  {
    super(name,kind);
    context = cont;
    values = vals;
    uniquePath = unique;
    nullAttributeName = attNames;
    deleteReferencedElementOnCleanup = remove;
    referencedPolicyElement = null;
    adapted = false;
    maxWidth = 8;
  }
  
  /**
   * Drops the binding unless the referenced element answers true to isForefather(top); callers
   * passing null therefore always disconnect. With the removal flag set, the referenced element is
   * removed when its identifier lists no referencing elements after this attribute has been taken
   * off.
   */
  void cleanup(PolicyElement top)
  {
    if ( (referencedPolicyElement != null))
    {
      boolean disconnectF = true;
      if ( (top != null) && (referencedPolicyElement.isForefather(top)))
        disconnectF = false;
      
      if (disconnectF)
      {  
        referencedPolicyElement.getPrimaryIdAttribute().removeReference(this);
        if (deleteReferencedElementOnCleanup)
        {
          PolicyElement[] pea = referencedPolicyElement.getPrimaryIdAttribute().getReferencingElements();
          if (pea.length == 0)
            referencedPolicyElement.remove();
        }
        referencedPolicyElement = null;
      }
    }
  }
  
  /**
   * Gives the copy its own arrays and strings, but no binding and no adapted flag, so the copy is
   * not registered with any IdAttribute until establishIntegrity binds it again.
   */
  public Object clone() throws CloneNotSupportedException
  {
    IdRefAttribute copy = (IdRefAttribute)super.clone();
    if (copy.context != null)
      copy.context = new String(copy.context);
    if (copy.nullAttributeName != null)
    {
      copy.nullAttributeName = (String[])copy.nullAttributeName.clone();
      for(int i=0;i<copy.nullAttributeName.length;i++)
        copy.nullAttributeName[i] = new String(copy.nullAttributeName[i]);
    }
    if (copy.values != null)
    {
      copy.values = (String[])copy.values.clone();
      for(int i=0;i<copy.values.length;i++)
        copy.values[i] = new String(copy.values[i]);
    }
    
    copy.referencedPolicyElement = null;
    copy.adapted = false;
    
    return copy;
  }
  
  /**
   * Internal values starting with a question mark are reported as empty: for "?X" this returns
   * null while getValueInternal still returns "?X".
   */
  public String getValue()
  {    
    String v = getValueInternal();
    
    if ((v != null) && (v.startsWith("?")))
      return null;
    return v;
  }
  
  void setValueInternal(String newValue) throws WSEMessage
  {
    String v = null;
    
    // An empty string is stored as null. With conversionMode 1 the text is upper-cased using
    // Locale.US, so "abc" becomes "ABC"; other modes keep it as typed.
    if ( (newValue == null) || (newValue.length() == 0))
      v = null;
    else
    {
      v = new String(newValue);
      switch (conversionMode)
      {
        case 1: v = v.toUpperCase(Locale.US);
                break;
      }
    }
    // A fatal error is rethrown before anything changes, so the old value and binding stay. Any
    // other WSEMessage still stores the new text and attempts a binding, then records the error as
    // the state before rethrowing it.
    try
    {
      checkVicinityIntegrity(v);
      cleanup(null);
      if (v == null)
        value = null;
      else
        value = new Text(v);
      establishIntegrity();
                                                  
      setOkState();
      return;
    }
    catch (WSEFatalError e) { throw e; }
    catch (WSEMessage e)
    {
      cleanup(null);
      if (v == null)
        value = null;
      else
        value = new Text(v);
      establishIntegrity();
      throw setState(e);
    }
  }
  
  /**
   * Checks, in order, that the value is a fixed value or the primary identifier of an element
   * under context, that the named parent attributes are empty, and that no other element under
   * uniquePath uses it; a null value skips all three and reaches only the superclass check.
   * Identifiers are compared through their getValueInternal.
   */
  protected void checkVicinityIntegrity(String v) throws WSEMessage
  {
    if (v != null)
    {
      // check if referenced PolicyElement is part of the model
      boolean referenceFound = false;
      if (values != null)
      {
        for(int i=0;i<values.length;i++)
        {
          if (v.equals(values[i]))
          {
            referenceFound = true;
            break;
          }
        }
      }
      if (referenceFound == false)
      {
        Vector pv = getParent().findElements(context);
        if (pv != null)
        {
          for(int i=0;i<pv.size();i++)
          {
            PolicyElement p = (PolicyElement)pv.elementAt(i);
            IdAttribute ida = p.getPrimaryIdAttribute();
            if (ida != null)
            {
              if (v.equals(ida.getValueInternal()))
              {
                referenceFound = true;
                break;
              }
            }
          }
        }
        if (referenceFound == false)
          throw new WSEError("9850",v,getUIName());
      }
      // the named attributes of the parent have to be empty, check for that state
      if (nullAttributeName != null)
      {
        for(int i=0;i<nullAttributeName.length;i++)
        {
          String aval = null;
          try { aval = getParent().getAttributeValue(nullAttributeName[i]); }
          catch (WSEMessage e) {}
          if (aval != null)
            throw new WSEError("9837",
                               getUIName());
        }
      }
      // if the reference has to be unique, check for that
      if (uniquePath != null)
      {
        Vector uv = getParent().findElements(uniquePath);
        if (uv != null)
        {
          for(int i=0;i<uv.size();i++)
          {
            PolicyElement u = (PolicyElement)uv.elementAt(i);
            // The parent itself is skipped, so setting the value it already holds does not
            // conflict with itself.
            if (u != getParent())
            {
              String aval = null;
              try { aval = u.getAttribute(getName()).getValue(); }
              catch (WSEMessage e) {}
              if (v.equals(aval))
              {
                throw new WSEError("9851",
                                   getParent().getUIType(),
                                   getUIName());
              }
            }
          }
        }
      }
    }
    super.checkVicinityIntegrity(v);
  }
  
  /**
   * Replaces the text without checks after dropping any binding; a null value on a required
   * attribute (disposition 1) only records an error state instead of throwing.
   */
  public void newValue(String v)
  {
    cleanup(null);
    if (v == null)
    {
      value = null;
      // disposition 1: value is required
      if (disposition == 1)
        setState(new WSEError("9849",getUIName()));
    }
    else
    {
      value = new Text(v);
      setOkState();
    }
  }
  
  /**
   * Same as newValue but leaves referencedPolicyElement and its registration untouched.
   */
  void updateValue(String v)
  {
    if (v == null)
    {
      value = null;
      if (disposition == 1)
        setState(new WSEError("9849",getUIName()));
    }
    else
    {
      value = new Text(v);
      setOkState();
    }
  }
  
  void notify(int message)
  {
  }
  
  /**
   * Binds directly to an element object rather than to a typed name. The element must be the same
   * object as one found under context; the text becomes its primary identifier's internal value,
   * or "..." when that value is null.
   */
  public void setPolicyElementValue(PolicyElement newValue) throws WSEMessage
  {
    if (newValue == null)
    { //disconnect
      newValue(null);
      return;
    }
    
    IdAttribute ida = newValue.getPrimaryIdAttribute();
    if (ida == null)
      throw setState(new WSEError("9850",
                                  newValue.getUIType(),
                                  getUIName()));
    
    // check if referenced PolicyElement is part of the model
    boolean inScope = false;
    Vector pv = getParent().findElements(context);
    if (pv != null)
    {
      for(int i=0;i<pv.size();i++)
      {
        PolicyElement p = (PolicyElement)pv.elementAt(i);
        if (p == newValue)
        { // new value is in scope of this attribute
          if (ida.getValueInternal() != null)
            newValue(ida.getValueInternal());
          else
            newValue("...");
          // The binding and registration are made before the uniqueness and empty-attribute checks
          // below, so when those throw, the new value and binding remain and only the state
          // carries the error.
          referencedPolicyElement = newValue;
          ida.addReference(this);
          inScope = true;
          break;
        }
      }
    }
    
    if (!inScope)
      throw setState(new WSEError("9850",
                                  ida.getValue(),
                                  getUIName()));
    
    if ( (ida.getValue() != null) && (uniquePath != null))
    {
      Vector uv = getParent().findElements(uniquePath);
      if (uv != null)
      {
        for(int i=0;i<uv.size();i++)
        {
          PolicyElement u = (PolicyElement)uv.elementAt(i);
          if (u != getParent())
          {
            String aval = null;
            try { aval = u.getAttribute(getName()).getValue(); }
            catch (WSEMessage e) {}
            if (ida.getValue().equals(aval))
              throw setState(new WSEError("9851",
                                          getParent().getUIType(),
                                          getUIName()));
          }
        }
      }
    }
    
    if (nullAttributeName != null)
    {
      for(int i=0;i<nullAttributeName.length;i++)
      {
        String aval = null;
        try { aval = getParent().getAttributeValue(nullAttributeName[i]); }
        catch (WSEMessage e) {}
        if (aval != null)
          throw setState(new WSEError("9837",
                                      getUIName()));
      }
    }
    if (getParent() != null)
    {
      // Last, the parent may reject the element; its message becomes this attribute's state.
      try { getParent().validateNewValue(this,newValue); }
      catch (WSEMessage e) { throw setState(e); }
    }
  }
  
  public PolicyElement getPolicyElementValue()
  {
    return referencedPolicyElement;
  }
  
  /**
   * Re-checks the stored value and binds it along the way if no binding exists. Unlike
   * checkVicinityIntegrity it compares with getValue of each identifier, and it does not apply the
   * empty-attribute rule.
   */
  protected void checkVicinityState() throws WSEMessage
  {
    if (value != null)
    {
      if (referencedPolicyElement == null)
      {
        boolean referenceFound = false;
        if (values != null)
        {
          for(int i=0;i<values.length;i++)
          {
            if (value.toString().equals(values[i]))
            {
              referenceFound = true;
              break;
            }
          }
        }
        if (referenceFound == false)
        {
          Vector pv = getParent().findElements(context);
          if (pv != null)
          {
            for(int i=0;i<pv.size();i++)
            {
              PolicyElement p = (PolicyElement)pv.elementAt(i);
              IdAttribute ida = p.getPrimaryIdAttribute();
              if (ida != null)
              {
                if (value.toString().equals(ida.getValue()))
                {
                  referencedPolicyElement = p;
                  ida.addReference(this);
                  referenceFound = true;
                  break;
                }
              }
            }
          }
          if (referenceFound == false)
            throw new WSEError("9850",value.toString(),getUIName());
        }
      }
      
      if (uniquePath != null)
      {
        Vector uv = getParent().findElements(uniquePath);
        if (uv != null)
        {
          for(int i=0;i<uv.size();i++)
          {
            PolicyElement u = (PolicyElement)uv.elementAt(i);
            if (u != getParent())
            {
              String aval = null;
              try { aval = u.getAttribute(getName()).getValue(); }
              catch (WSEMessage e) {}
              if (value.toString().equals(aval))
                throw new WSEError("9851",
                                   getParent().getUIType(),
                                   getUIName());
            }
          }
        }
      }
    }
    String v = null;
    if (value != null)
      v = value.toString();
    // Values starting with "#" skip the superclass check once the reference and uniqueness checks
    // have passed.
    if ( (value != null) && (value.toString().startsWith("#")) )
      return;
    super.checkVicinityIntegrity(v);
  }
  
  /**
   * With reset true, undoes a binding that establishIntegrity found by searching and recomputes
   * the state; the flag is cleared in every case.
   */
  void resetAdaptation(boolean reset)
  {
    if ( (reset) && (adapted) )
    {
      cleanup(null);
      determineState();
    }
    adapted = false;
  }
  
  /**
   * The flag is ignored.
   */
  void establishIntegrity(boolean adaptId)
  {
    establishIntegrity();
  }
  /**
   * Binds a stored value that has no binding yet by searching the elements under context for a
   * primary identifier whose internal value equals it. Nothing happens when the value is null,
   * already bound, or equal to a fixed value; a match registers this attribute, sets adapted and
   * recomputes the state.
   */
  void establishIntegrity()
  {
    adapted = false;
   
    if (referencedPolicyElement != null)
      return;
    
    if (value == null)
      return;

    if (values != null)
    {
      for(int i=0;i<values.length;i++)
      {
        if (value.toString().equals(values[i]))
          return;
      }
    }

    Vector pv = getParent().findElements(context);
    if (pv != null)
    {
      adapted = false;
    
      for(int i=0;i<pv.size();i++)
      {
        PolicyElement p = (PolicyElement)pv.elementAt(i);
        // get the Primary Identifier Attribute of the element
        IdAttribute ida = p.getPrimaryIdAttribute();
        if (ida != null)
        { 
          // compare its value with the value entered
          if (value.toString().equals(ida.getValueInternal()))
          {
            // if match was found, accept the value
            referencedPolicyElement = p;
            ida.addReference(this);
            adapted = true;
            determineState();
            return;
          }
        }
      }
    }
  }
  
  /**
   * Unlike cleanup, clears the binding without calling removeReference on the referenced
   * identifier.
   */
  void disconnect()
  {
    referencedPolicyElement = null;
  }
  
  /**
   * Builds the choice list: a blank entry when the value is optional (disposition 0), each
   * identifier under context, then the fixed values. Values used by other elements under
   * uniquePath are removed one occurrence each, so if "A" is offered both as an identifier and as
   * a fixed value and another element uses it, one "A" remains.
   */
  public String[] getPossibleValues()
  {
    Vector vv = new Vector();
    
    // disposition 0: value is optional, offer an empty entry
    if (disposition == 0)
      vv.add("        ");
    
    // get vector of PolicyElement that one could refer to
    Vector pv = getParent().findElements(context);
    if (pv != null)
    {
      for(int i=0;i<pv.size();i++)
      {
        // Suggestions read getIdAttribute, not the primary identifier used for matching elsewhere.
        String sugValue = ((PolicyElement)pv.elementAt(i)).
                          getIdAttribute().getValue();
        vv.add(sugValue);
      }
    }
    
    // add hardcoded values
    if (values != null)
    {
      for(int i=0;i<values.length;i++)
        vv.add(values[i]);
    }
    
    // filter out attribute values that are already used for
    // a similar attribute
    if (uniquePath != null)
    {
      Vector uv = getParent().findElements(uniquePath);
      if (uv != null)
      {
        // The parent is dropped so that its own current value stays offered.
        uv.remove(getParent());
        for(int i=0;i<uv.size();i++)
        {
          PolicyElement u = (PolicyElement)uv.elementAt(i);
          try
          {
            String s = u.getAttributeValue(getName());
            if (s != null)
              vv.remove(s);
          }
          catch (WSEMessage e) {}
        }
      }
    }
    String sa[] = new String[vv.size()];
    for(int i=0;i<vv.size();i++)
      sa[i] = (String)vv.elementAt(i);
    return sa;
  }
}
