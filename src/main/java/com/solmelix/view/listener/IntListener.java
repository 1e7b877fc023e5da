/*
 * Callback that reports which item was selected, by int index.
 */
package com.solmelix.view.listener;

public interface IntListener {
	public void onSelected(int index);
}
