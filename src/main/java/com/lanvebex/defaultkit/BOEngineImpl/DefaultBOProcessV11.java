package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethod;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.corefoundation.ProcessRegister;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.Expression;
import com.lanvebex.defaultkit.BOEngineImpl.util.ParseExpression;
import com.lanvebex.defaultkit.BOEngineImpl.util.SyntaxError;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A process runs the steps of its definition's BPScript one after another. Sub processes are kept
 * on stack_process, and results are passed back through the shared user context.
 */
public class DefaultBOProcessV11 extends DefaultBOObject implements BOProcess
{
       // CATXMLNode pointed on the current step of the process <SET >
       CATXMLNode _step =null;

       // CATXMLNode pointed on the Father <BPScript >
       CATXMLNode _father=null;

      //
      //
      //  WARNING
      // the current DefaultBOProcessV11 is contained inside the tree
      //
      //
      //

      //
      // stack_process is the stack of the running process. It's containing
      // all the sequential process "under" the current one <SEQ>,<CON>,and all the child SEQ or CON
      // To garantee the correct behavior, each child in the stack is structurely a descendant of the element under
      //
       Stack stack_process = null;

       // Environment variable for the parsing of the XML
       protected Hashtable runtimeEnv = null;

       // Back feature
       // List of the schema objects in the tree.
       // one uid for one step
       private BOuid[] formList=null;

       // List of the instances of the current process
       // All the instances are contained in this hashtable
       // to permit to retrieve attribute in other instances
       protected Hashtable _instanceInProcess = null;

       // XML node containing the Process attributes. see How to manage parameter
       protected CATXMLNode[] process_attributes = null;

       // XML node containing the Process attributes. see How to manage parameter
       protected CATXMLNode[] oProcess_attributes = null;

       // process which started this one as a sub process
       protected BOProcess previousProcessInstance = null;

       // previous step instance reued to get attribute updated in the inputs model model. 
       private BOObject _previousInstance =null;

       // does the process is initialized
       // in case of (applicative data is provided to the process) before starting the run
       private boolean initializeProcess =false;

       // Trace manager
       private boolean BPTrace =false;

       // output values saved when the process terminates
       private Hashtable _outputsdatas = null;

    public DefaultBOProcessV11(BOuid uid,String name)
    {
        super(uid,name);

        String flg=System.getProperty("BPTrace");

        if(flg!=null && flg.toLowerCase().equals("true"))
            BPTrace =  true;
    }

    ///////////////////////////////////////////////
    /// get()
    ///////////////////////////////////////////////

/**
 * gets the process output value. It must be called only when the process is terminated.
 * @return an hash table containing the outputs values
 */
    public Hashtable getOutputValues()
    {
        // This is null until the process has terminated, and it stays null when the definition
        // declares no outputs.
        return _outputsdatas;
    }

    private void saveOutputValues()
    {
        try
        {
            // The declared outputs come from the father definition, and their values are read from
            // this instance's attributes. Outputs whose value is null are left out of the table.
            DefaultBOProcessV11 p_process = (DefaultBOProcessV11) ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,getFather(_context)) ;

            showTrace("#DefaultBOProcessV11# getOutputValues="+p_process.oProcess_attributes);

            if(p_process.oProcess_attributes != null)
            {
                // outputs of the process
                int s_length = p_process.oProcess_attributes.length;

                showTrace("#DefaultBOProcessV11# output length="+s_length);

                // input's process variable
                _outputsdatas    = new Hashtable(s_length);

                 String uid=null;

                 Object object = null;

                for(int i=0;i<s_length;i++)
                {

                    uid = XMLManipulator.getAttributeValue(p_process.oProcess_attributes[i],"uid");

                    // by construction it's only one child
                    object = getAttributeValue(new StringBOuid(null,uid));

                    if(BPTrace)
                        showTrace("#DefaultBOProcessV11#\t\toutput["+uid+"]="+object);

                    if(object !=null)
                       _outputsdatas.put(uid,object);
                }
            }
        }
        catch(BOException e)
        {
             e.printStackTrace();
        }
    }

/**
 * Returns the user execution context of the process
 *
 * @return the user execution context
 * @exception BOException if the context is null
 */
    public BOUserExeContext getUserExeContext() throws BOException
    {
        if(_context == null)
            throw new BOException("User execute context is null");

        return _context;
    }

/**
 * Sets the user execution context of the process
 *
 * @param context the new context
 */
    protected void setContext(BOUserExeContext context)
    {
        _context = context;
    }

/**
* Builds a clone of the current object
 *
 * @param context user context use to initialize the clone
 * @param new_id uid of the clone (optional)
 * @param new_name name of the clone (optional)
 *
 * @return the clone (BOProcess) .
 * @exception BOException if an error occur during cloning
 */
public BOObject newInstance(BOUserExeContext context,BOuid new_id,String new_name) throws BOException
{
    if(BPTrace)
        showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 newInstance] with uid="+new_id+" and name="+new_name);

    DefaultBOProcessV11 new_instance=null;

    // Without an id, the clone gets a newly created DefaultBOuid.
    if(new_id != null)
       new_instance = new DefaultBOProcessV11(new_id,new_name);
    else
       new_instance = new DefaultBOProcessV11(new DefaultBOuid(),new_name);

    new_instance = initInstance(context,new_instance);

    showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 newInstance done]");

    return new_instance;
}

/**
 * Set the process description
 *
 * @param xml_node XML form description
 *
 * @exception BOException if the object is already initialized or if
 * an error occur during initialization.
 */
    protected void setDescription(CATXMLNode xml_node) throws BOException
    {
           super.setDescription(xml_node);

            // The description root is the starting parent for step navigation. getNextStep and
            // getStepByUID later move _father to the node whose children they walk.
            _father = xml_node ;

           // Get the attributes of the process
           CATXMLNode i_node=XMLManipulator.getChildNode(getDescription(),"Inputs");

           if(i_node!=null)
              process_attributes = XMLManipulator.getElements(i_node,"argument");

           // Get the attributes of the process
           CATXMLNode node=XMLManipulator.getChildNode(getDescription(),"Outputs");

           showTrace("Process _outputsParameters="+node+" on "+getBOName().getName()+" id="+this);

           if(node!=null)
           {
              oProcess_attributes = XMLManipulator.getElements(node,"argument");

              showTrace("Process oProcess_attributes="+oProcess_attributes);

           }
    }


/**
 * Retyrn a clone of the argument initialized with the current object
 *
 * @param context user context use to initialize the clone
 * @param ins new object
 * @return the clone (BOProcess), or null if an error occur during cloning
 */
