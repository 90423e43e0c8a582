// STAND-IN for the maker's web-service infrastructure, which can't be had: the service named is
// the class of the service, run in-process. Test scope only; it never ships in the jar.
package com.lanvebex.catjwsinfra;

public class CATServiceManager {

	private static CATServiceManager instance = null;

	public static synchronized CATServiceManager getInstance() {
		if (instance == null)
			instance = new CATServiceManager();
		return instance;
	}

	/**
	 * @return a new instance of the class the service name gives
	 */
	public Object findService(String name) throws ReflectiveOperationException {
		return Class.forName(name).getDeclaredConstructor().newInstance();
	}
}
