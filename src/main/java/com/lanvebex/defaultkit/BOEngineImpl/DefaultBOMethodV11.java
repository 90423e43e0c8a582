/*
 * Runs a business-object method described by an XML prototype. execute takes the first child of
 * the "Implemented" node and picks one of two paths: a BOMethodStdImpl class loaded by name
 * (Java11Implementation), or a method found by reflection on a service proxy
 * (PPRGenericWSImplementation). Both paths build a positional argument array from the "Inputs"
 * children, looking up each input's uid among the XML attributes. After the call they copy outputs
 * into the context attributes named by the "Results" children and wrap an error code and messages
 * in a DefaultBOResult, whose source is this method's uid and whose origin is its father. Console
 * tracing is controlled per instance by the BPTrace system property.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethod;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of the BOMethod interface for Default DataProvider
 *
 * */
public class DefaultBOMethodV11 extends DefaultBOObject implements BOMethod,BOExecutable
{
	/**
	 * Stays false unless the "BPTrace" system property equals "true" in any letter case, for
	 * example "TRUE".
	 */
	private boolean BPTrace = false;

	public DefaultBOMethodV11(BOuid uid, String name)
	{
		super(uid,name);
		// The property is read once in each constructor, so changing it later only affects objects
		// created afterwards, including those made by newInstance.
		String BPTracePropertyValue = System.getProperty("BPTrace");

		if (BPTracePropertyValue != null)
			if(BPTracePropertyValue.toLowerCase().equals("true")) BPTrace = true;
	}

	/**
	 * Finds the "exception" entry under the prototype's "Exceptions" node whose uid equals
	 * exceptionUID, then the "errorcode" child whose code equals code, and returns that child's
	 * "action" node. Returns null when there is no Exceptions node or no uid or code matches. Once
	 * a match is found no further exception entries are scanned, but the inner loop keeps going,
	 * so if several errorcode children share the code, the last one's action wins.
	 */
	public CATXMLNode getActionOnException(String exceptionUID, String code)
	{
		CATXMLNode result = null;
		CATXMLNode exceptionNode = super.getChildNode(_prototype, "Exceptions");

		if (exceptionNode != null)
		{
			CATXMLNode[] exceptionInfos = super.getElements(exceptionNode, "exception");
			boolean UserActionFound = false;

			for(int i=0;((i<exceptionInfos.length)&&(!UserActionFound));i++)
			{
				String name = super.getAttributeValue(exceptionInfos[i], "uid");

				if ((name != null)&&(name.equals(exceptionUID)))
				{
					CATXMLNode[] exceptionList = super.getElements(exceptionInfos[i], "errorcode");

					for(int j=0;j<exceptionList.length;j++)
					{
						String errorCode = super.getAttributeValue(exceptionList[j], "code");

						if ((errorCode != null)&&(errorCode.equals(code)))
						{
							result = super.getChildNode(exceptionList[j], "action");
							UserActionFound = true;
						} //endif
					} // endfor
				} // endif
			} // rof
		} // fi

		return result;
	}

