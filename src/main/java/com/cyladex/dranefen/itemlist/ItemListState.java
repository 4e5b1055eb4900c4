/*
 * Load state of a list: not set, loaded, loading, or empty.
 */
package com.cyladex.dranefen.itemlist;

public enum ItemListState {
	NULL, LOADED, LOADING, EMPTY
}
