/*
 * Contract for views that can be shown and hidden on request.
 */
package com.velberex.shangjie.widget;

public interface ViewBaseAction {

	public void show();

	public void hide();

}
