/*
 * Implemented by adapters to mark control rows; positions refer to the unwrapped adapter.
 */
package com.tortemex.fhdt.view;

/**
 * PinnedSectionListView 的适配器：哪一行是滚出屏幕后钉在顶部的控制行
 */
public interface RowTypeCheck {
	boolean isControlsRow(int position);
}
