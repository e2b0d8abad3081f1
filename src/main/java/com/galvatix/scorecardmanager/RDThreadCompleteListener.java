/*
 * Single-method callback that receives an RDNotifyingThread when notified of its completion.
 */
package com.galvatix.scorecardmanager;

public interface RDThreadCompleteListener
{
	void notifyOfThreadComplete(final RDNotifyingThread thread);
}
