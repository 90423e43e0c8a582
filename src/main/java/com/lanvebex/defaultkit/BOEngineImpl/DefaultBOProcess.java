/*
 * Runs a process described by an XML prototype, one step at a time. start puts this object on a
 * stack and points the step cursor at the prototype's first child, then runForward moves the
 * cursor with getNextStep and runs the chosen node with executeNextStep. A node is a BOProcessIF
 * condition, a nested BOProcess that is pushed on the stack and receives later calls until it
 * returns status 2, or an object that executeTask runs. setValues registers each step instance in
 * _instanceInProcess under its uid string, copies data into it and into runtimeEnv, then applies
 * the node's input mappings. Status 2 marks a finished process and -11 an error; start must run
 * before runForward, run or gotoPreviousStep, because it creates the stack.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.Expression;
import com.lanvebex.defaultkit.BOEngineImpl.util.ParseExpression;
import com.lanvebex.defaultkit.BOEngineImpl.util.SyntaxError;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class DefaultBOProcess extends DefaultBOObject implements BOProcess{
	

	/**
	 * Step cursor: the XML node of the step reached last; getNextStep advances it and
	 * setCurrentStep overwrites it.
	 */
	CATXMLNode _step = null;
	/**
	 * Node whose children are searched for the step that follows _step; it starts as the prototype
	 * root and is replaced by a BOProcess node when getNextStep or isLastStep meets one.
	 */
	CATXMLNode _father = null;
	/**
	 * Null until start, which puts this object at the bottom; executeNextStep pushes nested
	 * process instances, and runForward pops one once it returns status 2.
	 */
	Stack stack_process = null;
// variable used to keep the process run time environment
	protected Hashtable runtimeEnv =  null;
// keep all the object used in the process, to pick-up all the attributes	
	protected Hashtable _instanceInProcess =  null;
	
	/**
	 * Uid string of the last instance run by executeTask; while it is null, setValues copies the
	 * inputs into the new instance, afterwards it copies them into this earlier instance.
	 */
	protected String previousStep = null;

//	constructor	
	public DefaultBOProcess(BOuid uid,String name){
		super(uid,name);
	}	

// setData in the runtimeEnv. The datas are maintain for the process run time
//     This environment is useful to pick-up data in the context
	public void  putDataInEnv(String key, Object _o) {
		// The table is created on first use; Hashtable throws NullPointerException for a null key
		// or value.
		if (runtimeEnv == null)
			runtimeEnv = new Hashtable();
		runtimeEnv.put(key, _o);
	}	
	
// getData from the runtimeEnv	
	public Object  getValue(String key) {
		// Returns null both before anything has been stored and for an unknown key.
		if (runtimeEnv == null)
			return null;
		return runtimeEnv.get(key);
	}

	/**
	 * The prototype can be set only once; a second call throws, so initInstance fails on an object
	 * that already has one.
	 */
	protected void setDescription(CATXMLNode desc_node) throws BOException{
		if(super._prototype!=null)			
			throw (new BOException("Impossible to overwrite a prototype"));
		else
		{		
//		indicate que c,est un prototype
			super._prototype=desc_node;
			// Starting from the root lets the first getNextStep look for steps among the root's
			// children.
			_father = desc_node;
		}	
	}
	
	public BOUserExeContext getUserExeContext() throws BOException{
		// A null context means this object is a prototype and not an instance; runForward refuses
		// such objects too.
		if(super._context==null)
		{
			throw (new BOException("User execute context is null"));	
		}
		else
			return super._context;
	}	
	
	protected void setContext(BOUserExeContext context) {
		super._context=context;
		return ;
	}	
	
    /**
     * A null bouid gets a fresh DefaultBOuid; everything else is filled in by initInstance.
     */
    public BOObject  newInstance(BOUserExeContext context, BOuid bouid, String bo_name) throws BOException{

		DefaultBOProcess inst =null;
		if(bouid!=null) {
// create the process object with the given bouid
			inst = new DefaultBOProcess(bouid,bo_name);
		}	
		else
			inst = new DefaultBOProcess(new DefaultBOuid(),bo_name);
		return initInstance(context,inst);
	}	
	
	/**
	 * The new instance shares this object's description node, context and father. With an explicit
	 * context it also takes an instance number, which needs the context to be a
	 * DefaultBOUserExeContext. A BOException is printed and makes the method return null.
	 */
	protected final DefaultBOProcess initInstance(BOUserExeContext context,DefaultBOProcess _inst)
	{
		try{
			_inst.setDescription(this.getDescription());
			if(context != null){
				_inst.setContext(context);
				_inst.setFather(context,this.getFather(context));
				// The number is requested for this object's uid under its father, and
				// removeInstanceNumber in executeNextStep takes the same pair.
				_inst.instanciate=((DefaultBOUserExeContext) context).getNewInstanceNumber(this.getBOuid(),this.getFather(context));
			}	
			else{
				// Without a context the instance uses the prototype's own context and father.
				_inst.setContext(super._context);
				_inst.setFather(super._context,this.getFather(super._context));
			}	
		}catch(BOException e){
			e.printStackTrace();
			return null; 
		}
		return _inst;
	}

	/**
	 * Every call builds a new stack, so any nested processes from an earlier run are dropped.
	 */
	public BOResult start(Hashtable inputs) throws BOException {
// New process		
		stack_process = new Stack();
		stack_process.push(this);

		// When this first child is a BOProcess element, the first getNextStep descends into it and
		// returns its first child; otherwise it returns the sibling after this first child.
		setCurrentStep(super._prototype.getFirstChild());
		return runForward(inputs);
	}	
	