	/**
	 * Java11Implementation path: gives the implementation its context, calls run with arguments
	 * converted by declared datatype, then copies iMethod.getResults() positionally into the
	 * Results attributes. With no Inputs node, run receives an empty array.
	 */
	protected DefaultBOResult executeStdImpl(BOUserExeAccessContext iContext, BOMethodStdImpl iMethod) throws BOExecutionException
	{
		try
		{

		// Set before run so the implementation can use the caller's context while it runs.
		iMethod.setExecutionContext(iContext);
		Object args[] = new Object[0];
		CATXmlDefaultNode lInputsNode = super.getChildNode(_prototype, "Inputs");

		if (BPTrace)
			System.out.println("#DefaultBOMethodV11#     execute="+lInputsNode);

		if (lInputsNode != null)
		{
			Enumeration elements = lInputsNode.getChildren();
			Object value = null;
			Vector vect = new Vector();

			// For XML Impl.
			StringBOuid uid = new StringBOuid("XML", "");

			// Internal attributes loading
			while (elements.hasMoreElements())
			{
				CATXMLNode child = (CATXMLNode)elements.nextElement();
				String alias = super.getAttributeValue(child,"alias");
				String datatype = super.getAttributeValue(child,"datatype");
				// A single StringBOuid is reused and re-pointed for each input; this works only
				// because the value lookup on the next line happens before the next setUID.
				uid.setUID(super.getAttributeValue(child,"uid"));

				value = super.getAttributeValue(uid);

				if (BPTrace)
					System.out.println("#DefaultBOMethodV11#     [input] "+child.getTag() + " uid="+uid+" value="+value);

				// Arguments follow the order of the Inputs children. An absent optional input is
				// passed as null, so every input keeps its position.
				if (value != null)
				{
					// This attribute must be transfered to the method internal data

					if (BPTrace)
						System.out.println(">>> attr "+alias+"="+value.toString());

					// Conversion by datatype: BOinteger is parsed, so "12" becomes Integer 12 and
					// "abc" falls back to 0. BOstring and BOuid are passed as their toString text.
					// Any other datatype passes the attribute object unchanged.
					if (datatype.equals("BOinteger"))
					{
						try
						{
							vect.addElement(new Integer(value.toString()));
						}
						catch (NumberFormatException nfe)
						{
							vect.addElement(new Integer(0));
						}
					}
					else if (datatype.equals("BOstring"))
					{
						vect.addElement(value.toString());
					}
					else if (datatype.equals("BOuid"))
					{
						vect.addElement(value.toString());
					}
					else
					{
						vect.addElement(value);
					}
				}
				else
				{
					// Only an input explicitly marked mandatory="true" aborts the call when its
					// value is missing; any other missing input becomes a null argument.
					String mandatory = super.getAttributeValue(child, "mandatory");

					if ((mandatory != null)&&(mandatory.equals("true")))
					{
						throw new BOExecutionException(new BOException("Missing "+alias+" to execute "+super.getBOuid()));
					} //endif
					vect.addElement(null);
				}//fi
			}

			args = new Object[vect.size()];

			for (int i=0;i<vect.size();i++)
			{
				args[i] = vect.elementAt(i);
			}
		} //fi

		iMethod.run(args);
		}
		catch (BOMethodExecutionException iMEE)
		{
			// Unwraps the implementation's own exception, so the caller sees its message and cause
			// rather than the wrapper's.
			throw new BOExecutionException(iMEE.getWrappedException().getMessage(),iMEE.getWrappedException());
		}
		// For the others exceptions
		catch (BOException iBE)
		{
			if (BPTrace)
				iBE.printStackTrace();
			throw new BOExecutionException(iBE.getMessage(), iBE);
		}

		// An implementation can record an exception instead of throwing one. This check comes
		// before the result copy, so in that case no Results attributes are written.
		if (iMethod.getExceptionToThrow() != null)
		{
			throw new BOExecutionException(iMethod.getExceptionToThrow());
		}

		try
		{
			// Retrieve Results
			CATXmlDefaultNode lResultsNode = super.getChildNode(_prototype, "Results");

			if (lResultsNode != null)
			{
				Enumeration lResults = lResultsNode.getChildren();
				int nbResults = lResultsNode.countChildren();
				int cpt = 0;

				// No copy takes place, and no error is raised, when Results has no children or the
				// implementation returned a null array.
				if ((nbResults>0)&&(iMethod.getResults() != null))
				{
					// The counts must match exactly. For example, two Results children and a
					// two-element results array put results[0] into the first child's uid and
					// results[1] into the second. Two children with three values is an error.
					if (nbResults == iMethod.getResults().length)
					{
						StringBOuid uid = null;

						while (lResults.hasMoreElements())
						{
							CATXMLNode child = (CATXMLNode)lResults.nextElement();
							uid = new StringBOuid("XML", super.getAttributeValue(child, "uid"));

							super.setAttributeValue(_context, uid, iMethod.getResults()[cpt++]);
						}
					}
					else
					{
						throw new BOExecutionException(new BOException("Error in result definition. There are differents between the length and definition"));
					}
				} // fi
			} // fi

			// The error code and messages come straight from the implementation, so a
			// non-exceptional failure is reported through the result rather than by throwing.
			DefaultBOResult Res = new DefaultBOResult(iMethod.getErrorCode(),iMethod.getErrorMessages());

			Res.setOutputObject(this);
			Res.setSource(super.getBOuid());
			Res.setOrigin(super.getFather(_context));

			return Res;
		}
		catch (BOException iBE)
		{
			iBE.printStackTrace();
			throw new BOExecutionException(iBE.getMessage(), iBE);
		}
	}

