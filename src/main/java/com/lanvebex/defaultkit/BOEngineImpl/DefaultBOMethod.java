/*
 * Runs a Java class named in this object's XML prototype as a business method and returns its
 * outcome. execute reads package and class from the prototype's Implements node and creates the
 * class as a BOMethodStdImpl. It builds an ordered argument array from the Inputs declarations by
 * looking up each declared uid's value, then calls run. It then writes the returned values back
 * into the inherited _context under the uids listed in Results and wraps the error code and
 * messages in a DefaultBOResult. getActionOnException searches the same prototype's Exceptions
 * branch, and newInstance copies this object into a new one bound to a user context.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethod;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultBOMethod extends DefaultBOObject 
                             implements BOMethod, BOExecutable
{


public DefaultBOMethod (BOuid i_uid, String i_name)
{
  super(i_uid, i_name);
} // constructor



/**
 * Returns the action child of the errorcode whose code equals Error_Code, inside an exception
 * whose uid equals Exception_UID. Returns null when there is no Exceptions branch or no pair
 * matches.
 */
public CATXMLNode getActionOnException(String Exception_UID,String Error_Code)
{
    CATXMLNode action = null;
    CATXMLNode _exceptions = this.getChildNode(_prototype.getFirstChild(),"Exceptions"); 
    if (_exceptions != null)
    {
        CATXMLNode[] _exception = this.getElements(_exceptions,"exception");
        boolean IsExcepted=false;
        // The outer search stops after the first exception that yields a matching errorcode; an
        // exception with the right uid but no matching code lets the search go on to later
        // exceptions.
        for (int i=0; i<_exception.length && !IsExcepted; i++)
        {
            String uid = this.getAttributeValue(_exception[i],"uid");
            if((uid != null) && uid.equals(Exception_UID))
            {
                CATXMLNode[] _errorcode = this.getElements(_exception[i],"errorcode");
                // The inner loop does not stop on a match, so if several errorcodes in one
                // exception carry the same code, the last one's action is returned.
                for (int j=0; j<_errorcode.length;j++)
                {           
                    String code = this.getAttributeValue(_errorcode[j],"code");
                    if ((code != null) && code.equals(Error_Code))
                    {
                        action = this.getChildNode(_errorcode[j],"action");
                        IsExcepted=true;
                    } // if
                } // if
            } // if
        } // for
    } // if

  return action;
}



/**
 * Only a type attribute of "java" runs anything. For any other type the whole block is skipped and
 * the method returns null.
 */
