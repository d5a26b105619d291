/*
 * Declares the single factory method initDevice, whose result type T each implementer chooses.
 */
package com.telmeto.print.device;

public interface IDevice<T>{

    public T initDevice();

}
