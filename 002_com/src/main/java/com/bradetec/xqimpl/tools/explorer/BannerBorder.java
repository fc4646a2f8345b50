package com.bradetec.xqimpl.tools.explorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A replacement for javax.swing.border.TitledBorder that paints the title
 * in its own color over a rounded, shaded banner.
 */
public class BannerBorder extends AbstractBorder
{

    //
    // Fields
    //

    protected String title;
    protected Border border;
    protected int titleJustification;
    protected Font titleFont;
    protected Color titleColor;

    /**
     * Reused across paint calls, so one border instance is not safe to paint from two threads at
     * once.
     */
    private Point textLoc = new Point();


    //
    // Static Constants
    //

    /**
     * Indicates the default justification is used in
     * laying out the title text.
     */
    public static final int DEFAULT_JUSTIFICATION = 0;

    /**
     * Indicates the title text should be left-justified.
     */
    public static final int LEFT = 1;

    /**
     * Indicates the title text should be placed at the center
     * of the border.
     */
    public static final int CENTER = 2;

    /**
     * Indicates the title text should be right-justified.
     */
    public static final int RIGHT = 3;

    /**
     * Indicates the title text should be placed at the
     * beginning of the border, as defined by the component orientation.
     */
    public static final int LEADING = 4;

    /**
     * Indicates the title text should be placed at the
     * end of the border, as defined by the component orientation.
     */
    public static final int TRAILING = 5;

    /**
     * Gap in pixels between the component bounds and the banner; applied on every side.
     */
    protected static final int EDGE_SPACING = 2;
    /**
     * Extra padding in pixels above the title baseline and inside each inset.
     */
    protected static final int TEXT_SPACING = 2;
    /**
     * Horizontal distance in pixels from the banner edge to left- or right-justified text.
     */
    protected static final int TEXT_INSET_H = 5;


    //
    // Constructors
    //

    /**
     * Constructs a BannerBorder given its title.
     * Uses default values from the current Border.
     *
     * @param title  The title the border should display.
     */
    public BannerBorder(String title) {
	this.title = title;
	this.border = null;
	this.titleFont = null;
	this.titleColor = null;
        setTitleJustification(LEFT);
    }


    //
    // Painting Methods
    //

    /**
     * Paints the border for the specified component
     * with the specified position and size.
     * @param c  the component for which this border is being painted
     * @param g  the paint graphics
     * @param x  the x position of the painted border
     * @param y  the y position of the painted border
     * @param width  the width of the painted border
     * @param height  the height of the painted border
     */
    public void paintBorder(Component c, Graphics g, int x, int y,
			    int width, int height) {
        // Falls back to the UIManager default, so this is null only when the look and feel defines
        // no TitledBorder border.
        Border border = getBorder();

        // With no title, only the wrapped border is painted; no banner is drawn.
        if ((getTitle() != null) && !getTitle().equals("")) {
            Rectangle bounds = new Rectangle(x + EDGE_SPACING,
                                             y + EDGE_SPACING,
                                             width  - (EDGE_SPACING * 2),
                                             height - (EDGE_SPACING * 2));
            Insets borderInsets;
            int    ascent;
            int    stringWidth;
            int    justification;
            Font   font;
            Color  color;
            FontMetrics fm;

             // Saved so the caller's font and color can be restored once the title is drawn.
             font = g.getFont();
             color = g.getColor();

            g.setFont(getFont(c));
            fm = g.getFontMetrics();
            ascent = fm.getAscent();
            stringWidth = fm.stringWidth(getTitle());

            if (border != null) {
                borderInsets = border.getBorderInsets(c);
            } else {
                borderInsets = new Insets(0, 0, 0, 0);
            }

            // Compute the y coordinate of the title.
            textLoc.y = bounds.y + borderInsets.top + ascent + TEXT_SPACING;

            // Determine how to lay out the title in relation to the border.
            justification = getTitleJustification();
            // LEADING, TRAILING and DEFAULT are resolved to LEFT or RIGHT here, so the switch
            // below sees only LEFT, RIGHT or CENTER.
            if (_isLeftToRight(c)) {
                if (justification == LEADING ||
                    justification == DEFAULT_JUSTIFICATION) {
                    justification = LEFT;
                } else if (justification == TRAILING) {
                    justification = RIGHT;
                }
            } else {
                if (justification == LEADING ||
                    justification == DEFAULT_JUSTIFICATION) {
                    justification = RIGHT;
                } else if (justification == TRAILING) {
                    justification = LEFT;
                }
            }

            // Compute the x coordinate of the title.
            switch (justification) {
            case LEFT:
                textLoc.x = bounds.x + TEXT_INSET_H + borderInsets.left;
                break;

            case RIGHT:
                textLoc.x = bounds.x + bounds.width - (stringWidth + TEXT_INSET_H +
                                                    borderInsets.right);
                break;

            case CENTER:
                // A title wider than the bounds gives a negative offset and draws left of
                // bounds.x.
                textLoc.x = bounds.x + ((bounds.width - stringWidth) / 2);
                break;
            }

            // Draw background and the text corresponding to the laid out values.
            if (border != null) {
                // Banner height runs from the top of bounds to the baseline plus spacing, e.g. 17
                // - 2 + 2 + 2 gives 19.
                int titleHeight = textLoc.y - bounds.y + EDGE_SPACING + TEXT_SPACING;
            	// The banner is drawn before the text so the text stays on top; the wrapped border
            	// itself is not painted when there is a title.
            	paintSurround(c, g, bounds.x, bounds.y, bounds.width, titleHeight);
        	}

            g.setColor(getTitleColor());
            g.drawString(getTitle(), textLoc.x, textLoc.y);
            g.setFont(font);
            g.setColor(color);
        } else {
            if (border != null) {
                border.paintBorder(c, g, x, y, width, height);
            }
        }
    }


