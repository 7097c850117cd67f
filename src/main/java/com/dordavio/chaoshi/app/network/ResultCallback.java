/*
 * Callback for an operation's outcome: onStart is an empty optional hook, while onError and
 * onSuccess must be implemented.
 */
package com.dordavio.chaoshi.app.network;

public abstract class ResultCallback<T> {

    public void onStart() {}

    public abstract void onError(Exception e);

    public abstract void onSuccess(T result);
}
