/*
 * Declares a single permission-name string constant, C2D_MESSAGE, inside a nested permission
 * class.
 */
package com.lanreRen.pintxopotelite;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.example.pintxopote.permission.C2D_MESSAGE";
	}
}
