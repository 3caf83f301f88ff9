/*
 * Starts the editor and tracks all of its top-level editor frames. The constructor runs a fixed
 * startup sequence, and any failed step shows a dialog and ends the process with its own exit
 * code. The sequence is: load resources, refuse a second instance, redirect console output to a
 * fresh trace file, load properties and profiles, mark this instance active, set up shared Swing
 * state, then open the first frame. A property in the log file records whether an instance is
 * active. It is written true once startup checks pass and false when deletePedFrame closes the
 * last frame, just before exit. Frames share one clipboard element and one file chooser held here.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyConstant;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ServiceClasses;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class Ped
{
    static String copyright()
    { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

    public static final boolean NO_INTERNAL_FRAME = false;
    public static final boolean IS_INTERNAL_FRAME = true;

    private static final boolean TRACE_FILE   = true;

    // list of shown PedFrames
    public Vector<PedFrame> pedFrames;

    /**
     * One copied policy element is shared by all frames, so a copy in one frame can be pasted in
     * another.
     */
    PolicyElement clipboard;
    /**
     * Kept invisible and used only as the owner of startup error dialogs.
     */
    Splash flash;
    /**
     * Stamps trace lines; set to GMT in the constructor so times do not depend on the local zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final File outF  = new File(System.getProperty("user.home")+File.separator+".WSETrace");
    public static final File lfile = new File(System.getProperty("user.home")+File.separator+".WSELock");
    /**
     * Holds the "active" property that the single-instance check reads at startup.
     */
    public static final File pfile = new File(System.getProperty("user.home")+File.separator+".WSELog");

    public static Properties pedLog = new Properties();
    /**
     * Read from the working directory; if it is missing or unreadable, startup exits with code 7.
     */
    public static final File pedPropertyFile  = new File(System.getProperty("user.dir")+File.separator+"WSE.properties");
    public static Properties pedProperties = new Properties();

    public FtpConnectionsFrame ftpConnectionsFrame = null;
    public FtpProfilesFrame ftpProfilesFrame = null;
    public PreferencesFrame preferencesFrame = null;
    public HelpFrame aboutPanelDialog = null;
    public JFileChooser fileChooser = null;
    
    
    /**
     * Static, so other classes can read Ped.resources after the constructor has loaded it.
     */
    public static ResourceBundle resources = null;

    public Ped(String filename, boolean internalFrame)
    {
	
        PolicyConstant.init();
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        clipboard = null;
	pedFrames = new Vector<PedFrame>();

        flash = new Splash();
        flash.setVisible(false);
	String resFile = "WSEResources";
	try
	{
	    // If no bundle matches the default locale, English (UK) is tried next. If that fails too,
	    // the process exits with code 3 before any later step runs.
	    resources = ResourceBundle.getBundle(resFile, Locale.getDefault());
	}
	catch (MissingResourceException e)
	{
	    try
	    {
		resources = ResourceBundle.getBundle(resFile, Locale.UK);
	    }
	    catch (MissingResourceException e1)
	    {
		JOptionPane.showMessageDialog(flash, "File " + resFile + "_en.properties not found!", "WLM Service Definition Editor", JOptionPane.ERROR_MESSAGE);
		System.exit(3);
	    }
	}

        // Another running instance, or one that ended without resetting it, leaves "active" set to
        // true; this start then exits with code 4. A read error skips the check.
        if (pfile.exists())
	{
	    try
	    {
		InputStream propIn = new FileInputStream(pfile);
                pedLog.load(propIn);
                propIn.close();
                String active = pedLog.getProperty("active", "false");
                if ( active.equals("true" ) )
                {
                    JOptionPane.showMessageDialog(flash, Ped.resources.getString("SecondInstance"), "WLM Service Definition Editor", JOptionPane.ERROR_MESSAGE);
                    System.exit(4);
                }
	    }
	    catch (IOException e) {}
        }
        // Registered only after the check, so a refused second start leaves the running one's file.
        pfile.deleteOnExit();
      
      
       // generate a new trace file
       if (outF.exists())
       {
           // Each run starts with an empty trace file; if the old one cannot be deleted, the
           // process exits with code 5.
           if (!outF.delete())
	   {
	       JOptionPane.showMessageDialog(flash, Ped.resources.getString("Trace_file_delete_error"), "WLM Service Definition Editor", JOptionPane.ERROR_MESSAGE);
               System.exit(5);
           }
       }
       
       try
       {
           // createNewFile returns false if the file already exists, and this is turned into the
           // same code-5 failure.
           if (!outF.createNewFile()) throw new IOException("Trace file creation failed");
       } catch (IOException e)
       {
	   JOptionPane.showMessageDialog(flash, Ped.resources.getString("Trace_file_create_error"), "WLM Service Definition Editor", JOptionPane.ERROR_MESSAGE);
           System.exit(5);
       }
       
       try
       {
           // From here on, every System.out and System.err print in the program, including stack
           // traces, goes into the trace file as UTF-8.
           PrintStream outS = new PrintStream(outF, "UTF8");
           System.setOut(outS);
           System.setErr(outS);
       }
       catch  (Exception e)
       {
	   JOptionPane.showMessageDialog(flash, Ped.resources.getString("Trace_file_access_error"), "WLM Service Definition Editor" , JOptionPane.ERROR_MESSAGE);
	    System.exit(5);
      }
      System.out.println("WLM Service Definition Editor 1.1.1  [" + dateFormat.format(new Date()) + "]");
      System.out.println(System.getProperty("java.vendor") + "  "  + System.getProperty("java.version") + "  " + System.getProperty("java.class.version"));
      System.out.println(System.getProperty("os.name") + "  "  + System.getProperty("os.version"));
      
      try
      {
          InputStream propIn = new FileInputStream(pedPropertyFile);
          pedProperties.load(propIn);
          propIn.close();
      }
      catch (Exception e)
      {
	  JOptionPane.showMessageDialog(flash, Ped.resources.getString("Ped_file_error"), "WLM Service Definition Editor", JOptionPane.ERROR_MESSAGE);
          System.exit(7);
      }

      // check for existence of profile file
      try
      {
	  // Failure to load the profiles ends startup with code 8.
	  PedConstant.profileManager.loadProfiles();
      }
      catch (IOException e)
      {
	  JOptionPane.showMessageDialog(flash , Ped.resources.getString("Profile_file_error"), "WLM Service Definition Editor", JOptionPane.ERROR_MESSAGE);
	  System.exit(8);
      }
      

      // Marked active only after all fatal startup checks have passed, so a start refused earlier
      // does not set the flag.
      write_log("true");

      // for service definition as default
      SimpleFileFilter fileFilter = new SimpleFileFilter(new String[] { "xml"}, "WLM Service Definitions (*.xml)");
      
      // initialize file chooser for all Ped frames
      fileChooser = new JFileChooser(System.getProperty("user.dir"));
      fileChooser.setName("fileChooser");
      fileChooser.setMultiSelectionEnabled(false);
      // The one chooser is shared by all frames, so its folder and filter carry over between them.
      fileChooser.addChoosableFileFilter(fileFilter);
      // since Java 7 adding a filter no longer selects it while "All Files" is in the list
      fileChooser.setFileFilter(fileFilter);
      
      // set ToolTip delay for whole Application to 60 seconds
      ToolTipManager ttM = ToolTipManager.sharedInstance();
      ttM.setDismissDelay(60000);
      
      
      // set max number of service classes
      String maxSC = pedProperties.getProperty("max_service_classes");
      // An absent property keeps the ServiceClasses default. For example, "250" sets the limit to
      // 250, while "abc" only logs a message and keeps the default.
      if (maxSC != null)
      {
          int max;
          try
          {
              max = Integer.parseInt(maxSC);
              ServiceClasses.maxNumServiceClasses = max;
              System.out.println("Maximum number of service classes has been set to " + maxSC + ".");
          }
          catch (NumberFormatException e)
          {
              System.out.println("Value of property 'max_service_classes' is not valid.");
          }
      }

	// The constructor sleeps for two seconds on its own thread before the first frame is created.
	try { Thread.sleep(2000); } catch (InterruptedException e) {} // Wait for two seconds
	
      // A null filename opens an empty frame; otherwise the file is loaded into it.
      newPedFrame(filename, internalFrame);
      flash.setVisible(false);
   }
    
    //************************************************************************
    
    void newPedFrame(String filename, boolean internalFrame)
    {
        boolean firstFrame = true;


	// firstFrame stays true only while no frame exists, so only with 0 frames the new frame
	// gets true.
	if (pedFrames.size() > 0)
	    firstFrame = false;
        
 	PedFrame pf = new PedFrame(this, null, firstFrame);
        pedFrames.add(pf);

   	// The frame is already registered in pedFrames before loading starts.
   	if (filename != null)
	    pf.load_action(filename);
      
    } // newPedFrame
    
    //************************************************************************
    
    static void write_log(String active)
    {
        // Rewrites the whole log file with every property in pedLog. Write errors are ignored, so
        // a failed write leaves the old flag in place.
        try
        {
            pedLog.setProperty("active", active);
            OutputStream propOut = new FileOutputStream(pfile);
            pedLog.store(propOut, "Log");
            propOut.close();
        }
        catch (FileNotFoundException e) {}
        catch (IOException e) {}
    }

    //************************************************************************
    
    void deletePedFrame(PedFrame pf)
    {
        // Removes the frame from the list before disposing it, so the size check below counts only
        // frames still open.
        pedFrames.remove(pf);
        pf.setVisible(false);
        pf.dispose();

        if (pedFrames.size() == 0)
        {
            // Clears the active flag so that the next start passes the single-instance check, then
            // ends the process.
            write_log("false");
            System.out.println("EXIT(0)  ["+dateFormat.format(new Date())+"]");
            System.exit(0);
        }

    } // deletePedFrame

    //************************************************************************

    boolean lastFrame()
    {
          // Returns true when one frame or none is left.
          if (pedFrames.size() > 1)
            return (false);
        else
            return (true);
    }

    
   //************************************************************************

    public PolicyElement getClipboard()
    {
        return clipboard;
    }

    /** Set clipboard with copied PolicyElement object.
     * Called from EditTable.
     */
    public void setClipboard(PolicyElement pe)
    {
        // Stores the given object itself; later changes to it are visible through getClipboard.
        clipboard = pe;
    }    

  //************************************************************************

    /** Revisite interactions of all EditorWindows
     *
     */    
    public void revisiteInteraction()
    {
        // Each frame is asked in turn to refresh its interaction state.
        Iterator<PedFrame> iter = pedFrames.iterator();
        while (iter.hasNext())
        {
            PedFrame pedFrame = iter.next();
            pedFrame.revisiteInteraction();
        }
    }    

   //************************************************************************

    /** Exit program if all EditorWindows can be closed.
     *
     */
    public void exit()
    { 
        int length = pedFrames.size();
        // Walks backwards so that, if closing a frame removes it from pedFrames, the indices still
        // to be visited stay valid. Closing the last frame ends the process through
        // deletePedFrame.
        for (int i = length-1; i > -1 ; i--)
        {
            PedFrame pedFrame = pedFrames.get(i);
            pedFrame.close_action(true);
        }
    }

   //************************************************************************

    public Vector<PedFrame> getPedFrames()
    {
        // Returns the live list, so changes made by callers affect the frame tracking above.
        return pedFrames;
    }
    
    public void setPedFrames(Vector<PedFrame> pedFrames)
    {
        this.pedFrames = pedFrames;
    }

   //************************************************************************

    public static void main(String[] args)
    {
       
       // default language is English
        Locale.setDefault(Locale.ENGLISH);
 	String filename = null;
   	// Only the first argument is used, and any further arguments are ignored.
   	if (args.length > 0)
            filename = args[0];
	// The first argument, if given, is a file to load in the first frame. The windows are built
	// on the event thread; built beside it, layout and document locks could deadlock.
	final String file = filename;
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			new Ped(file, NO_INTERNAL_FRAME);
		}
	});
     }

} // Ped
