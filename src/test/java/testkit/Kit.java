/*
 * Test helpers: instance makes an object the way a caller does, attr reads an attribute by XML
 * uid, and map builds a Hashtable from alternating keys and values.
 */
package testkit;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOUserExeContext;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Hashtable;

/** Creates objects as a caller does: newRef on the object source, then newInstance. */
class Kit {
	static BOObject instance(DefaultBOUserExeContext ctx, String uid, String type) throws BOException {
		BOuid id = new StringBOuid("XML", uid);
		// The uid is used both as the XML identity and as the name passed to newRef and
		// newInstance.
		return ProcessManager.getProcessManager().getProcessObjectSource().newRef(ctx, id, uid, type, null).newInstance(ctx, id, uid);
	}

	static Object attr(BOObject o, String uid) throws BOException {
		return o.getAttributeValue(new StringBOuid("XML", uid));
	}

	static Hashtable map(Object... keyValues) {
		Hashtable h = new Hashtable();
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException at
		// the missing value.
		for (int i = 0; i < keyValues.length; i += 2) h.put(keyValues[i], keyValues[i + 1]);
		return h;
	}
}