protected final DefaultBOProcessV11 initInstance(BOUserExeContext context,DefaultBOProcessV11 ins)
{
    showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 initInstance] on "+getBOuid().getAsString()+" with "+ ins.getBOuid().getAsString());

    try
    {
        // With a context, the clone gets a fresh instance number from the context, so the context
        // must be a DefaultBOUserExeContext. Without one, the clone shares this object's context
        // and father.
        if(context != null)
        {
            ins.setContext(context);

            ins.setFather(context,getFather(context));

            ins.instanciate =  ((DefaultBOUserExeContext)context).getNewInstanceNumber(getBOuid(),getFather(context));
        }
        else
        {
            ins.setContext(_context);
            ins.setFather(_context,getFather(_context));
        }

     showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 initInstance done]");

       return ins;
    }
    catch(BOException s_exception)
    {
        // On failure the error is printed and null is returned, so newInstance can return null.
        s_exception.printStackTrace();
    }

   return null;
}

    ///////////////////////////////////////////////
    /// Run-Time Method in inherited interface BOProcess
    ///////////////////////////////////////////////

/**
 * Starts or resumes the execution of the process. method has 3 different behavior :<br>
 * (1) The process is already currently running : Execution will resume<br>
 * (2)  The process is already terminated :<br>
 * (3)  Starts a new execution<br><br><br>
 * BOResult.SUCCESS : Last instruction was a terminative step<br>
 * BOResult.WAITING_FOR_USERINPUT<br> execution is abort on a userform and waiting for user completion<br>
 * The transition is a USER_TRANSITION<br>
 * BOResult.ERROR : Error occurs during the process<br>
 *
 * @param parameters Set of parameter to start the process
 *
 * @exception BOException error occures while starting the execution
 */
    public BOResult start(Hashtable parameters) throws BOException
    {
        showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 start] stating process with uid="+getBOuid().getAsString()+" and name="+getBOName().getName());

        // Each start resets the stack so that it holds only this process. runForward and
        // gotoPreviousStep read it through peek, so they assume start has already run.
        stack_process = new Stack();

        stack_process.push(this);

        DefaultBOProcessV11 process= (DefaultBOProcessV11) ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,getFather(_context)) ;

        if(process != null)
        {
            // fill all the attributes process according to the request
            // (usually from the context)
            if(process.process_attributes != null && process.process_attributes.length>0)
            {
                if(parameters == null)
                    throw new BOException("Missing parameters to start the process ("+bo_name+")");

                int s_length = process.process_attributes.length;

                String s_value=null;

                 CATXMLNode i_node = null;

                String uid=null;

                Object object =null;

                for(int i=0;i<s_length;i++)
                {
                   i_node = process.process_attributes[i];

                   // all the argument of the process must have uid
                   uid=XMLManipulator.getAttributeValue(i_node,"uid");

                   // take the value in the input parameters
                   object = parameters.get(uid);

                   s_value =   XMLManipulator.getAttributeValue(i_node,"mandatory");

                   if(object ==null)
                   {
                       if(s_value !=null && s_value.equals("true"))
                           throw new BOException("Missing parameter ("+uid+") to start the process ("+bo_name+")");
                   }
                   else
                   // put the value of the argument in the context
                    setAttributeValue(_context,new StringBOuid(null,uid),object);
                }
            }

            // A definition without an Implemented node is rejected. A missing BPScript leaves the
            // current step null, and runForward then ends the process at once.
            CATXMLNode node = XMLManipulator.getChildNode(process.getDescription(),"Implemented");

            if(node != null)
            {
                node = XMLManipulator.getChildNode(node,"BPScript");

                if(node != null)
                setCurrentStep(node);
                else
                //error
                setCurrentStep(null);
            }
            else
               throw new BOException("Missing Implemented node");

            // This flag makes later calls to run resume through runForward instead of calling
            // start again.
            initializeProcess=true;

           BOResult _result = runForward(parameters);

           showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 start done]");

           return _result;
        }

       throw new BOException("Reference is null");
   }

/**
 *
 * Set the values of the ouput parameter (CATXMLNode) in the instance.
 * this method is only called after the method getStandardTask
 * because some information can be send to the output
 * @param _elements containing the outputs
 * @param _source instance source
 *
 */

    protected void updateOutputAttributes(CATXMLNode _elements,BOObject _source)
    {
        CATXMLNode[] outMapElements = XMLManipulator.getElements(_elements,"outelementmap");

        // write in the BOObject attribute
        if(outMapElements != null)
        {
            String ctx_value=null;

            int f_length = outMapElements.length;

            StringBOuid sbouid = new StringBOuid("XML","");

            BOarrayBasketElement basketElts=null;

            Object object=null;

            for(int i=0;i<f_length;i++)
            {
                sbouid.setUID(XMLManipulator.getAttributeValue(outMapElements[i],"IdinComponent"));

                try
                {
                   // getting the value inside the class
                   ctx_value =   XMLManipulator.getAttributeValue(outMapElements[i],"IdinContext");

                   object = _source.getAttributeValue(sbouid);

                   // "ctx.InBasket" sends the output to the user basket instead of a context
                   // variable. An array puts each element, a single element is put as is, and
                   // anything else is ignored.
                   if("ctx.InBasket".equals(ctx_value))
                   {
                       showTrace("#DefaultBOProcessV11#     [updateOutputAttributes] put in Basket");

                       if(object instanceof BOarrayBasketElement)
                       {
                           if(BPTrace)
                               showTrace("#DefaultBOProcessV11#     $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ BOarrayBasketElement");

                           // special behavior for the basket
                          basketElts =(BOarrayBasketElement) object;

                           if(BPTrace)
                               showTrace("#DefaultBOProcessV11#     $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ size BOarrayBasketElement="+basketElts.size());

                           for(int j=0;j< basketElts.size();j++)
                               _context.getBOBasket().putElement(basketElts.getBasketElement(j));
                       }
                       else
                       {
                           // update basket
                           if(object instanceof BOBasketElement)
                               _context.getBOBasket().putElement((BOBasketElement)object);
                       }
                   }
                  else
                   {
                        if(BPTrace)
                            showTrace("#DefaultBOProcessV11#     [updateOutputAttributes] in context"+ctx_value+" "+object);

                        // Null outputs are not written, so an existing context value is kept.
                        if(object !=null)
                           _context.putValue(ctx_value,object);
                   }
                }
                catch(BOException s_exception)
                {
                          s_exception.printStackTrace();
                }
            }
        }
    }

    ///////////////////////////////////////////////
    /// Run-Time Method in inherited interface BOProcess
    ///////////////////////////////////////////////

