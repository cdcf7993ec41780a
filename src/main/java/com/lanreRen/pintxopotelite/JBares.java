package com.lanreRen.pintxopotelite;

import java.util.ArrayList;

/**
 * The bars of a neighbourhood, in the order the database returns them.
 */
public class JBares extends ArrayList<JBar> {
	private static final long serialVersionUID = 1L;
}
