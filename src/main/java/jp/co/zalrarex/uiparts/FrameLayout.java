/*
 * Lays out a container's children in one line, side by side for COLS or stacked for ROWS. Each
 * child's size along that line comes from a spec string given when it is added: a plain number is
 * pixels, "n%" is a share of the inner size, "n*" is n weights of what the other children leave,
 * and a blank spec means "*". calcUnitValue first finds the pixels per weight. layoutContainer
 * then places the children in container order, gives the last one whatever space is left and
 * raises every size to at least MIN.
 */
package jp.co.zalrarex.uiparts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.util.Hashtable;

public class FrameLayout implements LayoutManager
{
	
	public final static int COLS = 0;	
	public final static int ROWS = 1;	
	public final static int MIN = 16;	
	protected int m_orientation;
	/**
	 * Maps each component to its spec string; a component with no entry is treated as "*".
	 */
	protected Hashtable m_compTable;

	
	public FrameLayout(int orient)
	{
		m_orientation = orient;
		m_compTable = new Hashtable();
	}

	public void addLayoutComponent(String spec, Component comp)
	{
		if (spec == null || spec.length() == 0)
			spec = "*";

		m_compTable.put(comp, spec);
	}

	/**
	 * Returns pixels per weight: fixed and percent sizes, each floored at MIN, come off the total,
	 * and the rest is divided by the sum of the weights. Width 600 with "100", "25%", "2*" and "*"
	 * leaves 600 - 100 - 150 = 350 for 3 weights, giving 116.
	 */
	private int calcUnitValue(Container parent, int totalValue) {
		int unitValue = 0;
		int remainValue = totalValue;

		int n = parent.getComponentCount();
		for (int i = 0; i < n; ++i) {
			Component comp = parent.getComponent(i);
			Object spec = m_compTable.get(comp);
			if (spec == null)
				spec = "*";

			int    sysvalue = 0;
			int    subvalue = getInfoValue(spec.toString());

			switch (getInfoCategory(spec.toString())) {
			case 1:	
				sysvalue = totalValue * subvalue / 100;
				if (sysvalue < MIN)
					sysvalue = MIN;

				remainValue -= sysvalue;
				break;

			case 2:	
				unitValue += subvalue;
				break;

			case 0:
			case -1:
				sysvalue = subvalue;
				if (sysvalue < MIN)
					sysvalue = MIN;

				remainValue -= sysvalue;
				break;
			}
		}

		// With no weighted child there is nothing to share, and returning 0 avoids dividing by
		// zero; a negative remainder gives a negative unit, whose sizes layoutContainer later
		// lifts to MIN.
		if (unitValue == 0)
			return 0;
		else
			return (remainValue / unitValue);
	}

	
	/**
	 * Classifies a spec by its first non-digit: 2 for "*", 1 for "%", -1 for any other character
	 * or a blank string, and 0 when every character is a digit.
	 */
	private int getInfoCategory(String s) {
		if (s == null)
			return -1;

		s = s.trim();
		if (s.length() == 0)
			return -1;

		for (int i = 0; i < s.length(); ++i) {
			char ch = s.charAt(i);
			if (ch == '*')
				return 2;
			if (ch == '%')
				return 1;
			if (ch < '0' || ch > '9')
				return -1;
		}
		return 0;
	}


	
	/**
	 * Reads the leading digits as a decimal number, and a spec starting with "*" counts as weight
	 * 1: "*" gives 1, "2*" gives 2, "25%" gives 25 and "12px" gives 12.
	 */
	private int getInfoValue(String s) {
		if (s == null)
			return 0;

		s = s.trim();
		if (s.length() == 0)
			return 0;

		int value = 0;
		for (int i = 0; i < s.length(); ++i) {
			char ch = s.charAt(i);
			if (ch == '*') {
				if (i == 0)
					value = 1;

				break;
			}
			if (ch == '%') {
				break;
			}
			if (ch < '0' || ch > '9') {
				
				break;
			}

			
			value = value * 10 + (ch - '0');
		}
		return value;
	}


	
	public int getOrientation() {
		return m_orientation;
	}