	/**
	 * Calls getStatus reflectively on the status object returned by the proxy call, so this class
	 * needs no compile-time link to the status type. Any exception, such as a missing class, a
	 * null status or an object of another type, is printed and gives null.
	 */
	protected static String Status_getStatus(Object Status)
	{
		try {
		    return (String) Class.forName("com.lanvebex.pprgenericws.Status").getDeclaredMethod("getStatus").invoke(Status);
		}
		catch (Exception e) {
		    e.printStackTrace();
		    return null;
		}
	}

	/**
	 * PPRGenericWSImplementation path: builds arguments from Inputs, invokes iMethod on iProxy,
	 * stores the returned status in every Results attribute, and derives the error code from the
	 * status text.
	 */
	protected DefaultBOResult executePPRGenericWS(BOUserExeAccessContext iContext, Object iProxy, Method iMethod) throws BOExecutionException
	{
		try
		{
			Object args[] = new Object[0];
			Object value = null;

			// Retrieve Inputs
			CATXmlDefaultNode lInputsNode = super.getChildNode(_prototype, "Inputs");

			if (lInputsNode != null)
			{
				Enumeration elements = lInputsNode.getChildren();
				Vector vect = new Vector();

				// For XML Impl.
				StringBOuid uid = null;

				// Internal attributes loading
				while (elements.hasMoreElements())
				{
					CATXMLNode child = (CATXMLNode)elements.nextElement();
					String alias = super.getAttributeValue(child,"alias");

					uid = new StringBOuid("XML", "");
					uid.setUID(super.getAttributeValue(child,"uid"));

					// Unlike the standard path, values are passed unconverted and every input is
					// required; the mandatory attribute is not consulted.
					value = super.getAttributeValue(uid);

					if (value != null)
					{
						// This attribute must be transfered to the method internal data
						vect.addElement(value);
					}
					else
					{
						System.out.println("Missing "+alias+" to execute "+super.getBOuid());
						throw new BOExecutionException(new BOException("Missing "+alias+" to execute "+super.getBOuid()));
					}
				}

				args = new Object[vect.size()];

				for (int i=0;i<vect.size();i++)
				{
					args[i] = vect.elementAt(i);
				}
			} //fi

			// Invoke the proxy method
			Object Status;

			try
			{
				if (BPTrace)System.out.println("appel par invocation ");

				long start = 0;

				if (BPTrace)
				{
					start = System.currentTimeMillis();

					System.out.println(""+super.getBOuid()+" Start(0)");
				}

				// The three reflective exceptions below are rewrapped as
				// BOMethodExecutionException. The outer catch then unwraps them again, so the
				// caller's BOExecutionException carries the underlying exception, for
				// InvocationTargetException the proxy method's own exception.
				Status = iMethod.invoke(iProxy,args);

				if (BPTrace)System.out.println("appel par invocation Status : "+Status);

				if (BPTrace)
				{
					long duration = System.currentTimeMillis()-start;

					System.out.println(""+super.getBOuid()+" End("+duration+")");
				}
			}
			catch (IllegalAccessException fe)
			{
				fe.printStackTrace();
				throw new BOMethodExecutionException(fe.getMessage(),fe);
			}
			catch (IllegalArgumentException fe)
			{
				fe.printStackTrace();
				throw new BOMethodExecutionException(fe.getMessage(),fe);
			}
			catch (InvocationTargetException fe)
			{
				fe.printStackTrace();

				throw new BOMethodExecutionException(fe.getTargetException().getMessage(),(Exception)fe.getTargetException());
			}

			// Retrieve Results
			CATXmlDefaultNode lResultsNode = super.getChildNode(_prototype, "Results");
			// Without a Results node nothing is copied, as on the standard path.
			Enumeration lResults = (lResultsNode != null) ? lResultsNode.getChildren() : null;
			// -1 marks a missing Results node. A present node with zero children still enters the
			// block, and the loop simply does nothing.
			int nbResults = (lResultsNode != null) ? lResultsNode.countChildren() : -1;
			if (nbResults >= 0)
			{
				StringBOuid uid = null;

				while (lResults.hasMoreElements())
				{
					CATXMLNode child = (CATXMLNode)lResults.nextElement();
					uid = new StringBOuid("XML", super.getAttributeValue(child, "uid"));

					// Every Results child receives the same whole status object; there is no
					// positional split as on the standard path.
					super.setAttributeValue(_context, uid, Status);
				}
			} // fi

			// The code defaults to 1 and becomes -11 when the status text contains "failed" in any
			// case, for example "Upload FAILED". A null status text keeps 1 and yields a
			// one-element message array holding null.
			String errorMessage = Status_getStatus(Status);
			int errorCode = 1;

			if ((errorMessage != null)&& (errorMessage.toLowerCase().indexOf("failed") != -1))
				errorCode = -11;

			DefaultBOResult Result = new DefaultBOResult(errorCode,new String[]{errorMessage});

			Result.setOutputObject(this);
			Result.setSource(super.getBOuid());
			Result.setOrigin(super.getFather(_context));

			return Result;
		}
		catch (BOMethodExecutionException iMEE)
		{
			throw new BOExecutionException(iMEE.getWrappedException().getMessage(),iMEE.getWrappedException());
		}
		// For the others exceptions
		catch (BOException iBE)
		{
			iBE.printStackTrace();
			throw new BOExecutionException(iBE.getMessage(), iBE);
		}
	}

