package com.lanvebex.corefoundation;

import com.lanvebex.defaultkit.BOEngineImpl.DefaultBORepository;

/**
 * Entry of the engine: gives the object source that loads definitions and the access to the
 * files of the definitions folder.
 */
public class ProcessManager {
  private static ProcessManager _processManager=null;

  protected DefaultBORepository repository = new DefaultBORepository();

  /**
   * Return the shared instance, created on first use
   */
  static public synchronized ProcessManager getProcessManager() {
    if(_processManager == null)
      _processManager = new ProcessManager();
    return _processManager;
  }

  public DefaultBORepository getProcessObjectSource() {
    return repository;
  }

  public DefaultBORepository getBOInputStreamAccess() {
    return repository;
  }
}
