/*
 * Holds this package's fully qualified custom permission names as string constants, grouped in the
 * nested permission class so code can refer to them.
 */
package com.belvirio.swing.db1582281b49e4da89237d9d9df912853;

/**
 * Wrapper class that exposes the Manifest attributes.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.belvirio.swing.db1582281b49e4da89237d9d9df912853.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE = "com.belvirio.swing.db1582281b49e4da89237d9d9df912853.permission.RECEIVE_ADM_MESSAGE";
	}
}
