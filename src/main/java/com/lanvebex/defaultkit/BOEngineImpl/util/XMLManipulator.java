package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

public class XMLManipulator {

/**
 * 
 * @param node : the xml node
 * @param name : the attribute name
 * @return the attribute value
 */
public static String getAttributeValue(CATXMLNode node, String name){
	// A null node gives null.
	if (node!=null){
		return node.getAttributeValue(name);
	}
	return null;
	}

/**
 * 
 * @param node : the xml node
 * @param child_name : the child node name
 * @return the first child node with that name
 */
public static CATXMLNode getChildNode(CATXMLNode node, String child_name){
	// Returns the first child whose tag matches, or null if none does. The node must not be null.
	Enumeration iter = node.getChildren();
	CATXMLNode child = null;
	CATXMLNode result=null;
	while(iter.hasMoreElements()){
		child = (CATXMLNode)iter.nextElement();
		if (child.getTag().equals(child_name)){
		  result=child;
		  break;	
		}
	}
	return result; 
}

/**
 * 
 * @param node : the xml node
 * @param child_name : the child node name
 * @return all child nodes with that name
 */
public static CATXMLNode[] getElements(CATXMLNode node, String child_name){
	CATXMLNode result[]=null;
	try{
		// On a null node this throws inside the try, so the method prints the trace and returns
		// null.
		node.getFirstChild();
		Vector list=new Vector();
		Enumeration iter = node.getChildren();
		CATXMLNode child = null;
		while(iter.hasMoreElements()){
			child = (CATXMLNode)iter.nextElement();
			if (child.getTag().equals(child_name)){
			  list.addElement(child);	
			}
		}
		//fill the array
		int size=list.size();
		// With no matching child the array is empty, not null.
		result = new CATXMLNode[size];
		for (int i=0; i<size; i++){
		  result[i]=(CATXMLNode)list.elementAt(i);
		}        
		return result; 
	} catch(Exception e){
	  e.printStackTrace();	
	}
	return result;
}
	
public static Class getClassFromDefinition(CATXMLNode entry){
	if (entry!=null){
		String type= getAttributeValue(entry, "type");
		// Only "java" definitions resolve. They need both package and class children and a value
		// on the class.
		if ((type!=null)&& type.equals("java")){
			//get the class
			CATXMLNode child_package= getChildNode(entry, "package");
			if (child_package==null)  return null;
			CATXMLNode child_classname= getChildNode(entry, "class");
			if (child_classname==null)  return null;
			//retrieve class infos
			String package_name= getAttributeValue(child_package, "value");
			String classname= getAttributeValue(child_classname, "value");
			//don't accept without default value
			if (classname==null) return null;
		  try{
		   //no package
			if (package_name==null) return Class.forName(classname);
			else return Class.forName(package_name+"."+classname);
		  }catch (ClassNotFoundException e){e.printStackTrace();} 	
		}
	}
	return null;		
}

}