public BOResult execute(BOUserExeAccessContext i_context)
    throws BOExecutionException
{
    BOMethodStdImpl i_method = null ;
    Object i_real_method = null ;
    DefaultBOResult i_result = null ;

    //Check if the underlying class (method) is defined
    CATXMLNode _method_interface = this.getChildNode(_prototype.getFirstChild(),
                                                     "Implements"); 

    // Without an Implements node there is no class to load, so execution fails before any input is
    // read.
    if (_method_interface == null)
    {
        throw new BOExecutionException(new BOException("Implement not defined"));
    }

    String TypeMethod = this.getAttributeValue(_method_interface,"type");
    if (TypeMethod.equals("java")) // java method
    {
        try 
        {   
            CATXMLNode _package =
            this.getChildNode(_method_interface,"package");
            if (_package == null)
                throw new BOExecutionException(new BOException("Package not defined"));

            CATXMLNode _class =
            this.getChildNode(_method_interface,"class");
            if (_class == null)
                throw new BOExecutionException(new BOException("Class is not defined"));   
                        
            String packageName = this.getAttributeValue(_package,"value");
            if (packageName == null || packageName.length() == 0)
                throw new BOExecutionException(new BOException("package is not defined"));

            String className = this.getAttributeValue(_class,"value");
            if (className == null || className.length() == 0)
                throw new BOExecutionException(new BOException("class is not defined"));

            // The loaded class name joins both values with a dot, e.g. package "com.acme.ops" and
            // class "Reprice" give "com.acme.ops.Reprice". The class needs an accessible
            // no-argument constructor, and the cast below requires it to be a BOMethodStdImpl.
            i_real_method = Class.forName(packageName+"."+className).newInstance();

            i_method = (BOMethodStdImpl)i_real_method     ;     
        
            // The context is set before run so the implementation can use it while running.
            i_method.setExecutionContext(i_context);          
        
            // model Array
            Object Arg[] = new Object[0]  ;
            CATXMLNode _inputs =
               this.getChildNode(_prototype.getFirstChild(),"Inputs");
            // With no Inputs node the enumeration is empty and run receives a zero-length array.
            Enumeration inputs = (_inputs != null) ? _inputs.getChildren() : new Vector().elements();
            Vector argv = new Vector();
        
            // One uid object is reused for every input; setUID replaces its value before each
            // lookup.
            StringBOuid aUid = new StringBOuid("XML","");
            while (inputs.hasMoreElements())
            {
                CATXMLNode child = (CATXMLNode)inputs.nextElement();
                System.out.println(">>> child="+child.getTag());    
                String name = this.getAttributeValue(child,"name") ;
                String bodatatype = this.getAttributeValue(child,"datatype") ;
                String uid = this.getAttributeValue(child,"uid") ;
                aUid.setUID(uid);
                Object orig_attr = this.getAttributeValue(aUid); 
        
                // Inputs with no value are passed as null, so positions in Arg follow the
                // declared input order.
                if (orig_attr != null)
                {
                    System.out.println(">>> attr "+name+"="+orig_attr.toString());
                    // Conversion by declared datatype: a BOinteger value "42" becomes Integer 42,
                    // and an unparsable one like "abc" becomes Integer 0. BOstring and BOuid
                    // values are passed as their toString text, and any other datatype passes the
                    // stored object unchanged.
                    if (bodatatype.equals("BOinteger"))                  
                    {
                        try
                        {
                            int i_int = Integer.valueOf(orig_attr.toString()).intValue();
                            argv.addElement(new Integer(i_int));
                        } // try   
                        catch (NumberFormatException e)
                        {
                            argv.addElement(new Integer(0));
                        } // catch
                    } // if
                    else if (bodatatype.equals("BOstring")) 
                    {
                        String i_string = orig_attr.toString();
                        argv.addElement(i_string);
                    } // if  
                    else if (bodatatype.equals("BOuid")) 
                    {
                        String i_uid = orig_attr.toString();
                        argv.addElement(i_uid);
                    } // if   
                    else 
                    {
                        argv.addElement(orig_attr);
                    } // else
                } //if(orig_attr != NULL)...                                                                                      
                else
                    argv.addElement(null);
            }//while
            // The list is copied in declared order. For example, inputs a, b, c where b has no
            // value give [a, null, c].
            Arg = new Object[argv.size()];
            for (int i=0; i<argv.size();i++)
            {
                Arg[i] = argv.elementAt(i); 
            }
            i_method.run(Arg);
        }   // try
        catch (com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException e)
        {
            throw new BOExecutionException(e.getWrappedException().getMessage(),
                               e.getWrappedException());
        } // catch
        catch (BOException e)
        {
            e.printStackTrace();
            throw new BOExecutionException(e.getMessage(),
                               e);
        } // catch
        catch (java.lang.ClassNotFoundException e)
        {
            throw new BOExecutionException(e.getMessage(),
                               e);
        }
        catch (java.lang.InstantiationException e)
        {
            throw new BOExecutionException(e.getMessage(),
                               e);
        }
        catch (java.lang.IllegalAccessException e)
        {
            throw new BOExecutionException(e.getMessage(),
                               e);
        }

        // An implementation may record an exception instead of throwing one. It is checked after
        // run and turned into an execution failure before any results are written.
        if (i_method.getExceptionToThrow() != null)
        {        
            throw new BOExecutionException(i_method.getExceptionToThrow());   
        }
        
        //Fill Output Attributes
        try {
            CATXMLNode _outputs =
               this.getChildNode(_prototype.getFirstChild(),"Results");
            // outputs stays null without a Results node. It is only iterated when size is above
            // zero, which needs the node to exist.
            Enumeration outputs = (_outputs != null) ? _outputs.getChildren() : null;
            int real_size = 0;
            int size = (_outputs != null) ? _outputs.countChildren() : 0;
            System.out.println(">>> i_method.getResults()="+i_method.getResults());
            // Results are matched to declarations by position, so the counts must agree. For
            // example, two Results children against three returned values throw, while a null
            // results array skips writing and still produces a result.
            if (size > 0 && i_method.getResults() != null)
            { 
                real_size = size;
                System.out.println(">>> real_size="+real_size+" result length="+i_method.getResults().length);
                if (real_size != i_method.getResults().length)
                        throw new 
                BOExecutionException(new BOException("Error in result definition. There are differents between the length and definition"));
                int i = 0;
                while (outputs.hasMoreElements())
                {
                    CATXMLNode child = (CATXMLNode)outputs.nextElement();
                    // get name and value pair;
                    System.out.println("put in the UserExeContext "+
                          this.getAttributeValue(child,"name")+"value="+i_method.getResults()[i]); 
                    // Each value is stored in the context under an "XML" StringBOuid built from
                    // the declared child's uid, the same kind of key used for reading inputs.
                    this.setAttributeValue(_context,
                                       new StringBOuid
                                       ("XML",
                                    this.getAttributeValue(child,"uid")),
                                    i_method.getResults()[i]);
                    i++;
                }//while
            }//If
            // The result carries the implementation's error code and messages, this object as
            // output, its uid as source and its father in the current context as origin.
            i_result = new DefaultBOResult(i_method.getErrorCode(),i_method.getErrorMessages());
            i_result.setOutputObject(this);
            i_result.setSource(this.getBOuid());
            i_result.setOrigin(this.getFather(_context));

        } // try
        catch (BOException e)
        {
            e.printStackTrace();
            throw new BOExecutionException(e.getMessage(),
                               e);
        } // catch
    } // if

  return i_result;
} // execute()
               

/**
 * No input form is provided; the method always returns null.
 */
public BOForm getInputMask() throws BOException
{
  return null;
} // getInputMask()


/**
 * No result form is provided; the method always returns null.
 */
public BOForm getResultMask() throws BOException
{
  return null;
} // getResultMask()


/**
 * Creates a copy that shares only the description. It uses i_uid when given and otherwise a new
 * DefaultBOuid.
 */
public BOObject newInstance(BOUserExeContext i_context, BOuid i_uid, String i_name)
    throws BOException
{

    DefaultBOMethod impl = null;
    BOuid   instance_uid = null ;

    if (i_uid != null)
        instance_uid = i_uid;
    else 
        instance_uid = new DefaultBOuid();
      
    impl = new DefaultBOMethod(instance_uid,i_name);
    impl.setDescription(this.getDescription());
  
    // With a caller context, the copy is bound to that context and gets an instance number from
    // it, which needs the context to be a DefaultBOUserExeContext. Without one, it reuses this
    // object's own context and father.
    if (i_context != null)
    {  
        impl.setContext(i_context);
        impl.setFather(i_context,this.getFather(i_context)); 
        impl.instanciate =
         ((DefaultBOUserExeContext)i_context).getNewInstanceNumber(this.getBOuid(),
                                       this.getFather(i_context));
    }
    else 
    {   
        impl.setContext(this._context);
        impl.setFather(this._context,this.getFather(_context)); 
    }

  return impl;
} // newInstance()

}