// put all the output values of the step _step in the context
	protected void putInContext(String _step_uid,Hashtable _outputParams){
		if (_instanceInProcess == null)
			return;
		if (_outputParams != null){
			Enumeration _enum = _outputParams.keys();
			System.out.println(">>> Put in context _uid="+_step_uid);
// find the result of the execution, it's a BOObject
			DefaultBOObject _result = (DefaultBOObject)_instanceInProcess.get(_step_uid);
			System.out.println(">>> find result="+_result);
// WARNING no result defined, for this step
			if (_result == null) {
				System.out.println(">>>>>>>>>>>>>>>>**WARNING**<<<<<<<<<<<<<<<"+_step_uid+ " not found in _instanceInProcess");
				return;
			}
			// One uid object serves every key; its UID is replaced on each pass.
			StringBOuid _ouid = new StringBOuid("XML","");
			while(_enum.hasMoreElements()) {
				try{
					String _key = (String) _enum.nextElement();
					_ouid.setUID(_key);
					_result.setAttributeValue(super._context,_ouid,_outputParams.get(_key));
// put this data in the runtimeEnv
					this.putDataInEnv(_key,_outputParams.get(_key));
				}catch(BOException e){}
			}	
		}
	}	

// init the first step with the input parameters
    protected void initFirstStepWithInputs(BOObject _inst, Hashtable _inputParams)
	{
		if (_inputParams != null){
			Enumeration _enum = _inputParams.keys();
			StringBOuid _ouid = new StringBOuid("XML","");
			while(_enum.hasMoreElements()) {
				try{
					String _key = (String) _enum.nextElement();
					_ouid.setUID(_key);
					_inst.setAttributeValue(super._context,_ouid,_inputParams.get(_key));
// put this data in the runtimeEnv
					this.putDataInEnv(_key,_inputParams.get(_key));
				}catch(BOException e){}
			}	
		}
	}

	/**
	 * For each outelementmap child, gives the attribute named by uidelem on the result object the
	 * alias held in "alias"; attributes with no definition are skipped.
	 */
	protected void updateOutputAttributes(CATXMLNode _step, BOObject _inst) {
		CATXMLNode[] _outputs = getElements(_step,"outelementmap");
		if (_outputs != null) {
			int _nb_outputs = _outputs.length;
			StringBOuid _uidelem = new StringBOuid("XML","");
			for (int i = 0; i < _nb_outputs; i++) {
				_uidelem.setUID(getAttributeValue(_outputs[i],"uidelem"));
				try {
					BOAttributeDefinition _boattr = _inst.getAttributeDefinition(_uidelem);
					if (_boattr != null) 
						((DefaultBOAttributeDefinition)_boattr).setAlias(getAttributeValue(_outputs[i],"alias"));
				}catch(BOException e) {e.printStackTrace();}
			}
		}
	}

    /**
     * Each inelementmap child fills the attribute uidelem. With linkstep "inContext" the value is
     * taken from runtimeEnv under uidstep, turned into a DefaultBOurl string when the attribute
     * type is "BOurl". With another linkstep it comes from the instance registered under that key,
     * as its uidstep attribute. With no linkstep the literal "value" is used. Any BOException
     * makes it return false.
     */
    protected boolean convertFromMapping(CATXMLNode _step, DefaultBOObject _inst) {
// convert the process representation in the good context for XML rep.
		try {
			CATXMLNode[] _inputs = getElements(_step,"inelementmap");
		System.out.println(">>> _inputs="+_inputs);
			if (_inputs != null) {
				int _nb_inputs = _inputs.length;
		System.out.println(">>> _inputs length="+_nb_inputs);
				StringBOuid _uidelem = new StringBOuid("XML","");
				for (int i = 0; i < _nb_inputs; i++) {
					String _link = getAttributeValue(_inputs[i],"linkstep");
		System.out.println(">>> _input _link="+_link);
// if equal to inContext => the information is in the context
					if (_link != null && _link.equals("inContext")) {
						_uidelem.setUID(getAttributeValue(_inputs[i],"uidelem"));
						BOAttributeDefinition _boattr = _inst.getAttributeDefinition(_uidelem);
						if (_boattr != null && _boattr.getDataType() != null && _boattr.getDataType().equals("BOurl")) {
							DefaultBOurl _ourl = new DefaultBOurl((String)getValue(getAttributeValue(_inputs[i],"uidstep")));
							_inst.setAttributeValue(super._context,new StringBOuid("XML",getAttributeValue(_inputs[i],"uidelem")),_ourl.toString());						
					
						}else  {						
					
							_inst.setAttributeValue(super._context,new StringBOuid("XML",getAttributeValue(_inputs[i],"uidelem")),getValue(getAttributeValue(_inputs[i],"uidstep")));						
						}
					}else{
						if (_instanceInProcess != null) {
							if (_link != null) {
								DefaultBOObject _b_instance =(DefaultBOObject)_instanceInProcess.get(_link);
		System.out.println(">>> _instanceInProcess.get="+_b_instance);
								if (_b_instance != null) {
									String _uid_attr = getAttributeValue(_inputs[i],"uidstep");
									Object _b_value = null;
									// An empty uidstep passes the whole linked instance instead of
									// one of its attributes.
									if (_uid_attr.length() != 0) {
										_uidelem.setUID(getAttributeValue(_inputs[i],"uidstep"));
										_b_value = _b_instance.getAttributeValue(_uidelem);
									}else 
										_b_value = _b_instance;
		System.out.println(">>> _input b_value="+_b_value);
		_inst.setAttributeValue(super._context,new StringBOuid("XML",getAttributeValue(_inputs[i],"uidelem")),_b_value);						
								}
							}else {
// the literal value 
								String _value = getAttributeValue(_inputs[i],"value");
								if (_value != null) 
									_inst.setAttributeValue(super._context,new StringBOuid("XML",getAttributeValue(_inputs[i],"uidelem")),_value);						
							}
						}
					}
				}
			}
		}catch(BOException e){
			e.printStackTrace();
			return false;}
		return true;
	}
	
	/**
	 * While a nested process is on top of the stack the call goes to it. Otherwise the instance
	 * registered under the uid and its XML node, found by getStepByUID, are made current and run
	 * again with the new inputs. Returns null when either lookup fails and turns a
	 * BOExecutionException into status -11.
	 */
	public BOResult gotoPreviousStep(BOuid _step_uid, Hashtable _inputParams) throws BOException {

		if (((BOProcess)stack_process.peek()) !=  this) 
		{
			System.out.println("^^^^^^^^^^^^^^^gotoPreviousStep stack_process.peek()!=this");
			BOResult _res = ((BOProcess)stack_process.peek()).gotoPreviousStep(_step_uid,_inputParams);
			return _res;
		}

		BOResult _res = null;
// select the good instance of the step
		BOObject _step = (BOObject)_instanceInProcess.get(_step_uid.getAsString());
		System.out.println("^^^^^^^^^^^^^^^gotoPreviousStep _step ("+_step_uid.getAsString() +")="+_step);
		CATXMLNode _current_step = null;
		if (_step != null) {
			_current_step = getStepByUID(_step_uid.getAsString());

		} 
		if (_step != null && _current_step != null) {
			System.out.println("^^^^^^^^^^^^^^^gotoPreviousStep setCurrentStep="+_current_step);
			setCurrentStep(_current_step);
			try{
				_res = executeTask(_step,_current_step,_inputParams);
			}catch(BOExecutionException be){
				_res = new DefaultBOResult(-11,-11,be.getMessage());
			}
		}
		return _res;
	}	

	/**
	 * Going back is not supported: this returns null and isBackSupported returns false.
	 */
	public BOResult  back() throws BOException {
		return null;
	}	
	
	public boolean isBackSupported() {
		return false;
	}
	