/**
 * Moves the process to a previously at least one time executed step.<br>
 * The process must be waiting/User / or Need /User to call this method
 *
 * @param oid the step id to execute
 * @param parameters parameters send to the previous step
 *
 * @return Standard Task result from the method execute on the solicited step.
 *
 * @exception BOException
 * Impossible to jump on this step. There is no path between the two steps.<br>
 * In this case the process will best to be restarted from the begining
 */
    public BOResult gotoPreviousStep(BOuid oid,Hashtable parameters) throws BOException
    {
        showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 gotoPreviousStep] on uid="+getBOuid().getAsString());

    	// A running sub process owns the step pointer, so the request goes to it.
    	if(stack_process.peek() != this)
    	{
    		showTrace("#DefaultBOProcessV11#     gotoPreviousStep stack_process.peek()!=this");

    		 BOResult r = ((BOProcess)stack_process.peek()).gotoPreviousStep(oid,parameters);

             showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 gotoPreviousStep done]");

             return r;
         }
    	else
    	{
  		   showTrace("#DefaultBOProcessV11#     this = "+getBOuid().getAsString());

    		BOObject inst = null;

    		CATXMLNode XMLfindstep= null;
    		BOResult r=null;

    		// The target must have been executed before, so it has an instance in
    		// _instanceInProcess, and it must still be found in the tree. Otherwise nothing runs
    		// and null is returned.
    		inst = (BOObject) _instanceInProcess.get(oid.getAsString());

    		showTrace("#DefaultBOProcessV11#     gotoPreviousStep _step ("+oid.getAsString()+")="+inst);

    		XMLfindstep=null;

    		// for each step in the tree find the oid
    		if(inst != null)
    			XMLfindstep = getStepByUID(oid.getAsString());

    		// find the specified step in the tree
    		if(inst != null && XMLfindstep!=null)
    		 {
    			 if(XMLfindstep != null)
    				showTrace("#DefaultBOProcessV11#     gotoPreviousStep setCurrentStep="+XMLfindstep);

    			 // set the current step to the found step
    			 setCurrentStep(XMLfindstep);

    		       // call execute a new time on this step
    		       // each time it's re execute the execute method is called
                   try
                    {
                        // The earlier instance is executed again, so its inputs are mapped from
                        // the current context again by setValues.
                        r = executeTask(null,inst,XMLfindstep,parameters);
                    }
                   catch(BOExecutionException executionexception)
                   {
                          r = new DefaultBOResult(-11,-11,executionexception.getMessage());
                   }
    		}

    	 showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 gotoPreviousStep done]");

    	   return r;
    	}
    }

/**
 * Re-Executes the previous Process step. This associated with the isBackSupported() method
 * allowed to build some wizard mecanism like  Next,Back.....
 * In case where the first step is a Form, a Schema or any otherstructure
 * containing a UserInteraction,
 * this method does not needs to re-execute the UserInteraction
 * but only change the internal reference. using gotoPreviousStep
 *
 *
 * @return Standard Task result from the method execute on the previous step.
 *
 * @exception BOException Current step is the first step of the process
 */
public BOResult back() throws BOException
{
    BOResult r=null;

    // Worked example: with formList [A,B,C], back targets B (length-2), keeps only [A], and
    // re-executes B. executeTask then appends B again, giving [A,B]. With a single form, that form
    // is re-executed and the list becomes empty.
    if(formList != null)
    {
        showTrace("#DefaultBOProcessV11#  formList.length="+formList.length);

        BOuid bo_uid=null;

        if(formList.length==1)
         bo_uid = formList[0];
        else
         bo_uid = formList[formList.length-2];

        showTrace("#DefaultBOProcessV11#  formUID="+bo_uid);

        if(bo_uid != null)
        {
            int kept = formList.length > 1 ? formList.length-2 : 0;

            BOuid[] temp_form  = new BOuid[kept];

            // keep the uids before the target form
            System.arraycopy(formList,0,temp_form,0,kept);

            formList = temp_form;

            showTrace("Back FormList size="+formList.length);

            r = gotoPreviousStep(bo_uid,null);
        }
    }

  return r;
}

/**
 * Indicates if back operation is supported.
 *
 * @return true if the back operation is supported. false otherwise.
 */

    public boolean isBackSupported()
    {
        showTrace("#DefaultBOProcessV11# formList="+formList);

        // Back needs at least two recorded forms: the current one and one to return to.
        if( formList!=null && formList.length > 1)
            return true;
        else
           return false;
    }


/**
 *   Starts or resumes the execution of the process. method has 3 different behavior :<br>
 *   (1) The process is already currently running : Execution will resume<br>
 *   (2)  The process is already terminated :<br>
 *   (3)  Starts a new execution<br><br><br>
 *   BOResult.SUCCESS : Last instruction was a terminative step<br>
 *   BOResult.WAITING_FOR_USERINPUT<br> execution is abort on a userform and waiting for user completion<br>
 *   The transition is a USER_TRANSITION<br>
 *   BOResult.ERROR : Error occurs during the process<br>
 *
 * @param parameters Set of parameter to start the process
 *
 * @exception BOException error occures while starting the execution
 */
    public BOResult run(Hashtable parameters) throws BOException
    {
        showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 run] on uid="+getBOuid().getAsString()+" name="+getBOName().getName());

        BOResult _result=null;

	///////////////////////////////////////////////
	/// First step : Starts the Process
	///////////////////////////////////////////////

        if(initializeProcess)
            _result=runForward(parameters);
        else
            _result=start(parameters);

	///////////////////////////////////////////////
	/// iterative step or resume after a user form
	///////////////////////////////////////////////
       while(_result != null &&
                _result.getStatus() != -11 &&
                _result.getStatus() != 2 &&
                ! (_result.getOutputs() instanceof BOForm))
       {
            _result=runForward(parameters);

            if(_result != null)
            showTrace("#DefaultBOProcessV11# SGS    [STEP ProcessV11 _result.getStatus()]="+_result.getStatus());
       }

       showTrace("#DefaultBOProcessV11# SGS    [STEP ProcessV11 run done]");

        return _result;
    }

    ///////////////////////////////////////////////
    /// Run-Time Method in inherited interface BOProcess
    ///////////////////////////////////////////////

/**
 * Runs the current process element
 *
 * @param parameters Use by sub process to pass parameters to their children
 * @return BOResult the result
 *
 * @exception BOException
 */
    public BOResult runForward(Hashtable parameters) throws BOException
    {
	    BOResult r=null;

        CATXMLNode XMLstep = null;
        CATXMLNode XMLnext_step= null;

      // l'attribut father de this doit exister pour le moment
      // il ne peut y avoir 2 process en parrale du type sub process sur la meme definition.
      // en profite car si le pere est le point d'entree le context ok. il n'y as plus d'utilisation
      // en interne sur le contexte on se protege comme ca
      BOObject proc = null;

      // A process without a father acts as its own definition. Otherwise the definition is fetched
      // from the process object source.
      if(getFather(_context) == null)
          proc=this;
      else
         proc = ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,getFather(_context));

      // While a sub process is on top of the stack, every forward call goes to it, so this
      // process's own steps do not move until the sub process pops.
      if(stack_process.peek() !=this)
      {
          r = ((BOProcess)stack_process.peek()).run(parameters);
          ////////////////
          // if type subprocess
          ////////////////
          if(r != null && r.getStatus() == 2)
          {
              ////////////////
              // SUCCESS
              ////////////////
              // take the last element and try to launch
              BOObject XMLstep_object = (BOProcess)stack_process.peek();

              Boolean updatePrev=new Boolean((String)XMLstep_object.getAttributeValue(new StringBOuid("XML","_updatePreviousProcess")));

              // remove the last step
              stack_process.pop();

              if(updatePrev.booleanValue())
              {
                    if(_previousInstance==null)
                        throw new BOException("Impossible to refresh ther father proces step 1("+_previousInstance+")");

                  XMLstep = getPreviousStep();

                  if(XMLstep==null || _previousInstance==null)
                    throw new BOException("Impossible to refresh ther father proces step 2("+XMLstep+")");

                  setCurrentStep(XMLstep);

                  // The launching step is run again with the same instance, so values the sub
                  // process changed in the shared context are mapped back into it.
                  return executeTask(null,_previousInstance,XMLstep,parameters);
              }
          }
          ///////////
          // from Sub process
          ///////////
          else
           return r;
      }

    // An object without a context is a prototype and cannot run steps.
    if(_context == null)
          throw new BOException("Impossible to execute "+bo_name+". It is a prototype");

    // retrieve the entry point as the creation
    // force to start a new Sub process
    BOuid bo_uid=null;

    String alias =null;

    // The "_addInProcess" entry forces a new sub process to start from the current step. It is
    // removed first so the nested run started by startNewProcess does not find it and start
    // another one. The alias passed is always null here.
    if(parameters !=null)
        bo_uid=(StringBOuid)parameters.get("_addInProcess");

    ///////////
    // starting a new subprocess
    ////////////
    if(bo_uid !=null)
    {
       parameters.remove("_addInProcess");

       return startNewProcess(bo_uid,alias,getCurrentStep(),null,parameters,null);
    }

    XMLstep = getCurrentStep();

    // When the current step is null, no next step is looked up, so executeNextStep receives null
    // and treats the process as terminated.
    if(XMLstep != null)
    XMLnext_step = getNextStep();

    return executeNextStep(XMLstep,XMLnext_step,parameters,proc);
}

