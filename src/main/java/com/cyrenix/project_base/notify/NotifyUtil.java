/*
 * An event bus keyed by int ids. Callbacks register per id in a SparseArray of Vectors. notifyUI
 * posts each registered callback's notifyCallBack, with the given object, to the main handler.
 * Registration, removal and notification are synchronized on the singleton, so they happen one
 * after another.
 */
package com.cyrenix.project_base.notify;

import android.util.SparseArray;

import com.cyrenix.project_base.utils.CrashHandler;
import com.cyrenix.project_base.utils.HandlerUtil;

import java.util.Enumeration;
import java.util.Vector;

public class NotifyUtil {
	private static volatile NotifyUtil instance;

	/**
	 * Double-checked lazy creation; the volatile field makes the finished instance visible to
	 * other threads.
	 */
	public static NotifyUtil getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new NotifyUtil();
				}
			}
		}
		return instance;
	}

	private NotifyUtil() {

	}

	private SparseArray<Vector<INotifyCallBack>> notifiers = new SparseArray<Vector<INotifyCallBack>>();

	public synchronized SparseArray<Vector<INotifyCallBack>> getNotifiers() {
		return notifiers;
	}

	@SuppressWarnings("unchecked")
	private Vector<INotifyCallBack> getNotifies(int notify) {
		Vector<INotifyCallBack> itfc = getNotifiers().get(notify);
		if (itfc != null) {
			// A copy is returned so the caller walks a snapshot that later changes to the
			// registered list do not affect.
			return (Vector<INotifyCallBack>) itfc
					.clone();
		}
		return null;
	}

	public synchronized void registNotifier(int notify, INotifyCallBack itf) {
		Vector<INotifyCallBack> itfc = getNotifiers().get(notify);
		if (itfc == null) {
			itfc = new Vector<INotifyCallBack>();
			notifiers.put(notify, itfc);
		}

		// Registering the same callback twice for one id has no effect.
		if (!itfc.contains(itf)) {
			itfc.add(itf);
		}
	}

	public void registNotifiers(INotifyCallBack itf, int... notifys) {
		for (int i = 0; i < notifys.length; i++) {
			registNotifier(notifys[i], itf);
		}
	}

	public synchronized void unRegistNotifier(int notify) {
		Vector<INotifyCallBack> itfc = getNotifiers().get(notify);
		if (itfc == null) {
			return;
		}
		// The emptied Vector stays in the array, so the id keeps an entry and notifyUI finds
		// nothing to post.
		itfc.clear();
	}

	public synchronized void unRegistNotifier(int notify, INotifyCallBack itf) {
		Vector<INotifyCallBack> itfc = getNotifiers().get(notify);
		if (itfc == null) {
			return;
		}
		itfc.remove(itf);
	}

	public synchronized void unRegistNotifiers(INotifyCallBack itf,
			int... notifys) {
		for (int i = 0; i < notifys.length; i++) {
			unRegistNotifier(notifys[i], itf);
		}
	}

	public void notifyUI(int notify) {
		notifyUI(notify, null);
	}

	public synchronized void notifyUI(int notify, Object object) {
		Vector<INotifyCallBack> itfc = getNotifies(notify);
		if (itfc == null) {
			return;
		}
		Enumeration<INotifyCallBack> e = itfc.elements();
		while (e.hasMoreElements()) {
			INotifyCallBack itf = e.nextElement();
			// The callbacks run later on the main thread, in registration order, after this method
			// has returned.
			runOnUIThread(itf, object);
		}
	}

	private void runOnUIThread(final INotifyCallBack callBack,
			final Object uiData) {
		if (callBack == null) {
			return;
		}
		HandlerUtil.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				callBack.notifyCallBack(uiData);
			}
		});
	}
}
