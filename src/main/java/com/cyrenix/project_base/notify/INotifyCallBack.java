/*
 * One callback taking any object; the receiver casts obj itself.
 */
package com.cyrenix.project_base.notify;

public interface INotifyCallBack {

    void notifyCallBack(Object obj);
}
