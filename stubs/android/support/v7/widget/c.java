/*
 * Stand-in for appcompat-v7's obfuscated menu-item click listener (PopupMenu's
 * OnMenuItemClickListener as the shrunk code calls it): a(item) is onMenuItemClick(item).
 */
package android.support.v7.widget;

import android.view.MenuItem;

public interface c {
	boolean a(MenuItem item);
}
