package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * Rows of values read through a cursor.
 */
public interface BOResultSet {
	Object getRow();
	void addLine(Object[] set);
	String getStringValue(int idx_col);
	boolean fetch(int idx_line);
	boolean next();
	void resetPosition();
	int getRowCount();
}
