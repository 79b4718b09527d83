/*
 * Receives an action's parsed result or its failure message.
 */
package com.renvanex.roomlib.action;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFali(String errmsg);
}
