/*
 * Shortens GridBagConstraints setup to one expression: the constructors set the cell and an
 * optional span, and setAnchor returns the same object so the call can be chained into add.
 */
package com.obmerex.liana.clientSideTool;

import java.awt.GridBagConstraints;

/**
 * GridBagConstraints的简便写法：构造时给出所在的格和所占的格数，setAnchor返回自身，可直接传给add
 */
public class GBC extends GridBagConstraints {
	private static final long serialVersionUID = 1L;

	public GBC(int gridx, int gridy) {
		this.gridx = gridx;
		this.gridy = gridy;
	}

	public GBC(int gridx, int gridy, int gridwidth, int gridheight) {
		// The two-argument constructor leaves the span at the GridBagConstraints default of one
		// cell each way.
		this(gridx, gridy);
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
	}

	public GBC setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}
}
