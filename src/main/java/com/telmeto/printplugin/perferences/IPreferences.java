/*
 * Contract for settings stores that open themselves and return their own type.
 */
package com.telmeto.printplugin.perferences;

public interface IPreferences<T> {
     T create();
}
