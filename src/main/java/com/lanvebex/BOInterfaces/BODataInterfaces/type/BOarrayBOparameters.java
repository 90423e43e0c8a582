package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import java.util.Vector;

/**
 * Typed wrapper over a Vector of BOparameters elements. Null elements are accepted and come back
 * as null from get.
 */
public class BOarrayBOparameters implements BOBaseType {
	 
	 protected Vector  list=null;
	 
	 /**
	 * BOarray constuctor
	 * @param ArrayOfParameters : array of parameters
	 */
	public BOarrayBOparameters (BOparameters[] ArrayOfParameters) {
		  // A null array leaves list null, so size, get and add throw NullPointerException until
		  // addAll creates the list.
		  if (ArrayOfParameters!=null){
		 	list=new Vector (ArrayOfParameters.length);
		 	for (int i=0; i<ArrayOfParameters.length; i++){
		 		 list.addElement(ArrayOfParameters[i]);
		 	}
		 }
	}
		
	 public BOarrayBOparameters(){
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
	public BOparameters get(int idx){
		 return ((BOparameters) list.elementAt(idx));
	}
	
	/**
	 * Add an array element
	 * @param element
	 */
	public void add(BOparameters element){
		  list.addElement(element);
	}
	
	  /**
	 * Add an array of parameters
	 * @param ArrayOfParameters
	 */
	public void addAll(BOparameters[] ArrayOfParameters){
		  if (ArrayOfParameters!=null){
		 	// Creates the list here as well, since the array constructor may have left it null.
		 	if (null == list) 
		 	   list=new Vector (ArrayOfParameters.length);
		 	for (int i=0; i<ArrayOfParameters.length; i++){
		 		 list.addElement(ArrayOfParameters[i]);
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
