// Stand-in for the model-objects GUI library (modelobjects.layout): lays components out in partitions along one
// axis (vertical when the first argument is true, else horizontal). The spec gives one entry per partition:
// "p" takes the preferred size, "r" shares what is left. More components than partitions wrap onto further
// lines (rows, or columns when vertical), each line as high (wide) as its largest component.
package modelobjects.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.StringTokenizer;

public class PartitionLayout implements LayoutManager
{
    private final boolean vertical;
    private final boolean[] resizable;
    private final int mainGap;
    private final int crossGap;
    private final String name;

    public PartitionLayout(boolean vertical, String spec, int gap)
    {
        this(vertical, spec, gap, gap, 0, null);
    }

    /**
     * @param hgap space between components across, @param vgap space between them down,
     * @param separators not drawn by this stand-in, @param name names the layout in toString
     */
    public PartitionLayout(boolean vertical, String spec, int hgap, int vgap, int separators, String name)
    {
        this.vertical = vertical;
        StringTokenizer st = new StringTokenizer(spec, ", ");
        resizable = new boolean[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++)
        {
            resizable[i] = st.nextToken().toLowerCase().startsWith("r");
        }
        this.mainGap = vertical ? vgap : hgap;
        this.crossGap = vertical ? hgap : vgap;
        this.name = name;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    private int main(Dimension d)
    {
        return vertical ? d.height : d.width;
    }

    private int cross(Dimension d)
    {
        return vertical ? d.width : d.height;
    }

    private Component[] visible(Container parent)
    {
        java.util.List list = new java.util.ArrayList();
        Component[] all = parent.getComponents();
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].isVisible())
            {
                list.add(all[i]);
            }
        }
        return (Component[])list.toArray(new Component[list.size()]);
    }

    /** [0] = preferred main size of each partition, [1] = cross size of each line. */
    private int[][] sizes(Component[] comps, boolean minimum)
    {
        int n = Math.max(1, resizable.length);
        int lines = (comps.length + n - 1) / n;
        int[] parts = new int[n];
        int[] crossSizes = new int[lines];
        for (int i = 0; i < comps.length; i++)
        {
            Dimension d = minimum ? comps[i].getMinimumSize() : comps[i].getPreferredSize();
            parts[i % n] = Math.max(parts[i % n], main(d));
            crossSizes[i / n] = Math.max(crossSizes[i / n], cross(d));
        }
        return new int[][] { parts, crossSizes };
    }

    private Dimension layoutSize(Container parent, boolean minimum)
    {
        int[][] s = sizes(visible(parent), minimum);
        int m = 0;
        for (int i = 0; i < s[0].length; i++)
        {
            m += s[0][i] + (i > 0 ? mainGap : 0);
        }
        int c = 0;
        for (int i = 0; i < s[1].length; i++)
        {
            c += s[1][i] + (i > 0 ? crossGap : 0);
        }
        Insets in = parent.getInsets();
        return vertical ? new Dimension(c + in.left + in.right, m + in.top + in.bottom)
                        : new Dimension(m + in.left + in.right, c + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public void layoutContainer(Container parent)
    {
        Component[] comps = visible(parent);
        int n = Math.max(1, resizable.length);
        int[][] s = sizes(comps, false);
        int[] parts = s[0];
        Insets in = parent.getInsets();
        Dimension size = parent.getSize();
        int mainAvail = (vertical ? size.height - in.top - in.bottom : size.width - in.left - in.right)
                        - mainGap * (n - 1);
        int crossAvail = vertical ? size.width - in.left - in.right : size.height - in.top - in.bottom;

        int fixed = 0;
        int resizables = 0;
        for (int i = 0; i < n; i++)
        {
            if (i < resizable.length && resizable[i])
            {
                resizables++;
            }
            else
            {
                fixed += parts[i];
            }
        }
        int[] widths = new int[n];
        int extra = Math.max(0, mainAvail - fixed);
        for (int i = 0; i < n; i++)
        {
            boolean r = i < resizable.length && resizable[i];
            widths[i] = r ? extra / resizables : parts[i];
        }
        int lines = s[1].length;
        int crossPos = vertical ? in.left : in.top;
        for (int line = 0; line < lines; line++)
        {
            int lineSize = lines == 1 ? crossAvail : s[1][line];
            int mainPos = vertical ? in.top : in.left;
            for (int i = 0; i < n; i++)
            {
                int idx = line * n + i;
                if (idx >= comps.length)
                {
                    break;
                }
                if (vertical)
                {
                    comps[idx].setBounds(crossPos, mainPos, lineSize, widths[i]);
                }
                else
                {
                    comps[idx].setBounds(mainPos, crossPos, widths[i], lineSize);
                }
                mainPos += widths[i] + mainGap;
            }
            crossPos += lineSize + crossGap;
        }
    }

    public String toString()
    {
        return "PartitionLayout[" + (name == null ? "" : name) + (vertical ? ",vertical" : ",horizontal") + "]";
    }
}
