/*
 * Receives one result value of type T through a single callback method.
 */
package com.valdarix.ladder;

public interface Callback<T>
{
    void onResult(T object);
}
