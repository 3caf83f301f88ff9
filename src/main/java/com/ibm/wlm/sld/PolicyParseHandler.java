/*
 * Turns SAX events for a service definition document into a Policy object tree. Each start tag is
 * first offered to PolicyElementFactory; a recognized name becomes a PolicyElement pushed on
 * elementStack and attached to its parent. An unrecognized name is tried as an attribute tag of
 * the enclosing element, whose text is gathered in attributeValue and stored when the tag closes.
 * reset must be called before each parse and startDocument builds a fresh stack; after
 * endDocument, getParsedPolicy returns the root. Every problem, parser warnings included, is
 * raised as a SAXException wrapping a WSEMessage with the current line number.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class PolicyParseHandler implements ContentHandler, ErrorHandler {

  static String copyright() {
    return "\n\n" + "Licensed Materials - Property of IBM\n"
        + "Package: com.ibm.wlm\n"
        + "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
        + "\n";
  }

  // -------------------------------------------------------------

  private final boolean verbose = false;

  // ----- Members -----

  private Locator documentLocator;

  /**
   * Content of the parse: element(s) and attribute(s).
   */
  private Stack elementStack;

  /**
   * The root of the tree; stays null until a root start tag passes the checks in startElement.
   */
  private Policy policy;

  /**
   * Contains the last attribute found inside an element. If it is a
   * PolicyMultiAttribute, it is possible that more attributes of the same type
   * follow.
   */
  private PolicyAttribute lastAttribute;

  /** Set to true by the start tag of an element and to false by an element end tag. */
  private boolean attributesAllowed;

  /** Accumulates the value of the current attribute. */
  private String attributeValue;

  /** When a start tag with this name is reached, it is cleared and the tag is skipped. */
  private String stopTag;

  /** Stack size at which the skipped stop tag was opened, or -1 when none is open. */
  private int stopTagDepth = -1;

  /**
   * If true, we tolerate non-fatal correctness errors during the parse.
   * Otherwise we treat them as fatal and throw an exception.
   */
  private boolean tolerateWarnings;

  /**
   * The namespaces to use when parsing documents. If no namespace is provided,
   * allow any namespace. If namespaces are provided, the root element must use
   * one of them.
   */
  private PolicyNamespace namespace[];

  // ========================================================================

  PolicyParseHandler(PolicyNamespace inputNamespace[]) {
    namespace = inputNamespace;
  }

  // ========================================================================

  void reset(String sTag, boolean tolW) {
    // The stack is not touched here; startDocument replaces it, so reset only prepares the options
    // and clears the previous result.
    stopTag = sTag;
    stopTagDepth = -1;
    tolerateWarnings = tolW;
    policy = null;
  }

  // ========================================================================

  boolean stopTagReached() {
    // True both when no stop tag was given and once the stop tag has been met in startElement.
    return stopTag == null;
  }

  Policy getParsedPolicy() {
    return policy;
  }

  // ========================================================================
  // Implementation of ContentHandler

  public void setDocumentLocator(Locator locator) {
    documentLocator = locator;
  }

  /**
   * A new stack per document, so entries left by a parse aborted with an exception do not carry
   * over.
   */
  public void startDocument() throws SAXException {
    elementStack =
        new Stack();
    lastAttribute = null;
  }

  public void endDocument() throws SAXException {
    // Any entry left on the stack means an element or attribute tag was never matched by its end
    // tag.
    if (elementStack.size() != 0) {
      WSEMessage e = new WSEError("9907", Integer.toString(documentLocator.getLineNumber()));
      throw new SAXException(e.getLocalizedMessage(), e);
    }
    if (policy != null) {
      // mode is set to 1 when the root is accepted in startElement and goes back to 0 here, before
      // the whole tree's state is updated.
      policy.mode = 0;
      policy.updateStateOfTree();
    }
  }

  public void startElement(String namespaceURI, String localName,
      String rawName, Attributes atts) throws SAXException {

    // ---- Skip the stop tag.

    if (stopTag != null && stopTag.equals(localName)) {
      // The stop tag is consumed once and nothing is pushed for it, so its children attach to the
      // element below it. stopTagDepth records the stack size, e.g. 1 when the tag opens inside
      // the root, and endElement recognizes its end tag when the size is back to 1.
      stopTag = null;
      stopTagDepth = elementStack.size();
      return;
    }

    // ---- Find parent.

    Object parent = null;
    // Only an element can contain further tags; an attribute entry on top means a tag was nested
    // inside an attribute tag.
    if (!elementStack.empty()) {
      parent = elementStack.peek();
      if (!(parent instanceof PolicyElement)) {
        WSEMessage e = new WSEError("9908", Integer.toString(documentLocator.getLineNumber()));
        throw new SAXException(e.getLocalizedMessage(), e);
      }
    }

    // ---- Find or create type.

    try {
      // Any WSEMessage from createElement sends control to the catch block below, which tries the
      // tag as an attribute of parent instead.
      PolicyElement pe =
          PolicyElementFactory.createElement(localName, namespaceURI, 0);

      // ---- Parse this element.

      if (parent == null) {
        // Root checks: a second root, a root that is not a Policy, or a namespace outside a given
        // list are errors; null entries in the list are skipped and a null list accepts any
        // namespace.
        if (policy != null) {
          WSEMessage e = new WSEError("9909", Integer.toString(documentLocator.getLineNumber()));
          throw new SAXException(e.getLocalizedMessage(), e);
        }
        if (!(pe instanceof Policy)) {
          WSEMessage e = new WSEError("9910", Integer.toString(documentLocator.getLineNumber()));
          throw new SAXException(e.getLocalizedMessage(), e);
        }
        if (namespace != null) {
          boolean namespaceF = false;
          for (int i = 0; i < namespace.length; i++) {
            if (namespace[i] != null && namespace[i].matches(namespaceURI)) {
              namespaceF = true;
              break;
            }
          }
          if (!namespaceF) {
            WSEMessage e = new WSEError("9911", Integer.toString(documentLocator.getLineNumber()));
            throw new SAXException(e.getLocalizedMessage(), e);
          }
        }

        policy = (Policy) pe;
        policy.mode = 1;
      } else {
        // Non-fatal problems from adding the child are dropped and the child is still pushed; only
        // a WSEFatalError stops the parse, re-reported with the current line.
        try {

          // ---- Parent is created already.

          ((PolicyElement) parent).addChildParser(pe);
        } catch (WSEMessage e) {
          // Only fatal errors are reported; others are ignored.

          if (e instanceof WSEFatalError) {
            WSEMessage e1 = new WSEError("9901", Integer.toString(
                documentLocator.getLineNumber()), e
                .getLocalizedMessageWithoutId());
            throw new SAXException(e1.getLocalizedMessage(), e1);
          }
        }
      }

      // Per-element attribute state starts over: no previous attribute for ordering, empty
      // collected text, and attribute tags allowed until a child element of this element closes.
      elementStack.push(pe);
      lastAttribute = null;
      attributeValue = "";
      attributesAllowed = true;

    } catch (WSEMessage f) {
      // ---- Should be an attribute of the parent.

      if (parent == null) {
        WSEMessage e = new WSEError("9912", Integer.toString(
            documentLocator.getLineNumber()), localName, namespaceURI);
        throw new SAXException(e.getLocalizedMessage(), e);
      }
      // Attribute tags must use the same namespace URI as the element they belong to.
      if (!((PolicyElement) parent).getNamespace().matches(namespaceURI)) {
        WSEMessage e = new WSEError("9912", Integer.toString(
            documentLocator.getLineNumber()), localName, namespaceURI);
        throw new SAXException(e.getLocalizedMessage(), e);
      }
      // endElement clears this once a child element closes, so attribute tags must come before
      // child elements.
      if (!attributesAllowed) {
        WSEMessage e = new WSEError("9913", Integer.toString(
            documentLocator.getLineNumber()), localName);
        throw new SAXException(e.getLocalizedMessage(), e);
      }

      // ---- Find the attribute requested.

      PolicyAttribute pa = null;
      // An attribute name the parent does not have is reported with the same code as a misplaced
      // one.
      try {
        pa = ((PolicyElement) parent).getAttribute(localName);
      } catch (WSEMessage e1) {
        WSEMessage e = new WSEError("9913", Integer.toString(
            documentLocator.getLineNumber()), localName);
        throw new SAXException(e.getLocalizedMessage(), e);
      }
      // Attribute tags must follow the parent's attribute index order; an equal index is allowed,
      // e.g. after index 3 another index 3 passes as a repeat while index 2 is rejected.
      if (lastAttribute != null && pa.getIndex() < lastAttribute.getIndex()) {
        WSEMessage e = new WSEError("9913", Integer.toString(
            documentLocator.getLineNumber()), localName);
        throw new SAXException(e.getLocalizedMessage(), e);
      }
      elementStack.push(pa);
      // lastAttribute survives only when the same attribute repeats, which is how
      // setAttributeValue detects a second value.
      if (pa != lastAttribute)
        lastAttribute = null;
      attributeValue = "";

    }
  }

  public void endElement(String namespaceURI, String localName, String rawName)
      throws SAXException {
    if (stopTagDepth >= 0 && elementStack.size() == stopTagDepth) {
      // End tag of the skipped stop tag; nothing was pushed for it.
      stopTagDepth = -1;
      return;
    }
    Object obj = elementStack.pop();
    if (obj == null) {
      WSEMessage e =
          new WSEError("9914", Integer.toString(documentLocator.getLineNumber()), localName);
      throw new SAXException(e.getLocalizedMessage(), e);
    }
    // Closing an attribute tag checks its name, commits its collected text and remembers it, so an
    // immediate repeat of the same tag counts as a further value.
    if (obj instanceof PolicyAttribute) {
      PolicyAttribute pa = (PolicyAttribute) obj;
      if (!localName.equals(pa.getName())) {
        WSEMessage e = new WSEError("9915", Integer.toString(
            documentLocator.getLineNumber()), localName, pa.getName());
        throw new SAXException(e.getLocalizedMessage(), e);
      }
      setAttributeValue(pa, attributeValue);
      lastAttribute = pa;
    } else {
      PolicyElement pe = (PolicyElement) obj;
      if (!localName.equals(pe.getType())) {
        WSEMessage e = new WSEError("9915", Integer.toString(
            documentLocator.getLineNumber()), localName, pe.getType());
        throw new SAXException(e.getLocalizedMessage(), e);
      }

      // Initialize element if it has special outer tags, like
      // <Prefetch> data </Prefetch>

      if (attributeValue.length() > 0 && pe.attributeCount() == 1
          && pe.maxChildCount() == 0
          && pe.isOneAttributeXMLOptimizationAllowed()
          && !(pe.getAttributeAt(0) instanceof PolicyMultiAttribute)) {
        // Text written directly inside an element with exactly one non-multi attribute and no
        // possible children becomes the value of attribute 0; non-fatal errors from setting it are
        // dropped, as for children.
        try {
          pe.getAttributeAt(0).setValueInternal(attributeValue);
        } catch (WSEMessage e) {
          // Only fatal errors are reported; others are ignored.

          if (e instanceof WSEFatalError) {
            WSEMessage e1 = new WSEError("9901", Integer.toString(
                documentLocator.getLineNumber()), e
                .getLocalizedMessageWithoutId());
            throw new SAXException(e1.getLocalizedMessage(), e1);
          }
        }
      }

      // Extra checks
      if (!tolerateWarnings) {
        // In strict mode each element is checked as soon as it closes, after
        // updateStateNextLevel(null); a non-empty list with severity state above 2 aborts,
        // reported with the first error's text.
        pe.updateStateNextLevel(null);
        PolicyErrorList warnList = pe.checkCorrectness();
        if (!warnList.isEmpty() && warnList.getSeverityState() > 2) {
          WSEMessage e = new WSEError("9901", Integer.toString(
              documentLocator.getLineNumber()), warnList.firstError()
              .getLocalizedMessageWithoutId());
          throw new SAXException(e.getLocalizedMessage(), e);
        }
      }

      // After a child element closes, its parent accepts no more attribute tags; only the next
      // element start sets the flag true again.
      attributesAllowed = false;
    }
  }

  /**
   * SAX may deliver one text run in several calls, so text is appended to attributeValue rather
   * than assigned.
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    String theData = new String(ch, start, length);

    Object obj = elementStack.peek();
    if (obj instanceof PolicyAttribute) {
      attributeValue += theData;
    } else {
      PolicyElement pe = (PolicyElement) obj;
      if (pe.attributeCount() == 1
          && pe.maxChildCount() == 0
          && pe.isOneAttributeXMLOptimizationAllowed()
          && !(pe.getAttributeAt(0) instanceof PolicyMultiAttribute)) {
        // This element probably has a special optimization in the schema
        // like <Classification importance="...">classtag</Classification>
        attributeValue += theData;
      } else {
        // Only whitespace is allowed as element content here.
        for (int i = 0; i < theData.length(); i++) {
          // Any other element may contain only whitespace between its tags; the first
          // non-whitespace character aborts the parse.
          if (!Character.isWhitespace(theData.charAt(i))) {
            WSEMessage e = new WSEError("9906", Integer.toString(
                documentLocator.getLineNumber()), pe.getType());
            throw new SAXException(e.getLocalizedMessage(), e);
          }
        }
      }
    }
  }

  private void setAttributeValue(PolicyAttribute pa, String theData)
      throws SAXException {
    try {
      // A repeat (the same attribute closed twice in a row) is only allowed for a
      // PolicyMultiAttribute, which takes the further value through addValue; otherwise the value
      // goes through setValueInternal.
      if (pa == lastAttribute) {
        if (!(pa instanceof PolicyMultiAttribute)) {
          WSEMessage e = new WSEError("9905", Integer.toString(
              documentLocator.getLineNumber()), pa.getName());
          throw new SAXException(e.getLocalizedMessage(), e);
        }
        ((PolicyMultiAttribute) pa).addValue(theData);
      } else {
        pa.setValueInternal(theData);
      }
    } catch (WSEMessage e) {
      // Only fatal errors are reported; others are ignored.

      if (e instanceof WSEFatalError) {
        // Non-fatal value errors are dropped and parsing continues; only a WSEFatalError aborts.
        WSEMessage e1 = new WSEError("9900", Integer.toString(
            documentLocator.getLineNumber()), e.getLocalizedMessageWithoutId());
        throw new SAXException(e1.getLocalizedMessage(), e1);
      }
    }
  }

  /**
   * Whitespace the parser marks as ignorable never reaches characters and so never counts as
   * content.
   */
  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException {
    // Ignored
  }

  /**
   * An entity the parser did not expand aborts the parse instead of losing its text.
   */
  public void skippedEntity(String name) throws SAXException {
    WSEMessage e =
        new WSEError("9904", Integer.toString(documentLocator.getLineNumber()), name);
    throw new SAXException(e.getLocalizedMessage(), e);
  }

  /**
   * Processing instructions are not accepted anywhere in a document.
   */
  public void processingInstruction(String target, String data)
      throws SAXException {
    WSEMessage e = new WSEError("9903", Integer.toString(documentLocator.getLineNumber()));
    throw new SAXException(e.getLocalizedMessage(), e);
  }

  /**
   * Prefix mappings need no tracking because startElement receives each element's resolved
   * namespace URI.
   */
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    // Ignored
  }

  public void endPrefixMapping(String prefix) throws SAXException {
    // Ignored
  }

  // ========================================================================
  // Implementation of ErrorHandler

  public void warning(SAXParseException exception) throws SAXException {
    // Even parser warnings abort the parse; they are wrapped as WSEWarning but still thrown, as
    // are recoverable errors below.
    WSEMessage e = new WSEWarning("9902", Integer.toString(exception.getLineNumber()), exception.getLocalizedMessage());
    throw new SAXException( e.getLocalizedMessage(),e);
  }

  public void error(SAXParseException exception) throws SAXException {
    WSEMessage e = new WSEError("9901", Integer.toString(exception.getLineNumber()), exception.getLocalizedMessage());
    throw new SAXException(e.getLocalizedMessage(), e);
  }

  public void fatalError(SAXParseException exception) throws SAXException {
    WSEMessage e = new WSEFatalError("9900", Integer.toString(exception.getLineNumber()), exception.getLocalizedMessage());
    throw new SAXException(e.getLocalizedMessage(), e);
  }

}
