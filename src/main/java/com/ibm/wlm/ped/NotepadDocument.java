package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;
import com.ibm.wlm.sld.Note;
import com.ibm.wlm.sld.Notes;

import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Table notepad document.
 *
 */

public class NotepadDocument extends PlainDocument implements ChangeListener
{
    static String copyright()
    { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

    private JTextArea textField;
    private Notes notes;
    private boolean modifying;
    private String errorMsg ;
    private PedFrame pedFrame;

    /**
     * Requires non-null notes and a non-null text area. Registers as listener and colors the text
     * area from the current notes.
     */
    public NotepadDocument(Notes newNotes, JTextArea newTextArea, PedFrame frame)
    {

        super();
        textField = newTextArea;
        notes= newNotes;
        pedFrame = frame;
        // listener of change events
        notes.addChangeListener(this, 5);
        modifying = false;
        updateStatus(null);
    }

    /**
     * Leaves notes and text area null until setNotes supplies them.
     */
    public NotepadDocument()
    {
        // empty constructor
        notes = null;
        textField = null;
        modifying = false;
        errorMsg = null;
    }

    public void setNotes(Notes newNotes, JTextArea newTextArea)
    {
        // remove old listener
        cleanup();

        textField = newTextArea;
        notes = newNotes;
        // new listener
        notes.addChangeListener(this, 5);
        updateStatus(null);
    }

    public void cleanup()
    {
        // remove old listener
        if (notes != null)
        {
            notes.removeChangeListener(this);
        }
    }


    public String getStatus()
    {
        return(errorMsg);
    }

    /**
     * updateStatus runs first so that errorMsg holds the new message before it reaches the status
     * line.
     */
    private void updateDisplay(WSEMessage message)
    {
        updateStatus(message);
        pedFrame.setStatusLine(errorMsg);        
    }

    private void updateStatus(WSEMessage message)
    {
        // get first error message and get SeverityState 
        // severity: 0 none, 1 information, 2 warning, 3 error
        int rc = 0;

        // With a message, its class picks the severity. With null, the notes' own first error and
        // severity state are used, which requires notes to be set.
        if (message != null)
        {
            errorMsg = message.getLocalizedMessageWithoutId();
            if (message instanceof WSEError)
            {
                rc = 3;
            }
            else if (message instanceof WSEWarning)
            {
                rc = 2;
            }
            else if (message instanceof WSEInformation)
            {
                rc = 1;
            }
        }
        else
        {
            errorMsg = notes.firstErrorMessage();
            rc = notes.getSeverityState();
        }

        // set color of cell
        switch (rc)
        {
            // Information and no message share the normal background. Only warnings and errors
            // recolor it.
            case 0:
                textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
                break;
            case 1:
                textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
                break;                
            case 2:
                textField.setBackground(PedConstant.WARNING_COLOR);
                break;
            case 3:
                textField.setBackground(PedConstant.ERROR_COLOR);
                break;
            default:
                textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
                break;
        }

    } // updateStatus




    /** State of the document has changed. Update text field.
     *
     */
    public void stateChanged(ChangeEvent evt)
    {
        // Skips events fired while this document writes to the notes itself, so a rebuild does not
        // overwrite an edit midway.
        if (!modifying)
        {
            try
            {
                // Calls the superclass methods so that rebuilding from the notes does not write
                // back to them. When there are no notes, fetchText returns null, and inserting
                // null leaves the document empty.
                super.remove(0, getLength());
                super.insertString(0, fetchText(), null);
                updateStatus(null);
            }
            catch (Exception ex)
            {
                System.out.println("NotepadDocument: stateChanged: " + ex);
            }
        }
    } // stateChanged


    /** Override standard insert method to send to policy.
     * @exception BadLocationException    invalid insert location
     */
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        modifying = true;
        
        // The full resulting text is built and stored to the notes before the document changes.
        // For example, inserting "X" at 1 into "abc" stores "aXbc".
        String tstr = "";
        int l = getLength();
        if (offset > l)
        {
            throw new BadLocationException("AttributeDocument: Bad insert location", offset);
        }
        // build string with insert
        if (offset > 0)
        {
            tstr = getText(0, offset);
        }
        tstr = tstr + text;
        if (offset < l)
        {
            tstr = tstr.concat(getText(offset, l - offset));
        }

        checkStoreText(tstr);

        // update view display, by adding string to document
        // ChangeListeners are informed
        super.insertString(offset, text, attributes);        
        // update the display
        updateDisplay(null);
        
        modifying = false;
    } // insertString

                  

