/*
 * Renders nodes of an artifact tree for an import view and shows each node's overwrite and ignore
 * flags in three ways: text colour, a bold font when a flag is set on the node itself, and a small
 * marker drawn over the node's base icon. getTreeCellRendererComponent and getIcon both read these
 * flags from the ArtifactTreeNode. getToolTipList adds the artifact type and the flag values to
 * the base tooltip lines. The marker icons hold no per-node state and are shared through static
 * fields by every renderer instance, while the two font fields are cached per instance on first
 * use.
 */
package com.bradetec.deploy.tools.gui.importer;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.tools.gui.common.ArtifactTreeCellRenderer;
import com.bradetec.deploy.tools.gui.common.ArtifactTreeNode;
import com.bradetec.deploy.tools.gui.common.ImageOverlayIcon;
import com.bradetec.deploy.tools.gui.common.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;

public class ImporterTreeCellRenderer extends ArtifactTreeCellRenderer
{
	/**
	 * Shared markers: the red circle marks overwritten nodes, the dark green square marks nodes
	 * that are neither ignored nor overwritten, and the white square is drawn together with the
	 * ignored overlay.
	 */
	private static final Icon RED_CIRCLE_ICON  = new RedCircleIcon();
	private static final Icon GREEN_SQUARE_ICON = new ColorSquareIcon(Color.green.darker());
	private static final Icon WHITE_SQUARE_ICON = new ColorSquareIcon(Color.white);

	/**
	 * Bold variant of m_oldFont, derived once, on the first node that has a local flag.
	 */
	private Font              m_localFont      = null;
	/**
	 * Font of the first rendered component, reapplied to restore the plain look on nodes without
	 * local flags.
	 */
	private Font              m_oldFont        = null;
	
	public ImporterTreeCellRenderer()
	{
	}

    protected List getToolTipList(ArtifactTreeNode node)
    {
    	List list = super.getToolTipList(node);
		list.add( formatToolTipText("Type", artifactToTypeString(node.getArtifact())) );		
    	// The root gets a single overwrite line marked as global. Other nodes get overwrite and
    	// ignore lines, each with " (Local)" appended when the flag is set on that node itself; an
    	// overwritten node flagged locally reads "Yes (Local)".
    	if (node.isRoot())
    	{
    		list.add( formatToolTipText("Overwrite", (toYesNoString(node.isOverwritten())+" (Global)")) );
    	}else
    	{
    		String strOverwrite = appendLocalString(toYesNoString(node.isOverwritten()), node.isOverwrittenLocal());
    		String strIgnore = appendLocalString(toYesNoString(node.isIgnored()), node.isIgnoredLocal());
    		list.add( formatToolTipText("Overwrite", strOverwrite) );
    		list.add( formatToolTipText("Ignore", strIgnore) );
    	}
    	return list;
    }	
    
    private String toYesNoString( boolean b )
    {
    	return b ? "Yes" : "No";
    }
	
    private String appendLocalString( String str, boolean local)
    {
    	return local ? (str+" (Local)") : str;
    }
    
	private String artifactToTypeString(IArtifact artifact)
	{
		StringBuilder sb = new StringBuilder();
		// A null artifact marks the tree's root. Directories read "Folder", and any other artifact
		// reads its display type followed by " Artifact".
		if (artifact == null)
		{
			sb.append("Root Folder");
		}else
		if (artifact.isDirectory())
		{
			sb.append("Folder");
		}else
		{
			sb.append(artifact.getDisplayType()).append(" Artifact");
		}
		return sb.toString();
	}
    
