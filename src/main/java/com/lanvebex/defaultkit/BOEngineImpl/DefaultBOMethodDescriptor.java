/*
 * Holds a business method's descriptive metadata and converts its argument lists to and from an
 * XML text. getXMLDescription writes a BOMethod root with argument elements under Inputs and
 * Results, plus empty Exceptions, ErrorCodes and ErrorMessages branches. initFromXMLDescription
 * reads back only the name and those two argument lists. The other fields are reachable only
 * through their accessors. Every list is kept in a Vector: getters copy it into a fresh array and
 * setters replace it with a new Vector, so a caller's array is never held directly.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

public class DefaultBOMethodDescriptor
    implements com.lanvebex.corefoundation.BODataInterfaces.BOMethodDescriptor
{
        /**
         * Written at the start of the output, before the root node, and declares UTF-8 with a CRLF
         * line end.
         */
        private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
       
        protected String path = null;
        protected String name = null;
        protected String comment = null;
        protected String doccomment = null;
        /**
         * Each Vector holds one element type that its getter casts back: String here, ErrorCode,
         * ErrorMsg and ErrorException in the three error lists below, and Argument in inputs and
         * results.
         */
        protected Vector ownerTypes = new Vector();
        protected String implementationLang = null;
        protected String implementationClassName = null;

        protected Vector errorCodes = new Vector();
        protected Vector errorMsgs = new Vector();
        protected Vector exceptions = new Vector();
        protected Vector inputs = new Vector();
        protected Vector results = new Vector();
        
        /**
         * Builds the XML tree from the current name and argument lists, serialises it and returns
         * it as a String. If building fails, it returns null.
         */
        public String getXMLDescription ()

        {
        try 
        {
            // generate xml file 
            CATXMLNode xmlRoot = new CATXMLNode("BOMethod");
            xmlRoot.setAttr("name",this.getName());
            // uid is filled from the name, so after a round trip through initFromXMLDescription
            // both attributes carry the name.
            xmlRoot.setAttr("uid",this.getName());

            CATXmlDefaultNode intfDef = new CATXMLNode("Inputs");
            xmlRoot.addChild(intfDef);
            Argument[] args = getInputsDefinition();
            for (int i=0; i<args.length; i++)
            {
                CATXMLNode argNode = new CATXMLNode("argument");
                intfDef.addChild(argNode);
                argNode.setAttr("name",args[i].name);
                // uid and alias are both copied from the argument name. For example, an input
                // named "qty" with datatype "BOinteger" is written with name, uid and alias all
                // "qty", and datatype "BOinteger".
                argNode.setAttr("uid",args[i].name);
                argNode.setAttr("alias",args[i].name);
                argNode.setAttr("datatype",args[i].datatype);
            }
            
            CATXmlDefaultNode itfRes = new CATXMLNode("Results");
            xmlRoot.addChild(itfRes);
            args = getResultsDefinition();
            for (int i=0; i<args.length; i++)
            {
                CATXMLNode argNode = new CATXMLNode("argument");
                itfRes.addChild(argNode);
                argNode.setAttr("name",args[i].name);
                argNode.setAttr("uid",args[i].name);
                argNode.setAttr("alias",args[i].name);
                argNode.setAttr("datatype",args[i].datatype);
            }
            
            // Add other branches
            xmlRoot.addChild(new CATXMLNode("Exceptions")); 
            xmlRoot.addChild(new CATXMLNode("ErrorCodes")); 
            xmlRoot.addChild(new CATXMLNode("ErrorMessages")); 

            // transform into a byte stream
            OutputStream   out_stream = new ByteArrayOutputStream();
            // The writer buffers characters, so it must be flushed before the byte stream is read
            // back at the return.
            Writer xml_Writer = new OutputStreamWriter(out_stream);
            try
            {
                xml_Writer.write(XML_HEADER);
                xmlRoot.streamNode(xml_Writer);
                xml_Writer.write("\r\n");
                xml_Writer.flush();
                xml_Writer.close();
                out_stream.close();
            } // try
            catch (java.io.IOException e)
            {
            } // catch
        
            // Turns the collected bytes back into a String through ByteArrayOutputStream.toString.
            return out_stream.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null ;
        }
    }


    /**
     * Parses i_description and replaces name, inputs and results; the other fields are left
     * unchanged. A missing Inputs or Results branch yields an empty list. Any exception is printed
     * and swallowed, and fields already replaced before the failure keep their new values.
     */
    public void initFromXMLDescription(String i_description)
    {
        try 
        {
            CATXmlDefaultNode root = null;

            StringReader xml_str = 
                new StringReader(i_description);
            try
            {
                root = CATXMLNode.createNode (xml_str);
            } // try
            catch (java.io.UnsupportedEncodingException e)
            {
            } // catch
            name = root.getAttributeValue("name");
           
            //parse the root xml tag and fill inputs and results
            Enumeration children = root.getChildren();
            Vector argArray = new Vector();
            // Only the first Inputs child is read; the break ignores any later Inputs nodes.
            while(children.hasMoreElements())
            {
                CATXmlDefaultNode child = (CATXmlDefaultNode)children.nextElement();            
                //Child = Inputs ?
                if (child.getTag().equals("Inputs"))
                {
                    Enumeration arguments = child.getChildren();
                    Argument arg = null;
                    while(arguments.hasMoreElements())
                    {
                        CATXmlDefaultNode argument = (CATXmlDefaultNode)arguments.nextElement();
                        // Children of Inputs with any other tag are skipped, so only argument
                        // elements count.
                        if (argument.getTag().equals("argument"))
                        {
                            arg = new Argument();
                            arg.uid = argument.getAttributeValue("uid");
                            arg.name = argument.getAttributeValue("name");
                            arg.alias = argument.getAttributeValue("alias");
                            arg.datatype = argument.getAttributeValue("datatype");
                            argArray.addElement(arg);
                        }
                    } // while
                    break ; // just want to get params of this method
                }   //if inputs ...                   
            }// while root
            
            // Copies the collected arguments into an array so the setter can replace the stored
            // inputs in document order.
            Argument[] argDef = new Argument[argArray.size()];
            Enumeration argEnum = argArray.elements();
            int j=0;
            while (argEnum.hasMoreElements())
            {
                argDef[j] = (Argument)argEnum.nextElement();
                j++;
            }
            this.setInputsDefinition(argDef);
            
            
            // The children are enumerated again from a fresh enumeration because the first pass
            // used up or broke out of the previous one.
            children = root.getChildren();
            argArray = new Vector();
            while(children.hasMoreElements())
            {
                CATXmlDefaultNode child = (CATXmlDefaultNode)children.nextElement();            
                //Child = Results ?
                if (child.getTag().equals("Results"))
                {
                    Enumeration arguments = child.getChildren();
                    Argument arg = null;
                    while(arguments.hasMoreElements())
                    {
                        CATXmlDefaultNode argument = (CATXmlDefaultNode)arguments.nextElement();
                        if (argument.getTag().equals("argument"))
                        {
                            arg = new Argument();
                            arg.uid = argument.getAttributeValue("uid");
                            arg.name = argument.getAttributeValue("name");
                            arg.alias = argument.getAttributeValue("alias");
                            arg.datatype = argument.getAttributeValue("datatype");
                            argArray.addElement(arg);
                        }
                    } // while
                    break ; // just want to get params of this method
                }   //if results ...                   
            }// while root
            // Same copy as for inputs. Without a Results branch this yields a zero-length array,
            // which clears any earlier results.
            argDef = new Argument[argArray.size()];
            argEnum = argArray.elements();
            j = 0;
            while (argEnum.hasMoreElements())
            {
                argDef[j] = (Argument)argEnum.nextElement();
                j++;
            }
            this.setResultsDefinition(argDef);
            
            } // try
            catch (Exception e)
            { 
                e.printStackTrace();
            } // catch
    }
    
    
    
    public String getComment()
    {
        return comment;
    }
    
   
    public String getDocComment()
    {
        return doccomment;
    }
    
   
    public String getName()
    {
        return name;
    }
   
   
    public String getPath()
    {
        return path;
    }
   
   
    /**
     * Each call returns a new array, so changing it does not alter the stored list, though the
     * ErrorCode objects themselves are shared.
     */
    public ErrorCode[] getDefinedErrorCodes()
    {
        ErrorCode[] array = new ErrorCode[errorCodes.size()];
        for (int i=0; i<array.length ; i++)
        {
            array[i] = (ErrorCode)errorCodes.elementAt(i);
        }
        return array;
    }
    
  
    public ErrorMsg[] getDefinedErrorMessages()
    {
        ErrorMsg[] array = new ErrorMsg[errorMsgs.size()];
        for (int i=0; i<array.length ; i++)
        {
            array[i] = (ErrorMsg)errorMsgs.elementAt(i);
        }
        return array;
    }
    
  
    public ErrorException[] getDefinedExceptions()
    { 
        ErrorException[] array = new ErrorException[exceptions.size()];
        for (int i=0; i<array.length ; i++)
        {
            array[i] = (ErrorException)exceptions.elementAt(i);
        } 
        return array;
    }
    

    public String getImplementationClassName()
    {
        return implementationClassName;
    }
   
   
    public String getImplementationLanguage()
    {
        return implementationLang;
    }
   
   
    /**
     * Like the other getters, this returns a fresh copy. An empty list gives a zero-length array,
     * not null.
     */
    public String[] getOwnerTypes()
    {
        String[] array = new String[ownerTypes.size()];
        for (int i=0; i<array.length ; i++)
        {
            array[i] = (String)ownerTypes.elementAt(i);
        }
        return array;
    }
   

    /**
     * Returns the inputs in stored order, which is document order after initFromXMLDescription and
     * the order used when writing the XML.
     */
    public Argument[] getInputsDefinition()
    {
        Argument[] array = new Argument[inputs.size()];
        for (int i=0; i<array.length ; i++)
        {
            array[i] = (Argument)inputs.elementAt(i);
        } 
        return array;
    }
    

    public Argument[] getResultsDefinition()
    { 
        Argument[] array = new Argument[results.size()];
        for (int i=0; i<array.length ; i++)
        {
            array[i] = (Argument)results.elementAt(i);
        }
        return array;
    }
    
    
    public void setComment(String i_comment)
    {
        comment = i_comment;
    }
    
    
    public void setDocComment(String i_doccomment)
    {
        doccomment = i_doccomment;
    }
    

    public void setImplementationClassName(String i_implClassName)
    {
        implementationClassName = i_implClassName;
    }
    
    
    public void setImplementationLanguage(String i_implLang)
    {
        implementationLang = i_implLang;
    }
    
    
    public void setName(String i_name)
    {
        name = i_name;
    }
    
    public void setPath(String i_path)
    {
        path = i_path;
    }


    /**
     * The stored list is replaced, not appended to. A null array throws NullPointerException when
     * its length is read, and the previous list has already been dropped by then.
     */
    public void setDefinedErrorCodes(ErrorCode[] i_errorCodes)
    {
        errorCodes = new Vector();
        for (int i=0; i<i_errorCodes.length ; i++)
        {
            errorCodes.addElement(i_errorCodes[i]);
        }
    }
    
  
    
    public void setDefinedErrorMessages(ErrorMsg[] i_errorMsgs)
    {
        errorMsgs = new Vector();
        for (int i=0; i<i_errorMsgs.length ; i++)
        {
            errorMsgs.addElement(i_errorMsgs[i]);
        }
    }
    
  
    public void setDefinedExceptions(ErrorException[] i_exceptions)
    {
        exceptions = new Vector();
        for (int i=0; i<i_exceptions.length ; i++)
        {
            exceptions.addElement(i_exceptions[i]);
        }    
    }


    /**
     * Called by initFromXMLDescription with the parsed arguments. Passing an empty array clears
     * the inputs.
     */
    public void setInputsDefinition(Argument[] i_inputs)
    {
        inputs = new Vector();
        for (int i=0; i<i_inputs.length ; i++)
        {
            inputs.addElement(i_inputs[i]);
        } 
    }
    
    
    public void setResultsDefinition(Argument[] i_results)
    {
        results = new Vector();
        for (int i=0; i<i_results.length ; i++)
        {
            results.addElement(i_results[i]);
        }
    }


    /**
     * Copies the caller's array into a new Vector, so later writes to that array do not reach this
     * object.
     */
    public void setOwnerTypes (String[] i_ownerTypes)
    {
        ownerTypes = new Vector();  
        for (int i=0; i<i_ownerTypes.length ; i++)
        {
            ownerTypes.addElement(i_ownerTypes[i]);
        }  
    }


}