	/**
	 * Execute a Method in the current context
	 *
	 * @param iContext Execution Context
	 * @return The result structure
	 * @exception BOExecutionException Thrown if an exception occured during the execution
	 *
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOResult
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOMethod
	 * */
	public BOResult execute(BOUserExeAccessContext iContext) throws BOExecutionException
	{
		// Only the first child of "Implemented" is considered, and its tag must match exactly. Any
		// other tag is rejected with an exception.
		DefaultBOResult lDefaultResult = null;

		// Find the method implementation
		CATXMLNode lImplementedNode = super.getChildNode(_prototype, "Implemented");

		if (lImplementedNode == null)
			throw new BOExecutionException(new BOException("Implement not defined"));

		CATXMLNode lMethodImplementation = lImplementedNode.getFirstChild();

		if (lMethodImplementation == null)
			throw new BOExecutionException(new BOException("Implementation type is not defined"));

		if (lMethodImplementation.getTag().equals("Java11Implementation"))
		{
			BOMethodStdImpl lMethod = null;

			lMethod = this.getMethodFromJava11Implementation(lMethodImplementation);

			if (lMethod != null)
				lDefaultResult = executeStdImpl(iContext, lMethod);

		}
		// If it is PPRGenericWSImplementation
		else if (lMethodImplementation.getTag().equals("PPRGenericWSImplementation"))
		{
			// getProxyImplementation returns a null method instead of throwing when no declared
			// method matches, so that case is checked here before invoking.
			Object a[] = this.getProxyImplementation(lMethodImplementation);
			if (a[1] == null)
				throw new BOExecutionException(new BOException("Call method not found on the proxy"));
			lDefaultResult = executePPRGenericWS(iContext, a[0], (Method)a[1]);
		}
		else
			throw new BOExecutionException(new BOException(lMethodImplementation+" implementation not yet supported"));

		return lDefaultResult;
	}

	/**
	 * Look for the methodStdImpl attached to this method
	 *
	 * @param iJava11Implementation The node which contains the method description
	 * @return A reference to the internal method
	 * @exception BOExecutionException Thrown if an exception occured during the lookup
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOMethodStdImpl
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOMethod
	 * */
	protected BOMethodStdImpl getMethodFromJava11Implementation(CATXMLNode iJava11Implementation) throws BOExecutionException
	{
		// Find the implementation package
		CATXMLNode lPackageNode = super.getChildNode(iJava11Implementation, "package");

		// Both nodes must exist before their values are checked, so a missing node and an empty
		// value produce different messages.
		if (lPackageNode == null)
			throw new BOExecutionException(new BOException("Package not defined"));

		CATXMLNode lClassNode = super.getChildNode(iJava11Implementation, "class");

		if (lClassNode == null)
			throw new BOExecutionException(new BOException("Class is not defined"));

		String packageName = super.getAttributeValue(lPackageNode, "value");

		if ((packageName == null)||(packageName.length() == 0))
			throw new BOExecutionException(new BOException("package is not defined"));

		String className = super.getAttributeValue(lClassNode, "value");

		if ((className == null)||(className.length() == 0))
			throw new BOExecutionException(new BOException("class is not defined"));

		try
		{
			// The class name is the package and class values joined by a dot, for example "com.x"
			// and "Impl" give "com.x.Impl". It is instantiated through its no-argument constructor
			// and cast to BOMethodStdImpl.
			return (BOMethodStdImpl)Class.forName(packageName+"."+className).newInstance();
		}
		catch (ClassNotFoundException iCNFE)
		{
			throw new BOExecutionException(iCNFE.getMessage(), iCNFE);
		}
		catch (InstantiationException iIE)
		{
			throw new BOExecutionException(iIE.getMessage(), iIE);
		}
		catch (IllegalAccessException iIAE)
		{
			throw new BOExecutionException(iIAE.getMessage(), iIAE);
		}
	}

