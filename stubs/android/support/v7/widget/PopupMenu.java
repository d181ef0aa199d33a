/*
 * Stand-in for appcompat-v7's PopupMenu, which no registry serves: the platform's
 * android.widget.PopupMenu under the support name.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	private final android.widget.PopupMenu menu;

	public PopupMenu(Context context, View anchor) {
		menu = new android.widget.PopupMenu(context, anchor);
	}

	public void inflate(int menuRes) {
		menu.inflate(menuRes);
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		menu.setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
	}

	public void show() {
		menu.show();
	}
}
