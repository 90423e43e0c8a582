package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;

/**
 * The user basket: an array of basket elements.
 */
public class BOarrayBasketElement extends BOarrayBOObject {

	/**
	 * Put an element in the basket
	 * @param element
	 */
	public void putElement(BOBasketElement element){
		list.addElement(element);
	}

	/**
	 * get basket element
	 * @param idx
	 * @return basket element
	 */
	public BOBasketElement getBasketElement(int idx){
		return ((BOBasketElement) list.elementAt(idx));
	}
}