	public void layoutContainer(Container parent)
	{
		// Holds the AWT tree lock so the child list and sizes don't change while bounds are set.
		synchronized (parent.getTreeLock()) {
			Insets  insets = parent.getInsets();
			Dimension size = parent.getSize();
			int          n = parent.getComponentCount();

			int width  = size.width  - (insets.left + insets.right);
			int height = size.height - (insets.top  + insets.bottom);

			int unitValue;
			int sysvalue;
			int subvalue;
			int percent;

			int x = insets.left;
			int y = insets.top;

			switch (m_orientation) {
			case COLS:
				unitValue = calcUnitValue(parent, width);

				for (int i = 0; i < n; ++i) {
					Component comp = parent.getComponent(i);
					Object spec = m_compTable.get(comp);
					if (spec == null)
						spec = "*";

					sysvalue = 0;
					subvalue = getInfoValue(spec.toString());
					switch (getInfoCategory(spec.toString())) {
					case 1:	
						percent = subvalue;

						
						sysvalue = width * percent / 100;
						break;
					case 2:	
						sysvalue = unitValue * subvalue;
						break;
					case 0:	
					// An unrecognised spec such as "12px" uses its leading digits as pixels; one
					// with no leading digits, such as "abc", gets 0 and then MIN.
					case -1:
						sysvalue = subvalue;
						break;
					}

					
					// The last child takes the rest of the line, which also absorbs rounding: in
					// the 600-wide example the "*" child gets 600 - 482 = 118 instead of 116.
					if (i == n - 1)
						sysvalue = width + insets.left - x;
					
					// This floor is applied after the last-child rule, so when earlier children
					// use up the line the last child still gets MIN and runs past the edge.
					if (sysvalue < MIN)
						sysvalue = MIN;

					comp.setBounds(x, y, sysvalue, height);
					x += sysvalue;
				}
				break;

			case ROWS:
				unitValue = calcUnitValue(parent, height);

				for (int i = 0; i < n; ++i) {
					Component comp = parent.getComponent(i);
					Object spec = m_compTable.get(comp);
					if (spec == null)
						spec = "*";

					sysvalue = 0;
					subvalue = getInfoValue(spec.toString());
					switch (getInfoCategory(spec.toString())) {
					case 1:	
						percent = subvalue;

						
						sysvalue = height * percent / 100;
						break;
					case 2:	
						sysvalue = unitValue * subvalue;
						break;
					case 0:	
					case -1:
						sysvalue = subvalue;
						break;
					}

					
					if (i == n - 1)
						sysvalue = height + insets.top - y;

					
					if (sysvalue < MIN)
						sysvalue = MIN;

					comp.setBounds(x, y, width, sysvalue);
					y += sysvalue;
				}
				break;
			}
		}
	}

	/**
	 * Demo window with four columns, the last of which is a nested panel holding four rows with
	 * the same specs.
	 */
	public static void main(String args[]) {
		Frame f = new Frame("FrameLayout Testing...");

		Panel p1 = new Panel(new FrameLayout(FrameLayout.COLS));
		Panel p2 = new Panel(new FrameLayout(FrameLayout.ROWS));

		
		f.setLayout(new BorderLayout());
		f.add(p1, BorderLayout.CENTER);

		
		Label l1 = null;
		p1.add("100", l1 = new Label("１００"));
		l1.setBackground(new Color(192, 192, 255));

		Label l2 = null;
		p1.add("25%", l2 = new Label("２５％"));
		l2.setBackground(new Color(192, 255, 192));

		Label l3 = null;
		p1.add("2*", l3 = new Label("２＊"));
		l3.setBackground(new Color(255, 192, 192));

		p1.add("*", p2);

		
		Label l4 = null;
		p2.add("100", l4 = new Label("１００"));
		l4.setBackground(new Color(255, 192, 255));

		Label l5 = null;
		p2.add("25%", l5 = new Label("２５％"));
		l5.setBackground(new Color(255, 255, 192));

		Label l6 = null;
		p2.add("2*", l6 = new Label("２＊"));
		l6.setBackground(new Color(192, 255, 255));

		Label l7 = null;
		p2.add("*", l7 = new Label("＊"));
		l7.setBackground(new Color(192, 192, 192));

		f.pack();
		f.setSize(640, 480);
		f.show();
	}

	/**
	 * Both size hints are zero, so pack gives no useful size; the demo sets the frame size
	 * afterwards.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock()) {
			return new Dimension(0, 0);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock()) {
			return new Dimension(0, 0);
		}
	}

	public void removeLayoutComponent(Component comp)
	{
		m_compTable.remove(comp);
	}

	
	public void setOrientation(int orient) {
		m_orientation = orient;
	}
}
