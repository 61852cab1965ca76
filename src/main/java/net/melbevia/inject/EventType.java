/*
 * Kinds of view listener that ViewInjector can bind from method names given in annotations.
 */
package net.melbevia.inject;

public enum EventType {
	Click, LongClick, ItemClick, ItemLongClick
}