/**
 * Method calls in case of sequential process
 * this method define the expected return value
 * current step termination
 * no more steps
 * ContextMgt (others)
 * BOProcessIf ( (others)
 * Call recursively the runForward Method in sub process
 * - if the sub process has been defined with the same context
 * (associated with the UpDatePreviousStep)
 * the father process must be update with the variable modified inside
 * - if the sub process has been defined with a different context at launch.
 * the father process will not be update
 * The sub process will contain the result of the execution of the sub process.
 *
 * @param s_step
 * @param s_next
 * @param parameters
 * @param p_process
 * @return
 * @exception BOException
 */
    protected BOResult executeNextStep(CATXMLNode s_step,CATXMLNode s_next,Hashtable parameters,BOObject p_process) throws BOException
    {
       BOResult r = null;

       ////////////////
       // End of the current process
       ////////////////
       if(s_next == null)
		{
             // terminaison of the current process
             if(previousProcessInstance != null)
             {
                 // set the current processInstance to null
                 // for a new start
                 BOProcess v_prevInst = previousProcessInstance;

                 // The link is cleared before resuming the parent, so a later termination of this
                 // instance does not resume the parent a second time.
                 previousProcessInstance=null;

                 return v_prevInst.runForward(parameters);
             }
             // global terminaison of the process
             else
             {
                 // The outputs must be saved before garbageDatas, because garbageDatas aborts the
                 // context and nulls oProcess_attributes.
                 saveOutputValues();

                 garbageDatas();

                 // Status 2 is the terminated code that run checks to stop its loop.
                 return new DefaultBOResult(2,2,"Process "+getBOName().getName()+" terminated correctly");
             }
		 }

         ////////////////
         // Next Step definition
         ////////////////
         updateContextFromPrevious(s_step,parameters);

         showTrace("#DefaultBOProcessV11#     Method executeNextStep _next = "+s_next.getTag()+"  "+XMLManipulator.getAttributeValue(s_next,"uidref"));

         String id =null;
         String alias =null;
         String type = null;

         // BOProcessIf ne peut etre que du type context ou other (erreur sinon), ne prend donc pas de context
         if(!s_next.getTag().equals("BOProcessIF"))
         {
             type = getAttributeValue(s_next,"type");

             if(type == null)
                 throw new BOException("the process element type is null");

             if(!type.equals("ContextMgt"))
             {
                 id = getAttributeValue(s_next,"uidref");

                 if(id == null)
                    throw new BOException("the process element UID is null");

                 alias =  getAttributeValue(s_next,"alias");

                 if(alias == null)
                    throw new BOException("the process element alias is null");
             }
         }

         BOObject instance =null;

        if( s_next.getTag().equals("BOProcessIF"))
        {
           r = executeBOProcessIF(s_step,s_next,parameters,p_process);
        }
        else
        if(type.equals("ContextMgt"))
        {
            r = executeContextManagement(s_next);
        }
        else
        {
            // A BOProcess step is launched as a sub process and returns at once; the
            // instance-creation path below is only for other types.
            if(type.equals("BOProcess"))
            {
      	        r = startNewProcess(new StringBOuid("XML",id),alias,s_step,s_next,parameters,this);
      	        return r;
            }

       showTrace("#DefaultBOProcessV11#     "+id+"  "+alias+"  "+type);

       StringBOuid fr_id=new StringBOuid("XML",id);

       BOObject ref = null;

     // Failures while resolving or instantiating the step are returned as a -11 result rather than
     // thrown, so run stops its loop on them.
     try
        {
        ref = ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context,fr_id,alias,type,this);

        instance = ref.newInstance(_context,fr_id,alias);

       // save the previous instance to updateModel model
       _previousInstance=instance;

      }
   catch(BOException e)
      {
        e.printStackTrace();

        // reenvoyer le message
        return new DefaultBOResult(-11,-11,e.getMessage());
       }
   catch(Exception e)
       {
           e.printStackTrace();

           // reenvoyer le message
           return new DefaultBOResult(-11,-11,e.getMessage());
       }

        try
           {
                    showTrace("#DefaultBOProcessV11#     executeTask");

                    r = executeTask(s_step,instance,s_next,parameters);
            }

          ///////////////////////////
          /// Exception
          ///////////////////////////

            catch(BOExecutionException s_exception)
            {
                // A wrapped exception may map to a recovery object declared on the failing method
                // (see analyseException). The step is then made current again and the recovery
                // object is executed in its place.
                Exception exception = s_exception.getWrappedException();

                if(exception == null)
                {
                    r = new DefaultBOResult (-11,-11,s_exception.getMessage());
                }
                else
                {
                    // l'analyse retourne le des exceptions objet ou a lancer en cas d'erreur.
                    // la methode doit lever des exceptions typées pour etre exploité

                   BOObject error_instance = analyseException(exception,ref,p_process);

                   if(error_instance == null)
                       r = new DefaultBOResult (-11,-11,exception.getMessage());
                    else
                   {
                       // remove properly the reference in the context
                       ((DefaultBOUserExeContext)_context).removeInstanceNumber(ref.getBOuid(),getFather(_context));

                       // retry to run the standard task
                       setCurrentStep(s_step);

                       // error_instance can be a sub process ???????????????????

                       if(! (error_instance instanceof BOProcess))
                          r = executeTask(s_step,error_instance,s_next,parameters);
                   }
                }
            }
        }

        return r;
    }


    protected BOResult startNewProcess(BOuid bo_uid,String alias,CATXMLNode s_step,CATXMLNode s_next,Hashtable parameters,BOObject p_process) throws BOException
    {
       showTrace("#DefaultBOProcessV11#     startNewProcess "+bo_uid.getAsString()+"  "+alias);

       // calcul des variables d'entree
       updateContextFromPrevious(s_step,parameters);

       BOProcess ref = (BOProcess) ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context,bo_uid,alias,"BOProcess",p_process);

       BOProcess sub_process=(BOProcess)ref.newInstance(_context,bo_uid,alias);

	   // initialise le sub process avec la reference
       // et prend le parameters standard
       if(! setValues(sub_process,s_next,parameters))
          return new DefaultBOResult (-11,-11,"Initialization error on "+sub_process.getBOName());
		else
		{
			// store the new processInstance on the stack
	         stack_process.push(sub_process);

            // Storing this process lets executeNextStep resume it when the sub process runs out of
            // steps.
            if(sub_process instanceof DefaultBOProcessV11)
            {
               // reference le process  executant le sub process !!!
               ((DefaultBOProcessV11)sub_process).previousProcessInstance=this;
            }

	        // run this sub_process with the parameters
            // bruteforce get the register
            // on passe par le process engine
            BOuid process_engine = ProcessRegister.getProcessRegister().getRegisterHost(getBOuid());

            showTrace("#DefaultBOProcessV11#     host "+process_engine);

            // memorised ????????
            if(process_engine != null)
               ProcessRegister.getProcessRegister().registerProcess(sub_process,process_engine);

	        // run is called on this process, not on the sub process. runForward then finds the sub
	        // process on top of the stack and forwards to it.
	        return run(parameters);
       }
    }

