/*
 * Callback for favorite changes: state is 1 after adding, 0 after removing.
 */
package com.tortemex.fhdt.util;

public interface FavoriteChangeListener {
    void onFavoriteChanged(int programId, int state);
}
