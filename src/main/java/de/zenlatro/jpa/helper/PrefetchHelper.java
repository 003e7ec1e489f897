/*
 * Queues text prefetches and submits them as one ZenlatroThreadPoolHelper task that runs each in
 * order, then m_done. Finish all AddTextPrefetch calls before RunPrefetch, because the list is
 * read inside that task.
 */
package de.zenlatro.jpa.helper;

import de.zenlatro.core.helper.ZenlatroThreadPoolHelper;

import java.util.LinkedList;
import java.util.List;

import persistent.IObjectInfo;

/**
 * Holt die Texte der Objekte im Hintergrund vorab und ruft danach done auf
 */
public class PrefetchHelper
{
	private final Runnable m_done;
	private final List<Runnable> m_prefetch_list = new LinkedList<Runnable>();

	public PrefetchHelper(Runnable done)
	{
		m_done = done;
	}

	public PrefetchHelper AddTextPrefetch(List<IObjectInfo> object_list, int[] text_flags)
	{
		m_prefetch_list.add(() -> {
			for (IObjectInfo object : object_list)
				for (int flag : text_flags)
					object.GetItemText(flag);
		});
		return this;
	}

	public void RunPrefetch()
	{
		ZenlatroThreadPoolHelper.AddTask(() -> {
			m_prefetch_list.forEach(Runnable::run);
			// If a prefetch throws, m_done is not reached.
			m_done.run();
		});
	}
}
