package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

import java.util.Hashtable;

/**
 * The user execution context: values shared by the steps of a run, the user basket, and the
 * instance numbers given to the objects created in it.
 */
public class DefaultBOUserExeContext implements BOUserExeContext {

	protected Hashtable values = new Hashtable();
	protected BOarrayBasketElement basket = new BOarrayBasketElement();
	protected Hashtable instanceNumbers = new Hashtable();

	public DefaultBOUserExeContext() {
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void putValue(String key, Object value) {
		values.put(key, value);
	}

	public BOarrayBasketElement getBOBasket() {
		return basket;
	}

	/**
	 * @return the next instance number (1, 2, ...) of uid under father
	 */
	public synchronized int getNewInstanceNumber(BOuid uid, BOuid father) {
		String key = numberKey(uid, father);
		Integer last = (Integer) instanceNumbers.get(key);
		int next = (last == null) ? 1 : last.intValue() + 1;
		instanceNumbers.put(key, Integer.valueOf(next));
		return next;
	}

	/**
	 * Takes the last instance number of uid under father back.
	 */
	public synchronized void removeInstanceNumber(BOuid uid, BOuid father) {
		String key = numberKey(uid, father);
		Integer last = (Integer) instanceNumbers.get(key);
		if (last == null) return;
		if (last.intValue() <= 1) instanceNumbers.remove(key);
		else instanceNumbers.put(key, Integer.valueOf(last.intValue() - 1));
	}

	/**
	 * Drops the instance numbering, so the next run starts at 1. The values stay: a parent
	 * process reads them after its sub-process ends.
	 */
	public synchronized void abort() {
		instanceNumbers.clear();
	}

	protected static String numberKey(BOuid uid, BOuid father) {
		return uid.getAsString() + "@" + ((father == null) ? "" : father.getAsString());
	}
}
