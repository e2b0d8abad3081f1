package com.galvatix.scorecardmanager;

import android.app.Application;

public class RDAppContext extends Application {
	private static RDAppContext instance = null;
	
	// Public so the platform can create it, as the manifest names it, before any code asks for it.
	public RDAppContext() { 
		instance = this;
	}
		
	/**
	 * Lazy creation checked twice, the second time under the class lock. The constructor itself
	 * stores the new object as the instance.
	 */
	public static RDAppContext getInstance() {
		if (instance == null) {
			synchronized (RDAppContext.class) {
				if (instance == null) {
					instance = new RDAppContext();
				}
			}
		}
		return instance;
	}
}