/**
 * Context intiialization mechanism.
 * methode can be seem as an adaptation step between object or more likely sub process
 *
 * @param s_step current XML step
 * @return result of the step
 */
   protected BOResult executeContextManagement(CATXMLNode s_step)
   {
       BOResult r=null;

       // on recupere l'element dans le contexte

       Object value_temp=null;

       showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement");

       CATXMLNode SetAllINContext[] = XMLManipulator.getElements(s_step,"SetInContext");

       showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement InContext="+SetAllINContext+" on "+getBOuid());

       StringBOuid s_bouid = new StringBOuid("XML","");

       String s_uid=null;

       // elemet of the process
       if(SetAllINContext != null && SetAllINContext.length > 0)
       {
           showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement In Length="+SetAllINContext.length);

           try
           {
               for(int si=0;si<SetAllINContext.length;si++)
               {
                       s_uid= XMLManipulator.getAttributeValue(SetAllINContext[si],"IdinComponent");

                       // An entry without IdinComponent copies its literal "value" into the
                       // context variable named by IdinContext.
                       if(s_uid == null)
                       {
                          value_temp=XMLManipulator.getAttributeValue(SetAllINContext[si],"value");

                          if(value_temp!=null)
                           _context.putValue(XMLManipulator.getAttributeValue(SetAllINContext[si],"IdinContext"), value_temp);
                       }
                       else
                       {
                           if(s_uid != null)
                           {
                              // keep only the part after the last dot
                              int last_point = s_uid.lastIndexOf('.');

                              if(last_point != -1)
                                  s_bouid.setUID(s_uid.substring(last_point+1));
                              else
                                  s_bouid.setUID(s_uid);
                              ////////////////////

                          }
                          else
                              s_bouid.setUID(s_uid);

                            value_temp = getAttributeValue(s_bouid);

                            if(BPTrace)
                                showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement UID="+XMLManipulator.getAttributeValue(SetAllINContext[si],"IdinContext")+" value="+value_temp);

                            if(value_temp !=null)
                                _context.putValue(XMLManipulator.getAttributeValue(SetAllINContext[si],"IdinContext"), value_temp);
                       }
               }

               return new DefaultBOResult (1,1,"Context initialized");
           }
           catch(BOException e)
           {
                // The error result keeps the exception's own code as the second field.
                r = new DefaultBOResult (-11,e.getErrorCode(),e.getMessage());
           }
       }
       else
       {
           CATXMLNode SetAllOutContext[] = XMLManipulator.getElements(s_step,"SetOutContext");

           showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement OutContext="+SetAllOutContext);

           // elemet of the process
           if(SetAllOutContext != null && SetAllOutContext.length > 0)
           {
                try
                {
                       for(int si=0;si<SetAllOutContext.length;si++)
                       {
                           s_uid= XMLManipulator.getAttributeValue(SetAllOutContext[si],"IdinContext");

                           // An entry without IdinContext writes its literal "value" into the
                           // attribute. Null values are skipped, and the target attribute keeps
                           // its content.
                           if(s_uid == null)
                              value_temp=XMLManipulator.getAttributeValue(SetAllOutContext[si],"value");
                           else
                           value_temp = _context.getValue(s_uid);

                           if(value_temp != null)
                           {
                              s_uid = XMLManipulator.getAttributeValue(SetAllOutContext[si],"IdinComponent");

                               // keep only the part after the last dot
                               int last_point = s_uid.lastIndexOf('.');

                               if(last_point != -1)
                                   s_bouid.setUID(s_uid.substring(last_point+1));
                               else
                                 s_bouid.setUID(s_uid);

                              ////////////////////

                             if(BPTrace)
                                 showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement setAttributeValue="+s_bouid);

                             setAttributeValue(_context,s_bouid,value_temp);
                          }
                       }

                       return new DefaultBOResult (1,1,"Context initialized");
                 }
                 catch(BOException e)
                 {
                      r = new DefaultBOResult (-11,e.getErrorCode(),e.getMessage());
                 }
           }
           else
           r = new DefaultBOResult (1,1,"Context initialized");
       }

    return r;
   }

