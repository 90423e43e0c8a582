package com.lanvebex.corefoundation;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BOEngineInterfaces.BOProcessContext;

import java.util.Hashtable;

/**
 * Register of processes, grouped by BOProcessManager context.
 * Tracing is enabled by the "BPTrace" system property.
 */
public class ProcessRegister {
  private boolean BPTrace = false;
  private static ProcessRegister _processRegister=null;

  /**
   * host register.
   * <ui>
   * <li>context</li>
   * <li>domain</li>
   * </ui>
   */
  private Hashtable h_context=null;       // Key is ContextUid
  private Hashtable h_domain=null;        // Key is ProcessUid 
    
  public ProcessRegister () {
    String tmp=System.getProperty("BPTrace");
    // Tracing is on only when the property equals "true", ignoring case.
    if ((tmp !=null) && tmp.toLowerCase().equals("true")) {
      BPTrace = true;
    }
  }

  /**
   * Register BOProcessContext
   * Add a new context on this ProcessRegister
   */
  public synchronized void registerContext(BOProcessContext bopc) {
    if (h_context == null) {
      h_context = new Hashtable();
    }
    // Registering a context uid again replaces its table, so processes already registered under it
    // are dropped.
    h_context.put(bopc.getBOuid().getAsString(),new Hashtable());
  }
  
    /**
     * Get the context of the BOProcessManager a process was registered in.
     * @param ouid of the registered process
     * @return uid of BOProcessManager context.
     */
    public BOuid getRegisterHost(BOuid ouid) {
      // Returns null before any process is registered, or for an unknown process uid.
      if (h_domain == null) { return null; }
      return (BOuid)h_domain.get(ouid.getAsString());
    }
    
  /**
   * Add a RegisterProcess
   */
  public synchronized void registerProcess(BOProcess process, BOuid ouid_BOProcessManagerContext) {
    // If the context was never registered, getListOfProcess throws, and the process is added to
    // neither table. The exception is printed, not passed on.
    try {
    // Add Process in the context register
      Hashtable h_list_process_context = getListOfProcess(ouid_BOProcessManagerContext);
      String bopuid = process.getBOuid().getAsString();
      h_list_process_context.put(bopuid,process);
    // Add Context in the domain register
        if (h_domain == null) {
          h_domain = new Hashtable();
        }
      // This records which context a process belongs to, which is what getRegisterHost reads.
      h_domain.put(bopuid,ouid_BOProcessManagerContext);
    
      if (BPTrace) {
        System.out.println("++++++++++++++++++ register "+process.getBOuid().getAsString());
      }
    } catch (BOException e) { e.printStackTrace(); }
  }
    
  /**
   * Remove a Process
   */
  public void unregisterProcess(BOProcess process, BOuid ouid_BOProcessManagerContext) {
    try {
    // Removing Process in the context register
        Hashtable h_list_process_context = getListOfProcess(ouid_BOProcessManagerContext);
        h_list_process_context.remove(process.getBOuid().getAsString());
        if (h_domain != null) h_domain.remove(process.getBOuid().getAsString());
      if (BPTrace) {
        System.out.println("++++++++++++++++++ unregister "+process.getBOuid().getAsString());
      }
    } catch (BOException e) { e.printStackTrace(); }
  }
    
  /**
   * get the list of all process attached to a context
   * @param ouid is the unique identifier of BOProcessManager Context
   */
  protected Hashtable getListOfProcess(BOuid ouid) throws BOException {
  // These are two separate failures: no context has been registered at all, or this context uid is
  // unknown.
  if (h_context == null) { throw new BOException("ProcessContext register is null"); }
    // get the Hashtable associated
    Hashtable h_list_process_context = (Hashtable)h_context.get(ouid.getAsString());
    // The context must have been registered
    if (h_list_process_context == null) { throw new BOException("ProcessContext is not registered"); }
    return h_list_process_context;
  }
    
  /**
   * Return BOProcess object
   */
  public BOProcess getProcess(BOuid ouid, BOuid ouid_BOProcessManagerContext) {
    // Returns null both when the context is unregistered and when the process uid is unknown.
    try {
    Hashtable h_process = getListOfProcess(ouid_BOProcessManagerContext);
    return (BOProcess)h_process.get(ouid.getAsString());
    } catch (BOException e) {
      e.printStackTrace();
      return null;
    }
    
  }
  
  /**
   * Return the shared instance, created on first use
   */
  static public synchronized ProcessRegister getProcessRegister() {
    // Created lazily under the class lock, so every call returns the same instance.
    if(_processRegister == null)
      _processRegister = new ProcessRegister();
    return _processRegister;
  }
}