// overwrite the run method
	public BOResult run(Hashtable inputs) throws BOException {
		BOResult _result = runForward(inputs);
		// check if the process is exit or if there is a form
		while (_result != null && _result.getStatus() != -11 && _result.getStatus() != 2 && ! (_result.getOutputs() instanceof BOForm)) {
		_result = runForward(inputs);
		}
		return _result;
	}	

	/**
	 * The parent is this object for a top-level process, otherwise the father reference resolved
	 * through the ProcessManager. A nested process on top of the stack takes the call; only a
	 * status 2 result pops it and lets this process go on to its own next step in the same call.
	 */
	public BOResult  runForward(Hashtable inputs) throws BOException {
		BOObject _father_instance = null;
		
		System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess runForward ("+getBOName().getName()+")");

		if (getFather(super._context)==null)
			_father_instance = this;
		else 	
			{
			_father_instance = ProcessManager.getProcessManager().getProcessObjectSource().deref(super._context,getFather(super._context));
			System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess getFather="+_father_instance);
			}
		
		if (stack_process.peek() != this) {
			System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess stack_process.peek()!=this");
			BOResult _res = null;
			_res = ((BOProcess)stack_process.peek()).runForward(inputs);
			if (_res == null || _res.getStatus() != 2) {
				return _res;
			}
			stack_process.pop();
		}
		// This check comes after delegation, so a nested process is reached even when this object
		// has no context.
		if(super._context==null)
		{
			throw (new BOException("Impossible to execute " + super.bo_name + ". It is a prototype"));
		}

		CATXMLNode current = null;
		CATXMLNode next = null;
		
		current = getCurrentStep();
		System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess _previousStep=" + current);
		// getNextStep moves the cursor as it returns, so current is the step before it and next is
		// the step that runs now.
		next = getNextStep();
		System.out.println("111111111111111111 DefaultBOProcess _next="+next);

		return executeNextStep(current, next, inputs, _father_instance);
	}	
	
	protected BOResult executeNextStep(CATXMLNode current_node, CATXMLNode next_node, Hashtable inputs, BOObject _parent) throws BOException {
		BOResult result = null;
		System.out.println("22222222222222222222222 executeNextStep "+next_node);
		// Running out of nodes is the normal end and gives status 2.
		if(next_node==null)
		{
			return new DefaultBOResult(2, 2 ,"Process "+ getBOName().getName() + " terminated correctly");
		}	
		String bo_uid=null;
		String class_name=null;
		String class_type=null;
		
		// Condition nodes need no uid or type; any other node must have both or the call throws.
		if(!next_node.getTag().equals("BOProcessIF"))
		{	
			bo_uid=getAttributeValue(next_node,"uid");
			if ( bo_uid == null)
				throw new BOException("the process element UID is null");
		
			class_name=getAttributeValue(next_node,"name");
			class_type=getAttributeValue(next_node,"type");
			if ( class_type == null)
				throw new BOException("the process element type is null");
		}	
			
// support of the BOProcessIF element
		Expression exp_parse = null;
		StreamTokenizer _ste = null;
		// The "value" attribute is parsed as an expression. For each variable, the value is the
		// attribute named by decodeExpressionKey, read from the instance registered under the
		// decoded key. Missing instances and null attributes leave that variable without a value.
		if(next_node.getTag().equals("BOProcessIF"))
		{
			String expression = getAttributeValue(next_node,"value");
			System.out.println("***** BOProcessIF expression="+expression);
			try{
				StringReader sr = new StringReader(expression);
				_ste = new StreamTokenizer(sr);
				exp_parse = ParseExpression.expression(_ste);
				System.out.println("***** BOProcessIF expression after parse="+exp_parse.toString());
// extract all the variable in the expression
				Vector _variables = exp_parse.getVariableExpression(new Vector());

				int _variable_size = _variables.size();
				System.out.println("***** BOIf _variables size="+_variable_size);
// create values, for each variable
				Hashtable _values = new Hashtable(_variable_size);

// construction of the value used for evaluate the expression
				StringBOuid _ouid = new StringBOuid("XML","");
				for (int i = 0; i < _variable_size; i++){
					System.out.println("***** BOIf _variables("+i+")="+_variables.elementAt(i));
					String[] v_key = decodeExpressionKey((String)_variables.elementAt(i));
					System.out.println("***** BOIf v_key[0]="+v_key[0]);
					DefaultBOObject _bo_instance = (DefaultBOObject) _instanceInProcess.get(v_key[0]);
					if (_bo_instance != null) {
						try {
							_ouid.setUID(v_key[1]);
							Object _obj = _bo_instance.getAttributeValue(_ouid);
							System.out.println("***** BOIf "+v_key[0]+" value="+_obj);
							if (_obj != null)
								_values.put(_variables.elementAt(i),_obj.toString());
						}catch(BOException e){
							e.printStackTrace();
						}
					}
				}	
				System.out.println("^^^^^^ exp_parse.value(expression_value)="+exp_parse.value(_values));
				// A value of 1 or -1 runs the first BOProcessStep of the node's Sequence child,
				// and the result stays null when there is no Sequence. Any other value calls
				// runForward, which moves on to the node after the condition.
				if (exp_parse.value(_values) == 1 || exp_parse.value(_values) == -1) {
					CATXMLNode e_sequence= getChildNode(next_node,"Sequence");
System.out.println("^^^^^^ exec_sequence="+e_sequence);
					if (e_sequence != null)
						result = executeNextStep(current_node, getChildNode(e_sequence,"BOProcessStep") , inputs, _parent);
				} else 
					result = this.runForward(inputs);
			}catch(BOEvaluateExpressionError e) {
				e.printStackTrace();
				result = new DefaultBOResult(-11,-11,e.getMessage());
			} catch (SyntaxError e1) {
				e1.printStackTrace();
				result = new DefaultBOResult(-11,-11,e1.getMessage());
			}
		}
		else if(class_type.equals("BOProcess"))
		{	
			BOObject bo_inst=null;
			BOuid _bouid =new StringBOuid("XML",bo_uid); 
			// A nested process is referenced under the resolved parent, filled by setValues and
			// pushed before start, so later runForward calls go to it until it ends.
			bo_inst = ((BOProcess)ProcessManager.getProcessManager().getProcessObjectSource().newRef(super._context,_bouid,class_name,class_type,_parent)).newInstance(super._context,_bouid,class_name);
			if (setValues(bo_inst,next_node,inputs))
			{
				stack_process.push(bo_inst);
				result = ((BOProcess)bo_inst).start(inputs);
			}
		}		
		else
		{	
			BOObject bo_inst=null;
			BOObject _bo_user = null;
			BOuid _bouid =new StringBOuid("XML",bo_uid); 
			
			try{ 
				System.out.println("************************* newRef faher uid="+this.getBOuid());
				// A plain step is referenced with this process as parent; _bo_user keeps that
				// reference because it is the object asked for an exception action. Any failure
				// while creating it gives status -11.
				bo_inst =  ProcessManager.getProcessManager().getProcessObjectSource().newRef(super._context,_bouid,class_name,class_type,this); 
				_bo_user = bo_inst;
// create an instance of the step object
				bo_inst = bo_inst.newInstance(super._context,_bouid,class_name);
			}catch(BOException be){
					
				return 	new DefaultBOResult(-11,-11,be.getMessage());
			}catch(Exception be){
					
				return 	new DefaultBOResult(-11,-11,be.getMessage());
			}

			try {
				result = executeTask(bo_inst, next_node, inputs);
			
			}catch(BOExecutionException be){

				if(be.getWrappedException()==null){
					result = new DefaultBOResult(-11,-11,be.getMessage());
				}else {
					// analyseException gives a handler object only for configured exceptions; with
					// none, the wrapped exception's message becomes a -11 result.
					BOObject _b_exception = analyseException(be.getWrappedException(),_bo_user,_parent);
					if(_b_exception==null){
						result = new DefaultBOResult(-11,-11,be.getWrappedException().getMessage());
					}
					else	
					{
// remove the current number, and execute the object associated to the Exception if it is not a process
						((DefaultBOUserExeContext)super._context).removeInstanceNumber(_bo_user.getBOuid(),getFather(super._context));
						setCurrentStep(current_node);
						if(!(_b_exception instanceof BOProcess))
							result = executeTask(_b_exception, next_node, inputs);
					}
				}
			}
		}
		return result;
	}	
	