/**
 * Analyse the if step.
 *
 * @param s_step current XML step
 * @param s_next next step xml node
 * @param parameters start parameters
 * @param p_process current process ( from tree )
 * @return the result of th ifprocess.
 * @exception BOException
 */

    protected BOResult executeBOProcessIF(CATXMLNode s_step,CATXMLNode s_next,Hashtable parameters,BOObject p_process) throws BOException
    {
        BOResult r=null;

       // la loi se trouve la
       String value=getAttributeValue(s_next,"value");

       showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF BOProcessIF expression="+value);

       Object value_temp=null;

       String v_key[] = null;

       try
       {
         StringReader v_arg=new StringReader(value);

         Expression exp_sta = ParseExpression.expression(new StreamTokenizer(v_arg));

         showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF expression after parse="+exp_sta.toString());

         Vector _variables=exp_sta.getVariableExpression(new Vector());

         int s_size=_variables.size();

         showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF _variables size="+s_size);

         Hashtable variables_value=new Hashtable(s_size);

         StringBOuid s_bouid = new StringBOuid("XML","");

         // retrieve the value in the object
         for(int si=0;si<s_size;si++)
         {
             if(BPTrace)
                showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF _variables("+si+")="+_variables.elementAt(si));

             v_key = decodeExpressionKey((String)_variables.elementAt(si));

             showTrace("#DefaultBOProcessV11#     ***** BOIf v_key[0]="+v_key[0]);

             // get the attribute in the instance table ( the step executed before BOProcessIF )
             DefaultBOObject source_object =null;

             // Input and context variables are read from parameters first, then from the user
             // context. A variable found in neither place is bound to an empty string, so the
             // expression can still be evaluated.
             if(v_key[0].equals("var/input") || v_key[0].equals("var/context"))
             {
                 try
                 {
                     if(BPTrace)
                         showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^ input "+v_key[1]);

                     // on en fait tous pour pas ch...
                     value_temp=null;

                     // parameters contains the input attributes
                     if(parameters != null)
                      value_temp=parameters.get(v_key[1]);

                     if(value_temp == null && _context!=null)
                       value_temp=_context.getValue(v_key[1]);

                     if(BPTrace)
                         showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF "+v_key[0]+"."+v_key[1]+" value="+value_temp);

                     if(value_temp !=null)
                     {
                         variables_value.put(_variables.elementAt(si),value_temp.toString());
                     }
                     else
                     {
                         // If  it is not defined in the current context reasign the variable with an empty value
                         variables_value.put(_variables.elementAt(si),"");
                     }
                 }
                 catch(Throwable t)
                 {
                     t.printStackTrace();
                 }
             }
             else
             {
                 // A variable that names another step is read from the instance recorded for that
                 // step in _instanceInProcess. If the instance or its attribute is missing, the
                 // variable is left out of variables_value.
                 if(_instanceInProcess != null)
                     source_object =  (DefaultBOObject) _instanceInProcess.get(v_key[0]);
                 else
                     source_object =  null;

                 if(source_object != null)
                 {
                     try
                     {
                         s_bouid.setUID(v_key[1]);

                         value_temp = source_object.getAttributeValue(s_bouid);

                         if(BPTrace)
                             showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF "+v_key[0]+" value="+value_temp);

                         if(value_temp !=null)
                            variables_value.put(_variables.elementAt(si),value_temp.toString());
                     }
                     catch(BOException ex)
                     {
                         ex.printStackTrace();
                     }
                 }
             }
        }

       if(BPTrace)
        showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF exp_parse.value(expression_value)="+exp_sta.value(variables_value));

       //////////////
       // Process stopped and initialize the sequence
       // even if no attribute exists
       //////////////
       if(exp_sta.value(variables_value) == 1d || exp_sta.value(variables_value) == -1d)
       {
        // exps contain the expression
        CATXMLNode exp_sequence=getChildNode(s_next,"Sequence");

        if(BPTrace)
         showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF exec_sequence="+exp_sequence);

        if(exp_sequence!=null)
           return executeNextStep(s_step,getChildNode(exp_sequence,"BOProcessStep"),parameters,p_process);

        return r;
      }
      else
        return runForward(parameters);

       }
       catch(BOEvaluateExpressionError e)
       {
           e.printStackTrace();

        // reenvoyer le message
           r = new DefaultBOResult(-11,-11,e.getMessage());
       }
       catch(SyntaxError s_exception)
       {
           s_exception.printStackTrace();
           r = new DefaultBOResult(-11,-11,s_exception.getMessage());
       }

        return r;
    }

/**
 * Analyses and return the Variable of an expression
 *
 * @param key expression to analyse
 * @return a string table containing the variable to extraxt
 */
    protected String[] decodeExpressionKey(String key)
    {
        showTrace("#DefaultBOProcessV11#     decodeExpressionKey ["+key+"]");

        // key is split on dots: tokens 1 and 2 give the source,
        // the remaining tokens from 3 give the attribute name

        StringTokenizer st = new StringTokenizer(key,".");

        String[] var = new String[2];

        Vector s_vector = new Vector();

        while(st.hasMoreTokens())
           s_vector.addElement(st.nextToken().trim());

        // Tokens 1 and 2 are joined with a slash so the result can be compared with "var/input"
        // and "var/context" in executeBOProcessIF. For any other pair the result is used as a key
        // into _instanceInProcess.
        var[0] = ((String)s_vector.elementAt(1))+"/"+((String)s_vector.elementAt(2));

        var[1]=(String)s_vector.elementAt(3);

        // Worked example: the key "x.var.input.name.first" gives var[0]="var/input" and
        // var[1]="name.first". The first token is dropped, and the key needs at least four
        // dot-separated tokens, or elementAt throws.
        for(int i=4;i<s_vector.size();i++)
            var[1]=var[1]+"."+(String)s_vector.elementAt(i);

        return var;
    }

/**
 * Retrieves the previous value from the previous step.
 *
 * @param s_step XML node current step
 * @param parameter Hashtable parameter send to the current process
 *
 */
    protected void updateContextFromPrevious(CATXMLNode s_step,Hashtable parameter)
    {
       // updates the input parameters <IF and SET>
       // action is performed only if the declared modelCom is a form
       // No update is done if the current modelComp is an Updatefrompreviousstep
       if(_previousInstance instanceof BOForm)
       {
           CATXMLNode inMap[] = XMLManipulator.getElements(s_step,"outelementmap");

          if( s_step.getTag().equals("BOProcessIF"))
          {
              // get the sequence
              CATXMLNode exp_sequence=getChildNode(s_step,"Sequence");

              if(exp_sequence!=null)
               inMap=XMLManipulator.getElements(getChildNode(exp_sequence,"BOProcessStep"),"outelementmap");
          }

            showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> outMap="+inMap);

            if(inMap != null)
              showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> outMap size="+inMap.length);

          Object value_object=null;

          String idincomp =null;

           for(int si=0;inMap != null && si< inMap.length;si++)
           {
               idincomp = XMLManipulator.getAttributeValue(inMap[si],"IdinComponent");

               if(BPTrace)
                   showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> IdInComponent="+idincomp);

              // Array null par default
              value_object = null;

              // Each value is resolved in a fixed order. The literal "value" attribute is used
              // when IdinComponent is absent. Otherwise the parameter keyed by IdinComponent is
              // used, then the previous instance's attribute. An attribute missing on the instance
              // is only traced.
              if(idincomp == null)
                  value_object=XMLManipulator.getAttributeValue(inMap[si],"value");
              else
              {
                  if(parameter!=null)
                   value_object= parameter.get(idincomp);
              }

               if(BPTrace)
                   showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> ValueInContext="+value_object);

               if(value_object !=null)
               {
                       showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious---->  put in context "+XMLManipulator.getAttributeValue(inMap[si],"IdinContext")+"="+value_object);

                       _context.putValue(XMLManipulator.getAttributeValue(inMap[si],"IdinContext"), value_object);
               }
               else
               if(_previousInstance != null)
               {
                   try
                   {
                       if(BPTrace)
                           showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious---->  getAttributeValue "+idincomp+" on "+_previousInstance);

                       // voir pour le type en parametre
                       value_object = _previousInstance.getAttributeValue(new StringBOuid("XML",idincomp));

                      if(BPTrace)
                         showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious---->  on "+_previousInstance+" value="+value_object);

                        if(value_object != null)
                            _context.putValue(XMLManipulator.getAttributeValue(inMap[si],"IdinContext"),value_object);
                   }
                   catch(BOException s_exception)
                   {
                       showTrace("Attribute ["+idincomp+"] not defined");
                   }
               }
           }
       }
   }

