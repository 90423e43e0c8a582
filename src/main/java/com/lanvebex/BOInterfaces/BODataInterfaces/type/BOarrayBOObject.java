package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;

import java.util.Vector;

/**
 * Typed wrapper over a Vector of BOObject elements. Null elements are accepted and come back as
 * null from get.
 */
public class BOarrayBOObject implements BOBaseType {
	 
	 protected Vector  list=null;
	 
	 /**
	 * BOarray constuctor
	 * @param ArrayOfObject : array of objects
	 */
	public BOarrayBOObject (BOObject[] ArrayOfObject) {
		  // A null array leaves list null, so size, get and add throw NullPointerException until
		  // addAll creates the list.
		  if (ArrayOfObject!=null){
		 	list=new Vector (ArrayOfObject.length);
		 	for (int i=0; i<ArrayOfObject.length; i++){
		 		 list.addElement(ArrayOfObject[i]);
		 	}
		 }
	}
		
	 public BOarrayBOObject(){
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
	public BOObject get(int idx){
		 return ((BOObject) list.elementAt(idx));
	}
	
	/**
	 * Add an array element
	 * @param element
	 */
	public void add(BOObject element){
		  list.addElement(element);
	}
	
	  /**
	 * Add an array of object
	 * @param ArrayOfObject
	 */
	public void addAll(BOObject[] ArrayOfObject){
		  if (ArrayOfObject!=null){
		 	// Creates the list here as well, since the array constructor may have left it null.
		 	if (null == list) 
		 	   list=new Vector (ArrayOfObject.length);
		 	for (int i=0; i<ArrayOfObject.length; i++){
		 		 list.addElement(ArrayOfObject[i]);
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