	/**
	 * Resolves the service manager class by name at runtime and calls its static getInstance. Any
	 * failure is printed and returns null instead of throwing.
	 */
	protected static Object CATServiceManager_getInstance()
	{
		try
		{
		    return Class.forName("com.lanvebex.catjwsinfra.CATServiceManager").getDeclaredMethod("getInstance").invoke(null);
		}
		catch (Exception e) {
		    e.printStackTrace();
		    return null;
		}
	}
	/**
	 * Calls findService(String) reflectively on the given manager. A null manager, a missing class
	 * or any other failure is printed and returns null, so callers can receive a null proxy.
	 */
	protected static Object CATServiceManager_findService(Object iCatServiceManager, String iServiceName)
	{
		try
		{
		    return Class.forName("com.lanvebex.catjwsinfra.CATServiceManager").getDeclaredMethod("findService", new Class[] {String.class}).invoke(iCatServiceManager, iServiceName);
		}
		catch (Exception e) {
		    e.printStackTrace();
		    return null;
		}
	}

	/**
	 * Get the service proxy and the Method reference to call on it using reflection API
	 *
	 * @param iPPRGeneriqueWSImplementation The node which contains the method description
	 * @return The proxy object and the method to invoke on it
	 * @exception BOExecutionException Thrown if an exception occured during the lookup
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOMethod
	 * */
	protected Object[] getProxyImplementation(CATXMLNode iPPRGeneriqueWSImplementation) throws BOExecutionException
	{
		// A "impl_pprws_service" attribute, when present, overrides the "service" node. A failed
		// lookup is ignored so the node is used instead.
		StringBOuid iUid = new StringBOuid("XML","impl_pprws_service");
		Object a = null;

		try
		{
			 a = super.getAttributeValue(iUid);
		}
		catch (BOException iBO)
		{

		}

		String serviceName = null;

		if (a != null)
		{
			serviceName = (String)a;
		}
		else
		{
			// Find the implementation service
			CATXMLNode lProxyNode = super.getChildNode(iPPRGeneriqueWSImplementation, "service");

			if (lProxyNode == null)
				throw new BOExecutionException(new BOException("Service is not defined"));

			serviceName = super.getAttributeValue(lProxyNode, "value");
		}

		if ((serviceName == null)||(serviceName.length() == 0))
			throw new BOExecutionException(new BOException("service is not defined"));

		CATXMLNode lProxyNode = super.getChildNode(iPPRGeneriqueWSImplementation, "proxy");

		if (lProxyNode == null)
			throw new BOExecutionException(new BOException("Proxy class is not defined"));

		CATXMLNode lCallNode = super.getChildNode(iPPRGeneriqueWSImplementation, "call");

		if (lCallNode == null)
			throw new BOExecutionException(new BOException("Call method is not defined"));

		String proxyClass = super.getAttributeValue(lProxyNode, "value");

		if ((proxyClass == null)||(proxyClass.length() == 0))
			throw new BOExecutionException(new BOException("proxy is not defined"));

		String callMethod = super.getAttributeValue(lCallNode, "value");

		if ((callMethod == null)||(callMethod.length() == 0))
			throw new BOExecutionException(new BOException("call method is not defined"));

		Vector argsVector = new Vector();

		CATXMLNode lArgsNode = super.getChildNode(iPPRGeneriqueWSImplementation, "args");

		if (lArgsNode == null)
			throw new BOExecutionException(new BOException("Call method args is not defined"));

		String argsValue = super.getAttributeValue(lArgsNode, "value");

		if ((argsValue == null)||(argsValue.length() == 0))
			throw new BOExecutionException(new BOException("call method args is not defined"));

		// Splits the args value on ";". For example "java.lang.String;int[]" gives two entries, a
		// trailing ";" adds no empty entry, and "a;;b" gives an empty middle entry.
		while (argsValue.indexOf(";") >= 0)
		{
			String str = argsValue.substring(0,argsValue.indexOf(";"));
			argsValue = argsValue.substring(argsValue.indexOf(";")+1,argsValue.length());
			argsVector.addElement(str);
		}
		if (argsValue.length() > 0)
			argsVector.addElement(argsValue);


		try
		{
				Object catServiceManager = CATServiceManager_getInstance();
				Object lProxy = CATServiceManager_findService(catServiceManager, serviceName);

			    if (BPTrace)
				{
					System.out.println(serviceName+" lProxy="+lProxy);
					System.out.println("class < "+proxyClass+" > "+callMethod);
				}

			    Method lMethod = null;
				// getDeclaredMethods covers only methods declared on the proxy class itself, not
				// inherited ones.
				Class aClass = Class.forName(proxyClass);
				Method methods[] = aClass.getDeclaredMethods();

			    for(int i=0;i<methods.length;i++)
				{
					// The name test is a substring match, so a call value of "send" also matches
					// "sendAll". Among matching candidates, the first in the array order returned
					// by getDeclaredMethods that passes the parameter checks wins.
					if (methods[i].getName().indexOf(callMethod) >= 0)
					{
						boolean rightMethod = true;
						Class inParams[] = methods[i].getParameterTypes();

						if (inParams.length == argsVector.size())
						{
							for(int j=0;(j<inParams.length)&&(rightMethod);j++)
							{
								String inVector = ((String)argsVector.elementAt(j)).trim();

								// Entries are compared after trimming. A non-array parameter needs
								// its exact type name, such as "java.lang.String" or "int", with
								// no "[". An array parameter needs text before "[" equal to its
								// component type name, so "java.lang.String[]" matches String[].
								if (!inParams[j].isArray())
								{
									if (inVector.indexOf("[") >= 0)
										rightMethod = false;

									if (!inVector.equals(inParams[j].getName()))
										rightMethod = false;
								}
								else
								{
									// Checks if the input is defined as an Array of the component type
									if (inVector.indexOf("[") < 0)
										rightMethod = false;
									else if (!inVector.substring(0, inVector.indexOf("[")).trim().equals(inParams[j].getComponentType().getName()))
										rightMethod = false;
								}
							}

							if (rightMethod)
							{
								lMethod = methods[i];
								break;
							}	//fi
						} //fi
					} //fi
			    }
				if (BPTrace)
			    	System.out.println(""+serviceName+" lMethod="+lMethod);
				if (lMethod == null)	System.out.println("on n'a pas trouve "+callMethod);

				// Either element can be null: the proxy when the service lookup failed, and the
				// method when nothing matched.
				return new Object[]{lProxy, lMethod};
		    }
			catch (Exception e) {
			   e.printStackTrace();
			   throw new BOExecutionException(e.getMessage(), e);
			}
	}