/**
 * Retrieves the value from the previous step.
 *
 * @param obj_inst
 * @param xmlStep
 * @param parameters
 * @return
 */
    protected boolean setValues(BOObject obj_inst,CATXMLNode xmlStep,Hashtable parameters)
       {
       // stag in the intelligence of the process
       boolean b_return=true;

       // Instances are keyed by the string form of their uid. An instance with the same uid
       // replaces the earlier one.
       if(_instanceInProcess == null)
           _instanceInProcess = new Hashtable();

        // put inside the instance table
       _instanceInProcess.put(obj_inst.getBOuid().getAsString(),obj_inst);

       // if this is a complex object it will be written only one time
       CATXMLNode[] inputs = null;

           if(xmlStep != null)
             inputs = XMLManipulator.getElements(xmlStep,"inelementmap");
           else
               inputs = null;

       try
       {
           // on peut avoir <SET> autorise a ne pas avoir de param ????/
           if(inputs!=null)
           {
               StringBOuid s_bouid = new StringBOuid("XML","");
               String idincomp =null;
               String idincont =null;

                for(int i=0;i<inputs.length;i++)
                {
                    // uidref represent the id of the object
                    idincomp = XMLManipulator.getAttributeValue(inputs[i],"IdinComponent");

                    s_bouid.setUID(idincomp);

                    idincont =  XMLManipulator.getAttributeValue(inputs[i],"IdinContext");

                   // get the element contained in the modelcolm map
                   // either in the previous on the current context



                    if(idincont == null)
                    {
                        showTrace("#DefaultBOProcessV11#     [Process V11 setValues] "+s_bouid+" value="+XMLManipulator.getAttributeValue(inputs[i],"value"));

                        obj_inst.setAttributeValue(_context,s_bouid,XMLManipulator.getAttributeValue(inputs[i],"value"));
                    }
                    else
                    {
                        if("ctx.InBasket".equals(idincont))
                        {
                            showTrace("#DefaultBOProcessV11#     [Process V11 setValues] "+idincont+" value=BOBasket");

                            obj_inst.setAttributeValue(_context,s_bouid,_context.getBOBasket());
                        }
                        else
                        if(_context.getValue(idincont) !=null)
                        {
                            showTrace("#DefaultBOProcessV11#     [Process V11 setValues]  "+idincont+" value="+_context.getValue(idincont));

                            obj_inst.setAttributeValue(_context,s_bouid,_context.getValue(idincont));
                        }
                        else
                        {
                            // si le context (celui qui est deffinie) ne la pas look si pas dans le parameter

                            if(parameters != null)
                            {
                                showTrace("#DefaultBOProcessV11#     [Process V11 setValues] from inputs "+idincont+" value="+parameters.get(idincont));

                                obj_inst.setAttributeValue(_context,s_bouid,parameters.get(idincont));
                            }
                            else
                            {
                             // set to null
                             showTrace("#DefaultBOProcessV11#     [Process V11 setValues] "+idincont+" value=null");

                            }
                        }
                    }
                }
           }
   }
    catch(BOException s_exception)
    {
        // Only a BOException from setting an attribute makes the mapping fail. Inputs already set
        // before the failure stay set.
        b_return=false;
    }

    return b_return;
}


/**
 *Executes the current step task
 *
 * @param from (not used )
 * @param obj_instance
 * @param where
 * @param parameters of the process
 *
 * @return the result of the process
 * @exception BOExecutionException
 */
    protected BOResult executeTask(CATXMLNode from,BOObject obj_instance,CATXMLNode where,Hashtable parameters) throws BOExecutionException
    {
        BOResult result=null;

        showTrace("#DefaultBOProcessV11#     executeTask : "+obj_instance.getBOuid().getAsString()+"  "+obj_instance.getBOName().getName());

	  // execution de la methode et recuperation du result
	 if(setValues(obj_instance,where,parameters))
	 {
           // Only BOExecutable instances run. Any other instance is returned wrapped in a result,
           // so that run can stop on it when it is a BOForm.
           if(obj_instance instanceof BOExecutable)
           {
             result = ((BOExecutable)obj_instance).execute(_context);

             // latest instance executed
             _previousInstance=obj_instance;

             // update the process model
             if(result.getOutputs() != null)
             {
               // Results are mapped back into the context or basket only for BOMethod instances
               // that return outputs.
               if(obj_instance instanceof BOMethod)
                 updateOutputAttributes(where,result.getOutputs());
             }
           }
           else
            result = new DefaultBOResult(obj_instance);
	 }

        // Back feature
        //1 ->
        if(obj_instance instanceof BOForm)
        {
            // DISPLAY MODEL
          if(formList == null)
          {
              formList=new BOuid[1];
          }
          else
          {
               BOuid temp_form[]  = new BOuid[formList.length+1];

             // put all te uid from this to the end
             System.arraycopy(formList,0,temp_form,0,formList.length);

             formList = temp_form;
          }

          // put the current element
          formList[formList.length-1] = obj_instance.getBOuid();

       for(int i=0;i<formList.length;i++)
           showTrace("#DefaultBOProcessV11# in FormList["+i+"]="+formList[i]);

        }
        //1 <-

        return result;
    }

