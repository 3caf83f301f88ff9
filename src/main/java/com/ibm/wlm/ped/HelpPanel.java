/*
 * Shows the help as a split pane, with a tree of help pages on the left and a read-only HTML view
 * on the right. Selecting a tree node loads that node's page through valueChanged and displayURL.
 * Clicking an ordinary link does not load the page directly. Instead it looks up the tree node
 * whose URL equals the link and selects it, and that selection drives the normal tree path. Each
 * page URL is resolved once, when its BookInfo is built, from a language-specific help folder with
 * an English fallback. The tree is flat: one introduction root with nine child pages.
 */
package com.ibm.wlm.ped;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HelpPanel extends JPanel implements TreeSelectionListener, HyperlinkListener
{
    static String copyright()
    { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }


   private JEditorPane htmlPane;
   private JTree tree;
   private DefaultMutableTreeNode top;

   public HelpPanel(PedFrame frame)
   {
       // Create a tree that allows one selection at a time.
       super(new GridLayout(1, 0));


       // Must run before the JTree is built, because top stays null until createNodes fills it.
       createNodes();
       tree = new JTree(top);
       // Single selection guarantees that getLastSelectedPathComponent in valueChanged names the
       // one node to display.
       tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
       tree.addTreeSelectionListener(this);

       JScrollPane treeView = new JScrollPane(tree);

        //Create the html viewing pane.
       htmlPane = new JEditorPane();
       htmlPane.setEditable(false);
       htmlPane.setPreferredSize(new Dimension(400, 500));
       htmlPane.addHyperlinkListener(this);

       // Shows the introduction page at startup; this only works after htmlPane has been created
       // above.
       displayURL(top);

       JScrollPane htmlView = new JScrollPane(htmlPane);

       // Add the scroll panes to a split pane.
       JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
       splitPane.setLeftComponent(treeView);
       splitPane.setRightComponent(htmlView);

       Dimension minimumSize = new Dimension(100, 50);
       htmlView.setMinimumSize(minimumSize);
       treeView.setMinimumSize(minimumSize);
       // The tree view starts 170 pixels wide, leaving about 530 of the preferred 700 for the
       // page.
       splitPane.setDividerLocation(170);
       splitPane.setPreferredSize(new Dimension(700, 500));

       add(splitPane);
   }
    /** Required by TreeSelectionListener interface. */
    public void valueChanged(TreeSelectionEvent e)
    {
        // This is null when the selection is cleared; displayURL ignores null.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

        displayURL(node);
    }

    /** Required by HyperlinkListener interface. */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Only clicks are handled; mouse-over enter and exit events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            JEditorPane pane = (JEditorPane) e.getSource();
            // Links aimed at HTML frames are passed to the document so that only the target frame
            // reloads.
            if (e instanceof HTMLFrameHyperlinkEvent)
            {
                HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
                HTMLDocument doc = (HTMLDocument)pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
            } else {
                // Selecting the matching node fires valueChanged, which loads the page. A link
                // whose URL matches no node therefore leaves the current page shown.
                try
                { updateTreeSelection(e.getURL());}
                catch (Throwable t)
                { t.printStackTrace(); }
            }
        }
    }


   /**
      Update the tree selection.

      @param url    URL whose tree node is to be selected
   */
    private void updateTreeSelection(URL url)
    {
        // This is a depth-first search from the root, and the first node with an equal URL wins.
        DefaultMutableTreeNode node = findNodeForURL(top, url);
        if( node != null)
        {
            // create TreePath which can be set to the tree as new Selection
            TreeNode[] pathNodes = node.getPath();
            TreePath path = new TreePath(pathNodes);

            tree.setSelectionPath(path);
        }
    }

   /**
      Search the tree for a specific URL and return the node.

      @param node   Node in tree to be checked for specified URL
      @param url    URL to find in tree
      @return DefaultMutableTreeNode    Node for URL specified. null if no node was found
   */
    private DefaultMutableTreeNode findNodeForURL(DefaultMutableTreeNode node, URL url)
    {
        // A node's own URL is tested before its children, so parents win over descendants with the
        // same URL.
        Object nodeInfo = node.getUserObject();
        if( nodeInfo instanceof BookInfo )
        {
            URL bookUrl = ((BookInfo)nodeInfo).bookURL;
            // A node whose page was not found has a null URL and never matches a link.
            if( bookUrl != null && bookUrl.equals(url) )
            {
                return node;
            }
        }

        for(int i=0; i<node.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            DefaultMutableTreeNode match = findNodeForURL(child, url);

            if( match != null)
                return match;
        }
        return null;
    }

   /*
       Holds the information needed for a tree node.
    */
   private class BookInfo
   {
       public String bookName;
       public URL bookURL;

       public BookInfo(String book, String filename)
       {
           bookName = book;

           // For example, under a German default locale this is help/de/Changes.html. The path is
           // relative, so getResource resolves it inside this class's package folder.
           String filePath = "help/" + Locale.getDefault().getLanguage() + "/" + filename;

           bookURL = com.ibm.wlm.ped.HelpPanel.class.getResource(filePath);
           if (bookURL == null)
           {
               // we need to load the english version
               filePath = "help/en/" + filename;
               // This can still be null if the English page is missing too; displayURL then shows
               // a not-found text instead of a page.
               bookURL = com.ibm.wlm.ped.HelpPanel.class.getResource(filePath);
           }
       }

       /**
        * JTree shows a node's label through its user object's toString, so this returns the book
        * name.
        */
       public String toString() { return bookName; }
   }

   /**
       Display the URL associated with the tree node.
   */
   private void displayURL(DefaultMutableTreeNode n)
   {
       // Returns when the tree selection has just been cleared.
       if (n==null)
           return;

       Object nodeInfo = n.getUserObject();
       if( !(nodeInfo instanceof BookInfo) )
           return;

       URL url = ((BookInfo)nodeInfo).bookURL;
       try
       {
           if (url != null)
           {
               // setPage loads the page and throws IOException if it cannot be read.
               htmlPane.setPage(url);
           }
           else
           {
               htmlPane.setText("File Not Found");
           }
       }
       catch (IOException e)
       {
           // The message goes to System.err, which Ped redirects into its trace file.
           System.err.println("Attempted to read a bad URL: " +  url);
       }
   }


    /**
       Build the initial help documentation tree.
    */
    private void createNodes()
    {
       // The root is the introduction page, and the children below appear in the tree in the order
       // they are added.
       top = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("introduction"), "Overview.html"));

       DefaultMutableTreeNode book = null;

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("changesSummary"), "Changes.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("editorWindow"), "EditorWindow.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("tableView"), "TableView.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("treeView"), "TreeView.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("printView"), "PrintView.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("printing"), "Printing.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("transferServiceDefinition"), "Transfer.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("firstSteps"), "FirstSteps.html"));
       top.add(book);

       book = new DefaultMutableTreeNode(new BookInfo(PedUtil.getApplResourceString("preferenceSettings"), "Preferences.html"));
       top.add(book);
    }



} // end of HelpPanel definition
