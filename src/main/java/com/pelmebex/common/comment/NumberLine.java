package com.pelmebex.common.comment;

import java.util.ArrayList;

/**
 * One line of predicted numbers (red or blue balls) and those of them the draw hit.
 */
public class NumberLine {

	public ArrayList numbers = new ArrayList();
	public ArrayList hitNumbers = new ArrayList();
	public boolean isRed;
}