    /** Override standard remove method to send to policy.
     * @exception BadLocationException    invalid remove location
     */
    public void remove(int offset, int length) throws BadLocationException
    {
        modifying = true;
        
        String tstr = "";
        int l = getLength();
        // Removing 3 characters at offset 2 from "abcdef" gives eo 5 and stores "ab" + "f" =
        // "abf".
        int eo = offset + length;
        // A zero-length removal changes nothing, so the notes are left alone.
        if (length == 0)
        {   // nothing to delete in our case
            super.remove(offset, length);
            modifying = false;
            return;
        }
        if (offset >= l)
        {
            throw new BadLocationException("AttributeDocument: Bad remove location", offset);
        }
        if (offset > 0)
        {
            tstr = getText(0, offset);
        }
        if (eo < l)
        {
            tstr = tstr.concat(getText(eo, l - eo));
        }

        checkStoreText(tstr);

        // update view display, by removing string from document
        super.remove(offset, length);        
        // update the display
        updateDisplay(null);
        
        modifying = false;
    } // remove


    /** Get policy text to display.
     * @return   policy text
     */
    public String fetchText()
    {
        if( notes == null || notes.childCount() == 0)
            return null;
        
        return(notes.getText());
    }


    /** Check composite string to ensure that it doesn't violate policy.
     *  It mustn't have more than 500 note entries,
     *  and no such entry must exceed 80 characters.
     *
     * @param text   Notes text
     * @return Text to be written to notes object
     */
    public String checkStoreText(String text)
    {
        int countBackslash = 0;
        int indexOld =0;
        int index = -1;
        int storedLines = 0;
        
        if (text == null || text.length() == 0)
        {
            notes.removeAllChildren();
            return "";
        }

        // Terminating the last line lets the loop below treat every line alike.
        if (text.charAt(text.length() - 1) != '\n')
        {
            text = text + '\n' ;
        }


        while (indexOld < text.length() )
        {            
            index = text.indexOf("\n", indexOld);

            // A line over 80 characters is stored in 80-character pieces, so 200 characters become
            // 80, 80 and 40. A newline is inserted after each piece, so the line's end index moves
            // one to the right.
            while (index - indexOld > 80 && countBackslash < 500)
            {
                // test for too long line
                // if line too long, split into two and save one
                storeLine(text.substring(indexOld, indexOld+80), ++storedLines);

                String _text = text;
                text = _text.substring(0,indexOld+80).concat("\n".concat(_text.substring(indexOld+80) ) );
                // "down" the line
                indexOld = indexOld + 80  + 1;
                index++;
                countBackslash++;
            }

            // do not use more than allowed number of indexs for policy
            if (++countBackslash > 500)
            {
                // Stored lines are counted, split pieces included. Once the count passes 500, a
                // status message is shown and the remaining text is not stored.
                pedFrame.setStatusLine("6000", Integer.toString(500));
                break;
            }

            // store line
            storeLine(text.substring(indexOld, index), ++storedLines);

            indexOld = index +1;
        } // while

        // remove surplus notes from the end so that removals do not shift pending indices
        for (int i = notes.childCount() - 1; i >= storedLines; i--)
        {
            try
            {
                // Entries at or beyond storedLines are left over from earlier, longer text.
                notes.removeChildWithPartialCheck(notes.getChildAt(i));
            } catch (WSEMessage msg) {} // impossible
        }

        // The returned text includes the newlines inserted when splitting.
        return text;
    } // checkStoreText

    /** Stores a line from the Notepad
     *
     */
    private boolean storeLine(String line, int lineNumber)
    {
        // lineNumber is 1-based. An existing note at lineNumber - 1 is overwritten, otherwise a
        // new note is appended. Without notes, the line counts as stored.
        if (notes == null)
        {
            return(true);
        }
        if (notes.childCount() >= lineNumber)
        {
            try
            {
                Note n = notes.getNoteAt(lineNumber-1);
                n.setText(line);
            } catch (WSEMessage msg) {} // must not happen!!
        }
        else
        {
            try
            {
                Note n = new Note();
                n.setText(line);
                notes.addChild(n);
            } catch (WSEMessage msg)
            {
                // Returns false when the notes reject a new child.
                return(false);
            }
        }
        
        return(true);
    }


    /** Replace text in notepad view.
     */
    public boolean replaceText(String txt)
    {
        try
        {
            // The old text is removed through the superclass so the notes are untouched. The
            // insert below then rewrites the notes from txt alone, and an empty txt clears them.
            if (getLength() > 0)
            {
                super.remove(0, getLength());
            }
            insertString(0, txt, null);
            return(true);
        }
        catch (Exception e)
        {
            System.out.println("Exception: AttributeDocument.replaceText: " + e);
            return(false);
        }
    }


} // NotepadDocument