    /**
     * Paints the rounded, shaded background behind the title
     * with the specified position and size.
     * @param c  the component for which this border is being painted
     * @param g  the paint graphics
     * @param x  the x position of the painted area
     * @param y  the y position of the painted area
     * @param width  the width of the painted area
     * @param height  the height of the painted area
     */
    private void paintSurround(Component c, Graphics g, int x, int y,
			    int width, int height) {
        Color color;

        color = g.getColor();

        // Fill: two 10x10 quarter arcs for the rounded top corners, a rectangle for the body and a
        // strip between the arcs.
        g.setColor(new Color(233, 243, 255));

        g.fillArc(x, y, 10, 10, 180, -90);
        g.fillRect(x, y + 5, width - 1, height - 5);
        g.fillArc(x + width - 1 - 10, y, 10, 10, 90, -90);
		g.fillRect(x + 5, y , width - 1 - 10, 5);
        
        // Outline: left edge, rounded top and right edge; the bottom edge is left open.
        g.setColor(Color.LIGHT_GRAY);
        
        g.drawLine(x, y + 5, x , y + height - 1);
        
        g.drawArc(x, y, 10, 10, 180, -90);
        g.drawLine(x + 5, y, x + width - 1 - 5, y);
        g.drawArc(x + width - 1 - 10, y, 10, 10, 90, -90);
		g.drawLine(x + width - 1, y + 5, x + width - 1, y + height - 1);

        g.setColor(color);
    }


    //
    // Sizing Methods
    //

