/*
 * Marker interface with no members; the share list stores converters as this type.
 */
package com.telmeto.printplugin.fun.share;

public interface IShare {

}