// from the UID contains in the inputs, decode UID value
	protected String[] decodeExpressionKey(String _uid) {
// tokens 1 and 2 give the instance key, token 3 the attribute uid
		System.out.println("decodeExpressionKey ["+_uid+"]");
		StringTokenizer _parse = new StringTokenizer(_uid,".");
		String[] _val = new String[2];
		Vector _result = new Vector(4);
		while (_parse.hasMoreTokens()){
			_result.addElement(_parse.nextToken().trim());
		}	
		_val[0] = ((String)_result.elementAt(1))+"/"+((String)_result.elementAt(2));
		_val[1] = (String)_result.elementAt(3);
		return _val;
	}

	/**
	 * A new instance with the same uid string replaces the old entry. Returns the outcome of
	 * convertFromMapping, so a failed mapping stops executeTask and executeNextStep from running
	 * the step.
	 */
	protected boolean setValues(BOObject _inst, CATXMLNode step, Hashtable inputs) {
// Put the instance in the environment of the process
		if (_instanceInProcess == null)
			_instanceInProcess = new Hashtable();
		_instanceInProcess.put(_inst.getBOuid().getAsString(),_inst);
// Put the result of the previous step in the _inst object
		if (previousStep != null) {
			this.putInContext(previousStep,inputs);
		} else {
			this.initFirstStepWithInputs(_inst,inputs);
		}
		if (this.convertFromMapping(step, (DefaultBOObject)_inst) == false)
				return false;
		
		return true;
	}				

	/**
	 * Executable instances run in the process context and become previousStep; their outputs get
	 * aliases from the node's outelementmap. Other objects are wrapped as a result that holds the
	 * instance itself. The result is null when setValues fails.
	 */
	protected BOResult executeTask(BOObject _inst,CATXMLNode step, Hashtable inputs) throws BOExecutionException {
		BOResult result = null;
		if (setValues(_inst,step,inputs)) {
			if (_inst instanceof BOExecutable) {
				result = ((BOExecutable)_inst).execute(super._context);
				System.out.println(">> previousStep="+_inst.getBOuid().getAsString());
				previousStep = _inst.getBOuid().getAsString();
				if (result.getOutputs() != null) {
					updateOutputAttributes(step,result.getOutputs());
				}
			}else 	result = new DefaultBOResult(_inst);
		}	
		return result;
	}

	/**
	 * Uses the exception's simple class name, e.g. java.io.IOException gives IOException, so a
	 * class without a package name is never matched. Only a DefaultBOMethod is asked for an
	 * action. A "Start" action creates a new instance of ObjectUID, ObjectName and ObjectType
	 * under _parent; any other action, or a creation failure, gives null.
	 */
	protected BOObject analyseException(Exception be, BOObject _object, BOObject _parent)
	{
		BOObject _result = null;
		if(be!=null)
		{
			String 	e_str = be.getClass().getName();
			int e_pos=e_str.lastIndexOf(".");
			if(e_pos !=-1)
			{
				e_str=e_str.substring(e_pos+1);
				if(_object instanceof DefaultBOMethod)
				{
					CATXMLNode e_method = ((DefaultBOMethod)_object).getActionOnException(e_str, "1");
					if(e_method!=null)
					{
//On recherche si le rpod est de type Start Object
						String e_value=getAttributeValue(e_method, "value");
						if(e_value!=null)
						{
							if(e_value.equals("Start"))
							{	
								String object_uid= getAttributeValue(e_method, "ObjectUID");
								BOObject _bo_instance = null;
								if(object_uid!=null)
									try
									{
										BOuid _bouid =  new StringBOuid("XML",object_uid);
										_bo_instance = ProcessManager.getProcessManager().getProcessObjectSource().newRef(super._context, _bouid, getAttributeValue(e_method, "ObjectName"),getAttributeValue(e_method, "ObjectType"),_parent);
										_bo_instance = _bo_instance.newInstance(super._context, _bouid, getAttributeValue(e_method, "ObjectName"));

										_result=_bo_instance;
									}catch(BOException e1){
										_result=null;
									}
							}
						}
					}
				}				
			}
		}
		return _result;
	}
	
	protected CATXMLNode getCurrentStep() {
		return _step;
	}	

	protected void setCurrentStep(CATXMLNode step) {
			_step = step;
	}	