	public Component getTreeCellRendererComponent( JTree tree,
			                                       Object value,
			                                       boolean selected,
			                                       boolean expanded,
			                                       boolean isLeaf,
			                                       int rowNum,
			                                       boolean hasFocus )
	{
		Component renderer = super.getTreeCellRendererComponent(tree, value, selected, expanded, isLeaf, rowNum, hasFocus);
		// Assumes every tree value is an ArtifactTreeNode. Foreground precedence below is selected
		// (white), then ignored (gray), then overwritten (black); a node matching none of these
		// keeps whatever colour the base renderer set.
		ArtifactTreeNode node = (ArtifactTreeNode)value;

		// highlight the overwrite/ignore items
		if (selected)
		{
			renderer.setForeground(Color.WHITE);
		}else
		if (node.isIgnored())
		{
			renderer.setForeground(Color.GRAY);
		}else
		if (node.isOverwritten())
		{
			renderer.setForeground(Color.BLACK);
		}

		// A font set here stays on the returned JLabel, so the first font seen is kept as the
		// plain one and set again for nodes without a local flag; the cast assumes the base
		// renderer returns a JLabel.
		if (m_oldFont == null) m_oldFont = ((JLabel)renderer).getFont();
		if (node.isOverwrittenLocal() || node.isIgnoredLocal())
		{
			if (m_localFont == null) m_localFont = m_oldFont.deriveFont(Font.BOLD);
			((JLabel)renderer).setFont(m_localFont);
		}else
		{
			((JLabel)renderer).setFont(m_oldFont);
		}
		
		return renderer;
	}

	public Icon getIcon(ArtifactTreeNode node, boolean expanded)
	{
		Icon icon = super.getIcon(node, expanded);
		icon = new ImageOverlayIcon(icon);
		
		// The base icon is wrapped so that markers can be drawn over it, and exactly one marker
		// branch applies: ignored wins over overwritten, and every remaining node gets the green
		// square.
		if ( node.isIgnored() )
		{
			((ImageOverlayIcon)icon).addOverlay(WHITE_SQUARE_ICON);			
			((ImageOverlayIcon)icon).addOverlay(Resources.getIcon("overlay_ignored"));			
		}
		else if ( node.isOverwritten() )
		{
			((ImageOverlayIcon)icon).addOverlay(RED_CIRCLE_ICON);
		}
		else if ( !node.isOverwritten() )
		{
			((ImageOverlayIcon)icon).addOverlay(GREEN_SQUARE_ICON);
		}
		return icon;
	}
	
	//------------------------------------------------------------------------
	abstract static class TreeIcon implements Icon
	{
		public abstract Color getColor();
		
		protected abstract void draw( Graphics g, int x, int y, int width, int height );

		/**
		 * Icons are 16 by 16 pixels; width is taken from height, so the size is set in one place.
		 */
		public int getIconHeight()
		{
			return 16;
		}

		public int getIconWidth()
		{
			return getIconHeight();
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// The caller's colour is saved and restored so that draw may change it freely.
			Color oldColor = g.getColor();
			
			// size is 16/2 - 1 = 7, and the shape starts at x+1, y+8, which puts a 7-pixel marker
			// in the lower-left quarter of the 16-pixel icon.
			int size = getIconWidth() / 2 - 1;
			draw( g, x+1, y+getIconHeight()/2, size, size );
			
			g.setColor(oldColor);
		}
		
	}

	//------------------------------------------------------------------------
	static class ColorSquareIcon extends TreeIcon
	{
		private Color m_color;

		public ColorSquareIcon(Color color)
		{
			m_color = color;
		}

		public Color getColor()
		{
			return m_color;
		}

		protected void draw(Graphics g, int x, int y, int width, int height)
		{
			g.setColor(getColor());
			g.fillRect(x, y, width, height);

			g.setColor(SystemColor.controlShadow);
			// drawRect covers width+1 by height+1 pixels, so this 8 by 8 outline at x-1, y-1 spans
			// 9 pixels and frames the 7-pixel fill with one pixel on every side.
			g.drawRect(x-1, y-1, width+1, height+1);	
		}
		
	}

	//------------------------------------------------------------------------
	static class RedCircleIcon extends TreeIcon
	{
		public Color getColor()
		{
			return Color.RED;
		}

		protected void draw(Graphics g, int x, int y, int width, int height)
		{
			g.setColor(getColor());
			// Fill and outline use the same 8 by 8 bounds at x-1, y-1, so the outline lies on the
			// disc's edge rather than around it.
			g.fillOval(x-1, y-1, width+1, height+1);

			g.setColor(SystemColor.controlShadow);
			g.drawOval(x-1, y-1, width+1, height+1);
		}
		
	}

}
