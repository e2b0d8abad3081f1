package com.galvatix.scorecardmanager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Thread that tells each added RDThreadCompleteListener when doRun has finished, passing itself.
 * The listeners are called on this thread, not the UI thread.
 */
public abstract class RDNotifyingThread extends Thread
{
	private final Set<RDThreadCompleteListener>	listeners	= new CopyOnWriteArraySet<RDThreadCompleteListener>();

	public final void addListener(final RDThreadCompleteListener listener)
	{
		listeners.add(listener);
	}

	private void notifyListeners()
	{
		for (RDThreadCompleteListener listener : listeners)
		{
			listener.notifyOfThreadComplete(this);
		}
	}

	// Listeners hear of the end even when doRun throws.
	@Override
	public final void run()
	{
		try
		{
			doRun();
		}
		finally
		{
			notifyListeners();
		}
	}

	public abstract void doRun();
}
