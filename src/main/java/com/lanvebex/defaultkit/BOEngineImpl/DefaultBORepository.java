package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The definitions folder (system property BORepository, default the working folder) and the
 * definitions loaded from it. A definition "uid" is read once from "uid.xml" and built as the
 * class that BOTypes.xml gives for its type.
 */
public class DefaultBORepository {

	protected Hashtable definitions = new Hashtable();
	protected CATXMLNode types = null;

	/**
	 * Opens the file named by the uid in the definitions folder.
	 */
	public InputStream getInputStream(BOuid uid) throws BOIOException {
		File file = new File(System.getProperty("BORepository", "."), uid.getAsString());
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new BOIOException("Cannot read " + file);
		}
	}

	/**
	 * Returns the definition of uid, loading it on first use, and makes it its own father in
	 * the context.
	 */
	public synchronized BOObject newRef(BOUserExeContext context, BOuid uid, String name, String type, BOObject parent) throws BOException {
		DefaultBOObject definition = (DefaultBOObject) definitions.get(uid.getAsString());
		if (definition == null) {
			Class c = XMLManipulator.getClassFromDefinition(XMLManipulator.getChildNode(getTypes(), type));
			if (c == null)
				throw new BOException("Unknown type " + type);
			BOuid own_uid = new StringBOuid(null, uid.getAsString());
			try {
				definition = (DefaultBOObject) c.getConstructor(new Class[] {BOuid.class, String.class}).newInstance(new Object[] {own_uid, name});
			} catch (ReflectiveOperationException e) {
				throw new BOException("Cannot build " + c.getName() + ": " + e);
			}
			definition.setDescription(parse(getInputStream(new StringBOuid(null, uid.getAsString() + ".xml"))));
			definitions.put(uid.getAsString(), definition);
		}
		definition.setFather(context, definition.getBOuid());
		return definition;
	}

	/**
	 * Returns the loaded definition of uid.
	 */
	public synchronized BOObject deref(BOUserExeContext context, BOuid uid) throws BOException {
		BOObject definition = (uid == null) ? null : (BOObject) definitions.get(uid.getAsString());
		if (definition == null)
			throw new BOException("Unknown object " + uid);
		return definition;
	}

	protected CATXMLNode getTypes() throws BOException {
		if (types == null) {
			InputStream in = getClass().getResourceAsStream("/BOTypes.xml");
			if (in == null)
				throw new BOIOException("BOTypes.xml not found");
			types = parse(in);
		}
		return types;
	}

	protected static CATXMLNode parse(InputStream in) throws BOIOException {
		try {
			try {
				return CATXMLNode.createNode(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new BOIOException(e.getMessage());
		}
	}
}
