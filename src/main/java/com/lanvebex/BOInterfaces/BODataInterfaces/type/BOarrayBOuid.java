package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import java.util.Vector;

/**
 * Typed wrapper over a Vector of BOuid elements. Null elements are accepted and come back as null
 * from get.
 */
public class BOarrayBOuid implements BOBaseType {
	
	 protected Vector list=null;
	
	/**
	 * BOarray constuctor
	 * @param ArrayOfOuid : array of uids
	 */
	public BOarrayBOuid (BOuid[] ArrayOfOuid) {
		  // A null array leaves list null, so size, get and add throw NullPointerException until
		  // addAll creates the list.
		  if (ArrayOfOuid!=null){
		 	list=new Vector (ArrayOfOuid.length);
		 	for (int i=0; i<ArrayOfOuid.length; i++){
		 		 list.addElement(ArrayOfOuid[i]);
		 	}
		 }
	}
		
	 public BOarrayBOuid(){
		 list=new Vector(1);
	}
	
	/**
	 * Array size
	 * @return  array size
	 */
	public int size(){
		 return list.size();
	 }
	 
	 /**
	 * get array element
	 * @param idx
	 * @return array element        
	 */
	public BOuid get(int idx){
		 return ((BOuid) list.elementAt(idx));
	}
	
	/**
	 * Add an array element
	 * @param element
	 */
	public void add(BOuid element){
		  list.addElement(element);
	}
	
	
	  /**
	 * Add an array of uids
	 * @param ArrayOfOuid
	 */
	public void addAll(BOuid[] ArrayOfOuid){
		  if (ArrayOfOuid!=null){
		 	// Creates the list here as well, since the array constructor may have left it null.
		 	if (null == list) 
		 	   list=new Vector (ArrayOfOuid.length);
		 	for (int i=0; i<ArrayOfOuid.length; i++){
		 		 list.addElement(ArrayOfOuid[i]);
		 	}
		 }
	}
	
	 /**
	  * Returns the same fixed string whatever the array holds.
	  */
	 public String getXMLDescription(){
	   return "<BOarray Type=\"BOObject\"></BOarray>";
	}
}