    /**
     * Returns the insets of this border.
     * @param c  the component for which this border insets value applies
     */
    public Insets getBorderInsets(Component c)       {
        // A fresh Insets per call, so callers may modify the result.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     * @param c  the component for which this border insets value applies
     * @param insets the object to be reinitialized
     */
    public Insets getBorderInsets(Component c, Insets insets)       {
        int     descent = 0;
        // Used only when no font metrics are available for the component.
        int     ascent = 16;
        int     height = 16;
        FontMetrics fm;
        Border  border =  getBorder();

        if (border != null) {
            // AbstractBorder fills the given insets in place; other borders return a new Insets
            // that is copied here.
            if (border instanceof AbstractBorder) {
                ((AbstractBorder)border).getBorderInsets(c, insets);
            } else {
                Insets i = border.getBorderInsets(c);

                insets.top = i.top;
                insets.right = i.right;
                insets.bottom = i.bottom;
                insets.left = i.left;
            }
        } else {
            insets.bottom = 0;
            insets.right = 0;
            insets.top = 0;
            insets.left = 0;
        }

        // Spacing is added on top of the wrapped border's insets on all four sides.
        insets.left += EDGE_SPACING + TEXT_SPACING;
        insets.right += EDGE_SPACING + TEXT_SPACING;
        insets.top += EDGE_SPACING + TEXT_SPACING;
        insets.bottom += EDGE_SPACING + TEXT_SPACING;

        // Without a component or title, no room is reserved for text.
        if (c == null || getTitle() == null || getTitle().equals("")) {
            return insets;
        }

        fm = c.getFontMetrics(getFont(c));
        if (fm != null) {
            descent = fm.getDescent();
            ascent = fm.getAscent();
            height = fm.getHeight();
        }

        // Reserves the full text height plus spacing above the content, e.g. ascent 12 + descent 3
        // + 2 adds 17.
        insets.top += ascent + descent + TEXT_SPACING;

        return insets;
    }

    /**
     * Returns whether or not the border is opaque.
     * If the border is opaque, it must fill in every pixel and paintBorder must fill in every pixel.
     */
    public boolean isBorderOpaque() { return false; }


    //
    // Accessors
    //

    /** Returns the border title string. */
    public String getTitle() { return title; }

    /**
     * Returns the title's border.
     * If no border has been set, returns the current border defaults
     * from the UIManager.
     */
    public Border getBorder() {
        Border border = this.border;
        if (border == null) {
            border = UIManager.getBorder("TitledBorder.border");
        }
        return border;
    }

    /** Returns the justification for the text that is displayed in the title. */
    public int getTitleJustification() { return titleJustification; }

    /**
     * Returns the title's font.
     * If no font has been set, returns the current font defaults
     * from the UIManager
     */
    public Font getTitleFont() {
        Font titleFont = this.titleFont;
        if (titleFont == null) {
            titleFont = UIManager.getFont("TitledBorder.font");
        }

        // Default to bold
        return titleFont.deriveFont(Font.BOLD);
    }

    /**
     * Returns the title's color.
     * If no color has been set, returns the current color
     * from the UIManager.
     */
    public Color getTitleColor() {
        Color color = this.titleColor;
        if (color == null) {
            color = UIManager.getColor("TitledBorder.titleColor");
        }
        return color;
    }


    //
    // Mutators
    //

    /** Sets the border title to the specified value. */
    public void setTitle(String title) { this.title = title; }
    /**
     * Sets the title's border.  If <code>border</code> is null, the border will
     * be set to the current <code>TitledBorder</code> default, which can be
     * obtained with <code>getBorder</code>.
     */
    public void setBorder(Border border) { this.border = border; }

    /**
     * Sets the title to be left-justified, right-justified, centered, or
     * placed at the default location.
     */
    public void setTitleJustification(int titleJustification) {
        // ensure that newly set title justification is one of the allowed values.
        switch (titleJustification) {
        case DEFAULT_JUSTIFICATION:
        case LEFT:
        case CENTER:
        case RIGHT:
        case LEADING:
        case TRAILING:
            this.titleJustification = titleJustification;
	    break;

        default:
	    throw new IllegalArgumentException(titleJustification + " is not a valid title justification.");
        }
    }

    /**
     * Sets the title's font.  If <code>font</code> is null, the border will
     * be set to the current <code>TitledBorder</code> default, which can be
     * obtained with <code>getTitleFont</code>.
     */
    public void setTitleFont(Font font) { this.titleFont = font; }

    /**
     * Sets the title's color.  If <code>color</code> is null, the color
     * will be set to the current <code>TitledBorder</code> default, which can be
     * obtained with <code>getTitleColor</code>.
     */
    public void setTitleColor(Color color) { this.titleColor = color; }


    /**
     * Returns the minimum dimensions this border requires
     * in order to fully display the border and title.
     */
    public Dimension getMinimumSize(Component c) {
        // Get the insets.
	Insets insets = getBorderInsets(c);

        // Create a minimum size based on the insets. Default minimum
        // dimension is <0,0>, insets > 0 increase width and height.
        Dimension minSize = new Dimension(insets.right + insets.left,
				          insets.top + insets.bottom);
        
        // Get the width of the title and increment the minimum width.
        FontMetrics fm = c.getFontMetrics(getFont(c));
        // Requires a non-null component and title; the width adds the title's pixel width to the
        // horizontal insets.
        minSize.width += fm.stringWidth(getTitle());

        return minSize;
    }

    /**
     * Get the font to use for the border title
     */
    protected Font getFont(Component c) {
        Font font;

        // getTitleFont only returns null from a subclass override; the component font and then
        // Dialog 12 follow as fallbacks.
        if ((font = getTitleFont()) != null) {
            return font;
        } else if (c != null && (font = c.getFont()) != null) {
            return font;
        } else {
            return new Font("Dialog", Font.PLAIN, 12);
        }
    }

    private boolean _isLeftToRight(Component c) {
        // Requires a non-null component.
        return c.getComponentOrientation().isLeftToRight();
    }
}