// get the CATXMLNode of the step, from its uid optionally followed by /rank
	protected CATXMLNode getStepByUID(String uid) throws BOException{
		CATXMLNode start=null;
		String 	bo_str=null;
		Enumeration e = super._prototype.getChildren();

		CATXMLNode node = (CATXMLNode) e.nextElement();

		if(node.getTag().equals("BOProcess"))
			start = node.getFirstChild();
		else

			start = (CATXMLNode) e.nextElement();
		boolean trouve=false;
		String s_rang="";
		int position=1;
		int i_rang=0;
		String real_uid=null;
// find the rank if it exists for this case	
		int pos_uid = uid.indexOf("/");
		if (pos_uid != -1) {
			s_rang=uid.substring(pos_uid+1);
System.out.println("^^^^^^^^^^getStepByUID s_rang="+s_rang);
			try{
				i_rang = Integer.parseInt(s_rang);
				real_uid = uid.substring(0,pos_uid);
System.out.println("^^^^^^^^^^getStepByUID real_uid="+real_uid);
			}catch(NumberFormatException nfe){nfe.printStackTrace();}
			
		}else 
			real_uid = uid;
		while(!trouve && start!=null)
		{
			bo_str=getAttributeValue(start,"uid");
System.out.println("^^^^^^^^^^getStepByUID start_uid="+bo_str);
			if(bo_str!=null)
			{
				if(bo_str.equals(real_uid) && position==i_rang)
					trouve=true;
				else
					position++;
			}
			if(!trouve)
			{		
				start = (CATXMLNode) e.nextElement();		
			}
		}
		
		return start;
	}	

	/**
	 * Returns null when there is no prototype and throws before start has set a cursor. When the
	 * cursor is not found among _father's children it stays on the same node. The node returned
	 * becomes the new cursor.
	 */
	protected CATXMLNode getNextStep() throws BOException{
		CATXMLNode node;
		Enumeration step_iterator = null;
		if(super._prototype==null)
			return null;

		node=getCurrentStep();
System.out.println("^^^^^^^^^^^^^^^^^getNextStep start="+node);
		if(node==null)
			throw (new BOException("The process is not started"));
		if(!node.getTag().equals("BOProcess"))
		{
// look for the current step among the children of _father, then take the following one
			step_iterator = _father.getChildren();
			boolean found=false;
			while(step_iterator.hasMoreElements())
			{
				if((CATXMLNode) step_iterator.nextElement()==node)
				{
					found=true;
					break;
				}
			}
			if(found)
				node = (CATXMLNode) step_iterator.nextElement();
		}
		else 
		{
			_father=node;
			node = node.getFirstChild();
		}	
System.out.println("^^^^^^^^^^^^^^^^^getNextStep start.getNextSibling="+node);
		setCurrentStep(node); 

		return node;
	}	

// check if there is no step after the current one, by using the _father field of the current object
	public boolean isLastStep(){
		CATXMLNode _node=getCurrentStep();
		if (_node == null)
			return true;
		if(!_node.getTag().equals("BOProcess"))
		{
			Enumeration step_iterator = _father.getChildren();
			boolean found=false;
			while(step_iterator.hasMoreElements())
			{
				if((CATXMLNode) step_iterator.nextElement()==_node)
				{
					found=true;
					break;
				}
			}
			if(found)
				_node = (CATXMLNode) step_iterator.nextElement();
		}
		else 
		{
			_father=_node;
			_node = _node.getFirstChild();
		}	
		return _node == null;
	}

	/**
	 * Clears the instance map and runtimeEnv and aborts the context; the stack and the step cursor
	 * are kept.
	 */
	public void abort() throws BOException {
		if (_instanceInProcess != null)
			_instanceInProcess.clear();
		if (runtimeEnv != null)
			runtimeEnv.clear();
		if (super._context != null)
			super._context.abort();
	}	
}