/**
 * Analyses the exception e and return
 *
 * @param e : Exception to analyse
 * @param instance : Instance where the the exception is defined
 * @return instance to use to retry
 */
    protected BOObject analyseException(Exception e,BOObject instance,BOObject p_process)
    {
        BOObject  retry_instance =null;

        if(e != null)
        {
            // The short class name is used to look up the action, so "java.io.IOException" is
            // looked up as "IOException".
            int old_pos=e.getClass().getName().lastIndexOf(".");

            if(old_pos !=-1)
            {
                String exceptionName=e.getClass().getName().substring(old_pos+1);

                // from the name we get the instance
                // name is already the alias of this object
                // find in the object
                CATXMLNode failAction=null;

                // Only a DefaultBOMethod can declare a recovery action, and "Start" is the only
                // action handled. Any other case returns null, and the caller reports the original
                // error.
                if(instance instanceof DefaultBOMethod)
                {
                   // get the action in the xml node
                    failAction=((DefaultBOMethod)instance).getActionOnException(exceptionName,"1");

                    if(failAction != null)
                    {
                        String action =  getAttributeValue(failAction,"value");

                        if(action!=null)
                        {
                            // for the moment the only action is Start a a process
                            if(action.equals("Start"))
                            {
                                String err_id = getAttributeValue(failAction,"ObjectUID");

                                if(err_id!=null)
                                {
                                    // ou le retrouver

                                    BOuid _id = new StringBOuid("XML",err_id);

                                    try
                                    {
                                        String err_type = getAttributeValue(failAction,"ObjectType");

                                        BOObject ref = ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context,_id,getAttributeValue(failAction,"ObjectName"),err_type,p_process);

                                        retry_instance = ref.newInstance(_context,_id,getAttributeValue(failAction,"ObjectName"));
                                    }
                                    catch(BOException s_exception)
                                    {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

       return retry_instance;
    }

/**
 *
 * @return current step of the process. It can be set to null if
 */
    protected CATXMLNode getCurrentStep()
    {
        return _step;
    }

/**
 *
 * @param node new link
 */
    protected void setCurrentStep(CATXMLNode node)
    {
        _step=node;
    }

/**
 *
 * @param uid is used to a specific step (node) by it's uid. Warning the process will be updated
 * @return CATXMLNode corresponding to the uid
 */
    protected CATXMLNode getStepByUID(String uid) throws BOException
    {
        DefaultBOProcessV11 p_father=(DefaultBOProcessV11) ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,getFather(_context)) ;

        if(p_father == null)
           throw new BOException("Father is null on "+getBOuid());

        // toujours zero node outel
        CATXMLNode uid_node=null;

        // father is the conteneur of the process
        CATXMLNode node= XMLManipulator.getChildNode(p_father.getDescription(),"Implemented");

        if(node != null)
         uid_node = XMLManipulator.getChildNode(node,"BPScript");

        if(uid_node ==null)
          throw new BOException("Error in the "+getBOuid()+" XML definition");

        // This resets _father to the top of the script, which also changes the parent that
        // getNextStep uses later.
        _father=uid_node;

        /////////////////////////
        // get the new _step
        /////////////////////////

        CATXMLNode uid_process=uid_node.getFirstChild();

        // The search starts at the first step, inside a <BOProcess> wrapper when there is one.
        if(uid_process.getTag().equals("BOProcess"))
        {
           _father=uid_process;

           uid_process = uid_process.getFirstChild();
        }

     ////////////////////////
     // get the sub process an the order
    ////////////////////////
    // syntaxe
    //    - uid
    //    - uid/rank

    int slash = uid.indexOf("/");

        String  real_uid = null;

    String s_rang=null;

       int rang=1;

       if(slash != -1)
       {
           s_rang=uid.substring(slash+1);

           showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^getStepByUID s_rang="+s_rang);

           try
           {
               rang = Integer.parseInt(s_rang);

               real_uid=uid.substring(0,slash);

              showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^getStepByUID real_uid="+real_uid);
           }
           catch(NumberFormatException e)
           {
               e.printStackTrace();
           }
       }
       else
           real_uid=uid;

      //////////////////////////
      // end to get the rank and the name of the sub process
      // Warning rank start from 1
      //////////////////////////

    /////////////////////////
    //search the next process ref
    /////////////////////////

    boolean b_found=false;

    int x=1;

    // Steps without a uidref are skipped. The search stops at the first match of the requested
    // rank, or at the end of the parent's children, in which case null is returned.
    while(!b_found)
        {

        if(uid_process == null)
            break;

        String start_uid = getAttributeValue(uid_process,"uidref");

        showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^getStepByUID start_uid="+start_uid);

        // construit des non sous process pas le cas tous ont un uid
        if(start_uid == null)
        {
         // search the following
         CATXMLNode suivant=null;

         Enumeration children = _father.getChildren();

         while(children.hasMoreElements())
            {
                CATXMLNode following = (CATXMLNode)children.nextElement();

                if(following==uid_process)
                {
                    if(children.hasMoreElements())
                        suivant = (CATXMLNode)children.nextElement();

                    break;
                }
            }

          uid_process=suivant;
        }
        else
        {
           if(start_uid.equals(real_uid))
           {
               if(x==rang)
                b_found=true;
                else
                    x++;
           }

           if(!b_found)
           {
         // search the following
         CATXMLNode suivant=null;

         Enumeration children = _father.getChildren();

         while(children.hasMoreElements())
            {
                CATXMLNode following = (CATXMLNode)children.nextElement();

                if(following==uid_process)
                {
                    if(children.hasMoreElements())
                        suivant = (CATXMLNode)children.nextElement();

                    break;
                }
            }

            uid_process=suivant;
           }
        }
    }

    return uid_process;
    }

/**
 *
 * @return Previous Substep of the current process
 */
    protected CATXMLNode getPreviousStep() throws BOException
    {
        CATXMLNode previous_step = getCurrentStep();

        if(previous_step.getTag().equals("BPScript"))
          return previous_step;

        return previous_step;
    }

/**
 *
 * @return the next step of the current process
 */
    protected CATXMLNode getNextStep() throws BOException
    {
        CATXMLNode uid_process = getCurrentStep();

        showTrace("#DefaultBOProcessV11#     getNextStep start="+uid_process);

        if(uid_process==null)
         throw new BOException("The process is not started");

        // From the BPScript node the walk steps down to its first child and makes BPScript the
        // parent. From any other node it moves to the next sibling under _father. The new position
        // is stored as the current step.
        if(! uid_process.getTag().equals("BPScript"))
        {
            // search the following
            CATXMLNode suivant=null;

             Enumeration children = _father.getChildren();

            while(children.hasMoreElements())
            {
                 CATXMLNode following = (CATXMLNode)children.nextElement();

                if(following==uid_process)
                {
                    if(children.hasMoreElements())
                        suivant = (CATXMLNode)children.nextElement();

                    break;
                }
            }

        uid_process=suivant;
        }
    else
        {
         _father=uid_process;

               uid_process =  uid_process.getFirstChild();
        }

    setCurrentStep(uid_process);

    return uid_process;
    }


/**
 * @return boolean true if stated the current step is the last step of the process
 *
 */
    public boolean isLastStep()
    {
        // A null step counts as last. The following step is computed like getNextStep, but the
        // current step is left unchanged.
        CATXMLNode uid_process=getCurrentStep();

        if(uid_process == null)
           return true;

        // search the following
          CATXMLNode suivant=null;

          if(! uid_process.getTag().equals("BPScript"))
          {
            Enumeration children = _father.getChildren();

           while(children.hasMoreElements())
              {
                  CATXMLNode following = (CATXMLNode)children.nextElement();

                  if(following==uid_process)
                  {
                      if(children.hasMoreElements())
                         suivant = (CATXMLNode)children.nextElement();

                      break;
                  }
              }

              uid_process=suivant;
          }
          else
              uid_process =  uid_process.getFirstChild();

        return uid_process == null;
    }

/**
 *
 * Abort the current process
 */
public void abort() throws BOException
{
    showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 abort]");

    garbageDatas();

    showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 abort done]");
}

    /**
     * This is called both on normal termination and on abort. It empties the instances,
     * environment, stack and form history, and aborts the user context, so the object must be
     * started again before further use.
     */
    private void garbageDatas()
    {
      showTrace("Garbage Datas");

      if(_instanceInProcess !=null)
      {
          showTrace("Garbage _instanceInProcess before "+_instanceInProcess.size());

          _instanceInProcess.clear();

          showTrace("Garbage _instanceInProcess after "+_instanceInProcess.size());
      }

      // environment variable
      if(runtimeEnv != null)
        runtimeEnv.clear();

      // context of the process
      if(_context != null)
        _context.abort();

      if(stack_process != null)
        stack_process.removeAllElements();

       formList=null;

       _previousInstance=null;

       process_attributes=null;
       oProcess_attributes=null;
    }

/**
 * Trace method
 *
 * @param message to displye
 */

    private void showTrace(String message)
    {
        if(BPTrace)
        {
         System.out.println("[Start] #DefaultBOProcessV11# ID="+getBOuid()+" NAME="+getBOName());
         System.out.println(message);
         System.out.println("[END] #DefaultBOProcessV11#");
         }
    }
}
