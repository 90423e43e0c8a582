package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;

import java.util.Vector;

public class DefaultBOResultSet implements BOResultSet {
	
	 Vector set_lines = null;
	 /**
	  * The cursor starts before the first line, so fetch or next must be called before getRow or
	  * getStringValue.
	  */
	 int cursor=-1;
	 /**
	 * BOEResultSet constructor
	 *        empty BOEResultSet, grows as lines are added
	 */  
	public DefaultBOResultSet (){
		set_lines=new Vector(0);
	}
	/**
	 * BOEResultSet constructor
	 * @param nbline :  default BOEResultSet size  
	 */
	public DefaultBOResultSet (int nbline){
	   set_lines=new Vector(nbline);
	}
	
	 /**
	 * @return row results
	 */
	public Object getRow(){
		// Throws ArrayIndexOutOfBoundsException while the cursor is still -1.
		return  set_lines.elementAt(cursor);
	}	
	
	/**
	 * add result set
	 * @param set: result set 
	 */
	public void addLine(Object[] set){
		set_lines.addElement(set);
	}
	
	 /**
	 * Get a String value of a value column into current ResultSet
	 * 
	 * @param idx_col
	 * @return a String value of a value column
	 */
	public String getStringValue(int idx_col){
		 Object[] set=(Object[])set_lines.elementAt(cursor);
		 // A row shorter than the index yields null. For a 2-column row, idx_col 2 returns null.
		 if (set==null) return null;
		 else if (set.length<=idx_col) return null;
		 else return set[idx_col].toString();
		}
	 
	 /**
	 * Fetch a ResultSet
	 * @param idx_line
	 * @return false if idx_line is beyond the last ResultSet, else true
	 */
	public boolean fetch(int idx_line){
		if (idx_line>=set_lines.size()) return false;
	    cursor=idx_line;
	    return true;	
	} 
	 
	 /**
	 * fetch a sequent ResultSet
	 * @return if last ResultSet return false else return true
	 */
	public boolean next(){
		// On an empty set the cursor is -1 and -1+1 equals size 0, so this returns false at once.
		if ((cursor+1)==set_lines.size()) return false;
		cursor+=1;
		return true;
	}
			
	/**
	 * Reset cursor
	 *
	 */
	public void resetPosition(){
		cursor=-1;
	}

	 /**
	 * @return number of rows
	 */
	public int getRowCount(){
	   return (set_lines==null)?0:set_lines.size();
	}
	
}
