/*
 * A form business object that reads its attribute definitions and rendering settings from an XML
 * prototype and produces its representation as HTML text or as an XML description.
 * getRepresentation uses getType, which reads the prototype's first child: type 1 loads an HTML
 * file through the process manager's stream access, and type 2 wraps getXMLDescription in a
 * Process element. getXMLDescription walks the prototype with convertNodeToString, which writes
 * nodes only after getAttributeDefinition has created the shared attributes_definition cache.
 * execute keeps the caller's context, and newInstance copies this form's description and father
 * into a fresh form.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOCheckFormItf;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOInterfaceSupported;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultBOForm extends DefaultBOObject implements BOForm,BOExecutable,BORenderer,BOInterfaceSupported,BOCheckFormItf {
  protected Hashtable parameters = null;
	/**
	 * Set by execute, which stores whatever context the caller passes.
	 */
	protected BOUserExeAccessContext exe_context;
  /**
   *	Constructor.
   */
  public DefaultBOForm (BOuid ouid, String name) {
    super (ouid, name);
  }
  public boolean isInterfaceSupported(String Name) {
    // A null name and any name other than this exact interface name both give false.
    if ((Name !=null) && (Name.equals("com.lanvebex.BOInterfaces.BODataInterfaces.BOCheckFormItf"))) { return true; }
    else { return false; }
  }
  // ------------ BOForm ----------------//
  // BOCheckFormItf
  public boolean onNext() {
    // Each navigation hook accepts the step unconditionally; an override can refuse it by
    // returning false.
    return true;
  }
  public boolean onCancel() {
    return true;
  }
  public boolean onPrevious() {
    return true;
  }
  /**
   * Get an attribute definition found by the attribute uid.
   * The definition is built from the matching prototype child and cached.
   */
  public BOAttributeDefinition getAttributeDefinition(BOuid attributeBOuid) throws BOException {
    // The cache is created on first use and kept in the superclass, where convertNodeToString also
    // reads it.
    if (super.attributes_definition == null) {
      super.attributes_definition = new Hashtable();
    }
    // The cache is keyed by the uid string, so a hit skips the prototype scan.
    DefaultBOAttributeDefinition attribute =(DefaultBOAttributeDefinition) super.attributes_definition.get(attributeBOuid.getAsString());
    // On a miss, every prototype child is scanned and matched on its "uid" attribute. The loop
    // never breaks, so if two children share a uid the later one wins in both the cache and the
    // return value. If none match, null is returned and nothing is cached, so the next call scans
    // again.
    if (attribute == null) {
      Enumeration e = super._prototype.getChildren();
      CATXMLNode child = null;
      while (e.hasMoreElements()) {
        child = (CATXMLNode)e.nextElement();
        String current_BOuid_String = child.getAttributeValue("uid");
        if ((current_BOuid_String!=null) && (current_BOuid_String.equals(attributeBOuid.getAsString()))) {
          attribute = new DefaultBOAttributeDefinition(attributeBOuid,getAttributeValue(child,"name"));
          attribute.setAlias(getAttributeValue(child,"alias"));
          attribute.setDataType(getAttributeValue(child,"datatype"));
          super.attributes_definition.put(current_BOuid_String,attribute);
        }
      }
    }
    return attribute;
  }
  public BOuid[] getListOfAttributes() throws BOException {
    return null;
  }
  public String getAttributeName(BOuid attributeBOuid) throws BOException {
    return "";
  }
  public String getAttributeAlias(BOuid attributeBOuid) throws BOException {
    return "";
  }
  public String getAttributeDataType(BOuid attributeBOuid) throws BOException   {
    return "";
  }
  public Object[] getAttributeRange(BOuid attributeBOuid) throws BOException   {
    return null;
  }
  public int getAttributeMaxIndex(BOuid attributeBOuid) throws BOException   {
    return 0;
  }
  public int getAttributeRW(BOuid attributeBOuid) throws BOException   {
    return 0;
  }
  public boolean getAttributeMandatory(BOuid attributeBOuid) throws BOException   {
    return false;
  }
  public String getValidityCondition(BOuid attributeBOuid) throws BOException   {
    return "";
  }
  public Object[] getAttributeAuthorizedValues(BOuid attributeBOuid) throws BOException   {
    return null;
	}
	public Object[]getAttributeHelpValues(BOuid attributeBOuid) throws BOException    {
    return null;
	}
  // ------------ Renderer (BOForm) ----------------//
  public BORenderer getRenderer() {
		// Trace output is printed on every call, whatever the BPTrace setting.
		System.out.println("******************** getRenderer()="+isExtendedRendererClass());
    if (isExtendedRendererClass()) {
      CATXMLNode prototype = super._prototype.getFirstChild();
      try {
        // The class named by the "rendererFile" attribute is loaded and built with its no-argument
        // constructor. A DefaultBORenderer is bound to this form. Any failure returns null after a
        // stack trace, including a class that is not a BORenderer, because the cast at the return
        // is inside the try.
        Object o = Class.forName(getAttributeValue(prototype, "rendererFile")).newInstance();
        if (o instanceof DefaultBORenderer) {
          ((DefaultBORenderer)o).setBOObject(this);
        }
        return (BORenderer)o;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    } else {
      // For any rendererType other than JAVA, the form renders itself.
      return this;
    }
  }
  public String getRepresentation() {
    // Type -1, for an unknown rendererType, matches no case, so the empty string is returned.
    int type = this.getType();
		String result = "";
    switch (type) {
			case 1 :
				result = this.getHTMLRepresentation();
				break;
      case 2:
        // Create Root of my XML description
        StringBuffer description = new StringBuffer();
        try {
          // The header is built in a local string and appended only after every lookup succeeds,
          // so a BOException leaves a bare <Process> and no partial tag. For example, a father
          // named Order with uid 42 gives <Process name="Order" uid="42">. The name and uid are
          // not escaped.
          String name = "<Process";
          BOuid father = getFather(_context);
          BOObject processObject = ProcessManager.getProcessManager().getProcessObjectSource().deref(_context, father);
          name += " name=\"" + processObject.getBOName().getName() + '"';
          name += " uid=" + '"' + processObject.getBOuid().getAsString() + '"';
          description.append(name +">\n");
        } catch (BOException be) {
          description.append("<Process>");
        }
        description.append(this.getXMLDescription());
        // For Closing Root
        description.append("</Process>\n");
        result = description.toString();
    }
		return result;
	}

  protected boolean isExtendedRendererClass() {
    // The check ignores case, so "java" or "Java" also select a Java renderer class. A missing
    // attribute gives false.
    CATXMLNode prototype = super._prototype.getFirstChild();
    String rendererType = getAttributeValue(prototype, "rendererType");
		System.out.println("******************* isExtendedRendererClass="+rendererType);
    if (rendererType != null && "JAVA".equals(rendererType.toUpperCase())) {
      return true;
    } else {
      return false;
    }
  }
  public String getXSLRenderer() {
    String filename = null;
    // A file name is returned only for type 2; an HTML or unknown renderer gives null.
    if (this.getType() == 2) {
      CATXMLNode prototype = super._prototype.getFirstChild();
      filename = getAttributeValue(prototype, "rendererFile");
    }
    return filename;
  }
  public int getType() {
    CATXMLNode prototype = super._prototype.getFirstChild();
    String rendererType = getAttributeValue(prototype, "rendererType");
    // A missing rendererType defaults to 2 (XSL) after a console message. "HTML" and "XSL" match
    // in any case, and anything else gives -1. So "JAVA" gives -1, and getRepresentation returns
    // "" for such a form.
    int type = 2;
    if (rendererType!= null) {
      if (rendererType.toUpperCase().equals("HTML")) {
        type = 1;
      } else if (rendererType.toUpperCase().equals("XSL")) {
        type = 2;
      } else {
        type = -1;
      }
    } else {
      System.out.println("rendererType is null");
    }
    return type;
  }
	
 public boolean isRepTypeSupported(String ClientCode) {
  			return false;
 }
		
  protected String getHTMLRepresentation() {
		String s="";
    CATXMLNode prototype = super._prototype.getFirstChild();
    String htmlFile = getAttributeValue(prototype, "rendererFile");
    if (htmlFile != null) {
      try {
        // The file name becomes a StringBOuid with a null first argument and is opened through the
        // process manager's input stream access.
        BOuid ouid = new StringBOuid(null,htmlFile);
        InputStream inputStream = ProcessManager.getProcessManager().getBOInputStreamAccess().getInputStream(ouid);
        if(inputStream!= null) {
          BufferedInputStream bufin = new BufferedInputStream(inputStream);
          byte[] bt = null;
          try {
            bt = bufin.readAllBytes();
            bufin.close();
            // The bytes are decoded with the platform default charset.
            s = new String(bt);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      } catch (BOIOException boioe) {
        boioe.printStackTrace();
      } catch (BOException boe) {
        boe.printStackTrace();
      }
    }
		// The result stays "" when rendererFile is missing, when the stream is null, or when any
		// read or access error occurs.
		return s;
  }
  public Object getRepresentation(String ClientCode, Object pReferenceAccess ){
	// The reference access object passed in is returned unchanged, and the client code is ignored.
	return pReferenceAccess;
  }
  public String getXMLDescription() {
    // Prototype is the XML description of BOObject
    StringBuffer tab_buffer = new StringBuffer("");
    CATXMLNode prototype = super._prototype.getFirstChild();
    // Only the prototype's first child is described. If it has no children, the description is
    // empty.
    if(prototype.getChildren().hasMoreElements()) {
      tab_buffer = this.convertNodeToString(prototype,tab_buffer);
    }
    return tab_buffer.toString();
  }
  /**
   * Convert a XML Node into a XML Description. <BR>
   * The children of XML Node are treated recursively
   * @param prototypeNODE Node of XML PATTERN
   * @param treeBuffer string buffer of XML Description
   */
  protected StringBuffer convertNodeToString(CATXMLNode prototypeNODE, StringBuffer treeBuffer) {
    CATXMLNode current_node = null;
    Enumeration children = prototypeNODE.getChildren();
    while (children.hasMoreElements()) {
      current_node = (CATXMLNode)children.nextElement();
      // A child is written only when attributes_definition exists. Before any
      // getAttributeDefinition call it is null, so every child at this level is skipped and
      // treeBuffer comes back unchanged.
      StringBuffer buffer = new StringBuffer("<");
      //Map around the current node, to add name and alias value if exist
      if (super.attributes_definition!=null) {
        //Getting for definition of the current node
        String uid_current_node = getAttributeValue(current_node,"uid");
        DefaultBOAttributeDefinition attr_def =(DefaultBOAttributeDefinition) super.attributes_definition.get(uid_current_node);
        Enumeration attributes_tag = current_node.getAttributeNames();
        buffer.append(current_node.getTag());
        Hashtable attrHash = new Hashtable();
        // loop on tag attributes
        while(attributes_tag.hasMoreElements()) {
          String tmp = (String) attributes_tag.nextElement();
          String value = current_node.getAttributeValue(tmp);
          // If a BOAttributeDefinition exist for current BOCarrier,
          // name, alias and datatype are taken from it.
          if (attr_def!=null) {
            try {
              if (tmp.equals("name")) {
                buffer.append(" " +tmp + "=" + '"' + CATXMLNode.escape(String.valueOf(attr_def.getBOName().getName())) + '"');
                attrHash.put(tmp,attr_def.getBOName().getName());
              }else if (tmp.equals("alias")) {
                buffer.append(" " +tmp + "=" + '"' + CATXMLNode.escape(String.valueOf(attr_def.getAlias())) + '"');
                attrHash.put(tmp,attr_def.getAlias());
              }else if (tmp.equals("datatype")) {
                buffer.append(" " +tmp + "=" + '"' + CATXMLNode.escape(String.valueOf(attr_def.getDataType())) + '"');
                attrHash.put(tmp,attr_def.getDataType());
              }else {
                buffer.append(" " +tmp + "=" + '"' + CATXMLNode.escape(value) + '"');
                attrHash.put(tmp,value);
              }
            }catch (BOException boe) {
              buffer.append(" " +tmp + "=" + '"' + CATXMLNode.escape(value) + '"');
              attrHash.put(tmp,value);
            }
          }else {
            buffer.append(" " +tmp + "=" + '"' + CATXMLNode.escape(value) + '"');
            attrHash.put(tmp,value);
          }
        }
        buffer.append(">\n");
        treeBuffer.append(buffer.toString());
        // The node's value is looked up with an "XML" StringBOuid built from its uid. A
        // BOException in the lookup counts as no value.
        BOuid boCarrierBOuid = new StringBOuid("XML",getAttributeValue(current_node,"uid"));
        Object value_obtained = null;
        try {
          value_obtained = getAttributeValue(boCarrierBOuid);
        } catch (BOException be){}
        // If there is a value, it is written as a BOValue element, except when the datatype starts
        // with "BOArray". In that case nothing is written inside the element and the children are
        // not visited. For example, name="x" replaced by a definition named Qty, with value 5,
        // gives <Attr uid="a1" name="Qty">, then <BOValue value="5"/>, then </Attr>.
        if (value_obtained != null) {
          String openTag = "<BOValue value=\"";
          String value = openTag + CATXMLNode.escape(value_obtained.toString()) + '"';
          String closeTag = "/>";
          if (attrHash.get("datatype") == null) {
            treeBuffer.append(value + closeTag + "\n");
          }
          else if (!((String)attrHash.get("datatype")).startsWith("BOArray")) {
            treeBuffer.append(value + closeTag + "\n");
          }
        } else if(current_node.getChildren().hasMoreElements()) {
          // With no value, the node's children are written recursively into the same buffer.
          this.convertNodeToString(current_node,treeBuffer);
        }
        // The closing tag is always written, so every opening tag written above is balanced.
        String closeTag = "</" + current_node.getTag() + ">\n";
        treeBuffer.append(closeTag);
      }
    }
    return treeBuffer;
  }
  /**
   * Keep the execution context and return a result whose origin is the form's father.
   */
  public BOResult execute(BOUserExeAccessContext exe_context) throws BOExecutionException {
		// The result's source is this form's uid and its origin is the father in the form's own
		// context. A failure in getFather is wrapped in BOExecutionException.
		this.exe_context = exe_context;
    DefaultBOResult result = new DefaultBOResult(this);
    result.setSource(getBOuid());
    try {
      result.setOrigin(getFather(this._context));
    } catch (BOException boe) {
      throw new BOExecutionException(boe);
    }
    return result;
  }
  // ------------ BOExecutable (BOForm) ----------------//
  /**
   * Create a new Instance of the stored prototype.
   * The new instance has an automatic uid generation.
   */
  public BOObject newInstance (BOUserExeContext context, BOuid ouid, String name) throws BOException {
    // A null uid gets a freshly generated DefaultBOuid.
    DefaultBOObject boform = null;
    if(ouid != null)
      boform = new DefaultBOForm (ouid, name);
    else
      boform = new DefaultBOForm (new DefaultBOuid(), name);

    try {
      boform.setDescription(getDescription());
      // With a context, the copy is bound to it and takes this form's father in that context. Its
      // instance number comes from that context, which must be a DefaultBOUserExeContext or the
      // cast fails. Without a context, it reuses this form's own context. A BOException prints a
      // stack trace and returns null.
      if (context != null) {
        boform.setContext(context);
        boform.setFather(context,getFather(context));
        boform.instanciate = ((DefaultBOUserExeContext)context).getNewInstanceNumber(getBOuid(),getFather(context));
      } else {
        boform.setContext(this._context);
        boform.setFather(this._context,getFather(this._context));
      }
    } catch (BOException be) {
      be.printStackTrace();
      return null;
    }
    return boform;
  }
}
