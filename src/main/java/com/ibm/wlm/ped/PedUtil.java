package com.ibm.wlm.ped;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * <b>PedUtil</b> static helper methods.
 */

public final class PedUtil {
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Only its Class is used, so getResource resolves names relative to this package unless they
     * start with "/".
     */
    private static PedUtil highlander = new PedUtil(); // single instance used for resource lookup

    /**
     * Finds a resource with a given name. If no resource with this name is found, a file URL for the name is
     * returned instead.
     * @param fileName Resource file, path relative to the class of the package
     * @return URL the URL for the resource or file, or null if no URL could be created
     */
    public static URL resolveFilePath(String fileName) {
        URL fileNameAsUrl = highlander.getClass().getResource(fileName);
        // A name not found as a resource becomes a file URL as given. Existence is not checked, so
        // a non-null result may point to no file.
        if (fileNameAsUrl == null) {
            try {
                fileNameAsUrl = new URL("file", "", fileName);
            } catch (MalformedURLException e) {
                // The stack trace is printed and null is returned.
                e.printStackTrace();
            }
        }
        return fileNameAsUrl;
    }

    /**
     * Gets a string for the given key from the applications resource bundle.
     * @param name The key for the desired string
     * @return The string for the given key, or a notice if it is not available
     */
    public static final String getApplResourceString(String name) {
        try {
            // A missing key yields readable notice text instead of an exception. A null name still
            // throws NullPointerException from the bundle.
            return Ped.resources.getString(name);
        } catch (MissingResourceException e) {
            return "Application resource '" + name + "' not available";
        }
    }

    /**
     * Create a keystroke from the string stored under the given resource key.
     * @param name resource key of the keystroke description
     * @return the created keystroke, or null if the description cannot be parsed
     */
    public static final KeyStroke getKeyStroke(String name) {
        // For a missing resource the notice text is parsed, which is no keystroke description, so
        // null comes back.
        return KeyStroke.getKeyStroke(getApplResourceString(name));

    }

    /**
     * Helper method.
     * Write all KeyBindings of a component to stdout.
     * @param component the component whose bindings are printed
     * @param allkeys if true, then print keys from parent input maps too
     */
    public static final void printKeyBindings(JComponent component, boolean allkeys) {
        System.out.println("Key bindings " + component.getClass().getName() + ":");
        InputMap inputMap;
        KeyStroke[] mapKeys;

        // getInputMap creates an empty map when none exists, so printing can add maps to the
        // component.
        inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        mapKeys = allkeys ? inputMap.allKeys() : inputMap.keys();
        // keys() can return null for a map without bindings, and the section is then skipped.
        // allKeys() also includes the parent maps.
        if (mapKeys != null) {
            System.out.println(" WHEN_IN_FOCUSED_WINDOW bindings ->");
            for (int i = 0; i < mapKeys.length; i++) {
                System.out.println("  " + mapKeys[i]);
            }
            System.out.println("<- WHEN_IN_FOCUSED_WINDOW bindings");
            System.out.println();
        }

        inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
        mapKeys = allkeys ? inputMap.allKeys() : inputMap.keys();
        if (mapKeys != null) {
            System.out.println(" WHEN_FOCUSED bindings ->");
            for (int i = 0; i < mapKeys.length; i++) {
                System.out.println("  " + mapKeys[i]);
            }
            System.out.println("<- WHEN_FOCUSED bindings");
            System.out.println();
        }

        inputMap = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        mapKeys = allkeys ? inputMap.allKeys() : inputMap.keys();
        if (mapKeys != null) {
            System.out.println(" WHEN_ANCESTOR_OF_FOCUSED_COMPONENT bindings ->");
            for (int i = 0; i < mapKeys.length; i++) {
                System.out.println("  " + mapKeys[i]);
            }
            System.out.println("<- WHEN_ANCESTOR_OF_FOCUSED_COMPONENT bindings");
            System.out.println();
        }
    }

    /**
     * Converts to readable label
     * @param token original name
     * @return label
     */
    public static final String convertToLabel(String token) {
        // result buffer
        StringBuffer sb = new StringBuffer();

        // last is the start of the word not yet appended. A word is cut before the upper-case
        // letter that precedes a lower-case one, so an upper-case run stays whole: "HTMLReport"
        // gives "HTML Report".
        int last = 0;
        boolean upperFlag = false;
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if (Character.isUpperCase(c) && !upperFlag) {
                upperFlag = true;
            } else if (Character.isLowerCase(c) && upperFlag) {
                if (last != 0) sb.append(" ");
                // No cut is made when the new word would start before index 2, so "aBc" and "ABc"
                // come back unchanged.
                if (i - 2 > 0) {
                    sb.append(token.substring(last, i - 1));
                    last = i - 1;
                }
                upperFlag = false;
            }
        }
        // Letter case is not changed: "serviceDefinition" gives "service Definition". An empty
        // token gives "", and a null one throws.
        if (last != 0) sb.append(" ");
        sb.append(token.substring(last, token.length()));

        return sb.toString();
    }

}
