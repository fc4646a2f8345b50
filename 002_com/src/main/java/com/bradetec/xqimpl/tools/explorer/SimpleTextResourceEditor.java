package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.tools.XQResourceEditor;

import java.awt.Window;

import javax.naming.InitialContext;

/**
 * Edits a resource as plain text and returns the new contents, or null when nothing was accepted.
 */
public class SimpleTextResourceEditor extends XQResourceEditor
  {
  public Object editResource(String destination, Window window, InitialContext context) throws Exception
    {
    // get the resource
    String resource = getResourceContentsAsString(destination,context);
    // get a SimpleTextEditor
    SimpleTextEditor simpleTextEditor = SimpleTextEditor.getContentsEditor(resource,window);
    // no editor can be created for a parent that is neither a JFrame nor a JDialog
    if (simpleTextEditor == null)
      {
      return null;
      }
    // launch it
    simpleTextEditor.launchDialog();
    // if the user clicks the OK button, return the new resource contents
    // otherwise return null
    Object newResourceContents = null;
    if (simpleTextEditor.getAccepted())
      {
      newResourceContents = simpleTextEditor.getContents();
      }
    return newResourceContents;
    }
  }
