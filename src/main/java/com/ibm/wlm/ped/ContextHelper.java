package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 
 * This class provides access to all context help texts of the policy editor.
 */
public final class ContextHelper {
	
	static String copyright(){return "\n\nLicensed Materials - Property of Acme Ltd.\nPackage: com.ibm.wlm\n(C) Copyright Acme Ltd. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; }
	
	/**
	 * ContextHelper is a singleton
	 */
	private static ContextHelper contextHelper=null;

	static Class pedFrameClass;

	private ContextHelper() {
		super();
	}

	/**
	 * return instance of singleton class 
	 */
	public static synchronized ContextHelper getInstance()
	throws FileNotFoundException,
	IOException,
	ParserConfigurationException,
	SAXException,
	NullPointerException {
		// Runs once under the class lock; later calls return the same instance without reloading.
		if (contextHelper == null ) {
			// load the HelpTexts from the xml file
			Document document = load();
			helps = parse(document);
			contextHelper = new ContextHelper();
		}
		return contextHelper;
	}

	private static Document load()
	throws FileNotFoundException,
	IOException,
	ParserConfigurationException,
	SAXException,
	NullPointerException {

		//	open stream to xml file
		InputStream inStream = null;
		String helpPath;
		// Resolved relative to the PedFrame class's package; e.g. language "de" gives
		// help/de/HelpText.xml.
		helpPath = "help/" + Locale.getDefault().getLanguage();
		String helpURL = helpPath + "/" + "HelpText.xml";
		
		Class cl = pedFrameClass;
		if (cl == null) {
			try {
				cl = Class.forName( "com.ibm.wlm.ped.PedFrame");
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError( e.getMessage());
			}
			pedFrameClass = cl;
		}
		
		URL url = cl.getResource(helpURL);		

		// A missing resource makes getResource return null and openStream throw; any failure here
		// retries with help/en, and if that also fails the exception reaches the caller.
		try {	// If the help text in the current language is not found, open the English version.
			inStream = url.openStream();
		}
		catch (Exception e) {
			helpPath = "help/en";
			helpURL = helpPath + "/" + "HelpText.xml";
			
			Class c = pedFrameClass;
			if (c == null) {
				try {
					c = Class.forName( "com.ibm.wlm.ped.PedFrame");
				} catch(ClassNotFoundException e1) {
					throw new NoClassDefFoundError( e1.getMessage());
				}
				pedFrameClass = c;
			}
			
			url = c.getResource(helpURL);		

			inStream = url.openStream();
		}
		InputSource inSource = new InputSource(inStream);
		try {

			//	setup DocumentBuilderFactory
			DocumentBuilderFactory factory;
			factory = DocumentBuilderFactory.newInstance();
			// Needed so getLocalName returns the names compared in parse and getChildNodes; without it
			// they are null.
			factory.setNamespaceAware(true);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			//	setup DocumentBuilder
			DocumentBuilder docBuilder;
			docBuilder = factory.newDocumentBuilder();
			//	load and parse the xml file with the HelpTexts
			Document document;
			document = docBuilder.parse(inSource);
			return document;
		} finally {
			inStream.close();
		}
	}

	private static HashMap helps = null;

	/** 
	 * Parse the given document and update the HelpTexts list.
	 */
	private static HashMap parse(Document document) {
		HashMap helps = new HashMap();

		final String SLMHELPTEXTDOCUMENT = 
			"HelpTexts";
		final String HELPTEXTELEMENT = 
			"HelpText";
		final String HELPTEXTELEMENT_KEY_ATTRIBUTE = 
			"Key";
		
		Element element;
		element = document.getDocumentElement();
		if (element.getLocalName().equals(SLMHELPTEXTDOCUMENT)) {
		
			Node[] helpNodes;
			helpNodes = getChildNodes(element, HELPTEXTELEMENT);
			for (int i = 0; i < helpNodes.length; i++) {
				Node node;
				node = helpNodes[i];
				
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element current;
					current = (Element) node;
					
					// process help text
					String key = current.getAttribute(HELPTEXTELEMENT_KEY_ATTRIBUTE);
					// The first child node is taken as the text, so it must come first in each
					// HelpText element. A repeated key overwrites the earlier one.
					String value = node.getChildNodes().item(0).getNodeValue();
					helps.put( key, value);
				}
			}
		}
		// A document with no HelpText entries is reported as a NullPointerException with a
		// localized message.
		if( helps.isEmpty()==true) {
			throw new NullPointerException( PedUtil.getApplResourceString( "Help_Texts_empty"));
		}
		
		return helps;
	}

	/** 
	 * Get all direct children of a given Node with the given
	 * localName, in document order.
	 * @param root root node - elements below this will be returned
	 * @param localName tagname - only elements with this tagname will be returned
	 */
	private static Node[] getChildNodes(Node root,
			String localName) {
		List nodes = new ArrayList();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node current = children.item(i);
			
			String local;
			local = current.getLocalName();
			
			// Text and whitespace nodes have no local name and are skipped.
			if (local!=null) { 
				if ( local.equals( localName)) {
					nodes.add(current);
				}
			}
		}
		return (Node[]) nodes.toArray(new Node[nodes.size()]);
	}
	
	/**
	 * Returns null for an unknown key but "" after a load or parse failure, which getHelpText
	 * treats as found.
	 */
	private static String helpText( String key) {
		String helpText="";
		try {
			contextHelper = getInstance();
			helpText = (String) helps.get( key);
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ParserConfigurationException e) {
			e.printStackTrace();
		} catch(SAXException e) {
			e.printStackTrace();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
		return helpText;
	}

	
	/**
	 * Return help text string of valid object key.
	 * @param key A valid object
	 * Return null if no help exists.
	 */
	public static String getHelpText(Object key) {
		String helpString=null;
		if (key instanceof PolicyElement) {
			PolicyElement pe = (PolicyElement) key;
			helpString = helpText( pe.getType());
			if (helpString==null) {
				helpString = getHelpText( pe.getParent());
			}
			return helpString;
		}
		if (key instanceof PolicyAttribute) {
			PolicyAttribute pa = (PolicyAttribute)key;
			helpString = helpText( pa.getParent().getType() + "_" + pa.getName());
			if (helpString==null) {
				helpString = getHelpText(pa.getParent());
			}
			return helpString;
		}
		if (key instanceof String) {
			String s = (String) key;
			helpString = helpText(s);
			return helpString;
		}
		return helpString;
	}
	
}