	/**
	 * Retrieve the input form of this executable
	 *
	 * @return the mask of this Executable
	 * @exception BOException Thrown if the input form is not defined
	 * */
	public BOForm getInputMask() throws BOException
	{
		// TBD
		return null;
	}

	/**
	 * Retrieve the result form of this executable
	 *
	 * @return the mask of this Executable
	 * @exception BOException Thrown if the result form is not defined
	 * */
	public BOForm getResultMask() throws BOException
	{
		// TBD
		return null;
	}

	/**
	 * Factory to create a new instantiation. See BOMethod
	 *
	 * @return Returns the newly instantiated object
	 * */
	public BOObject newInstance(BOUserExeContext iContext, BOuid iOuid, String iName) throws BOException
	{
		// Uses the given uid, or a freshly generated DefaultBOuid when it is null, and copies this
		// method's description.
		DefaultBOObject method = null;

		if (iOuid != null)
		{
			method = new DefaultBOMethodV11(iOuid, iName);
		} else
		{
			method = new DefaultBOMethodV11(new DefaultBOuid(), iName);
		}                                       // end if/else

		method.setDescription(super.getDescription());

		// With a context, the new object's father is this object's father in that context, and its
		// instance number comes from the context. That context must be a DefaultBOUserExeContext
		// for the cast to succeed. Without one, it shares this object's own context and father,
		// and no instance number is assigned.
		if (iContext != null)
		{
			method.setContext(iContext);
			method.setFather(iContext, super.getFather(iContext));
			method.instanciate = ((DefaultBOUserExeContext )iContext).getNewInstanceNumber(super.getBOuid(), super.getFather(iContext));
		} else
		{
			method.setContext(_context);
			method.setFather(_context, super.getFather(_context));
		}                                       // end if/else

		return method;
	}                                               // end method newInstance

}
