/*
 * Holds permission name constants, grouped in a nested class, for code that checks or requests
 * them.
 */
package com.torrono.sammu;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.torrono.grtwo.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE="com.torrono.sammu.permission.JPUSH_MESSAGE";
	}
}
