/*
 * Groups three lists: focus images, rows and programs. clear() empties each non-null list in place
 * and then drops the reference. Any other holder of the same list sees it empty, and the getters
 * return null afterwards.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class NewMain implements Serializable {
	private static final long serialVersionUID = -5144788369899602676L;
	private List<FocusImage> fiList;
	private List<MainRow> rowList;
	private List<Program> programList;

	public List<FocusImage> getFocusImages() {
		return fiList;
	}

	public void setFocusImages(List<FocusImage> fiList) {
		this.fiList = fiList;
	}

	public List<MainRow> getRowList() {
		return rowList;
	}

	public void setRowList(List<MainRow> rowList) {
		this.rowList = rowList;
	}

	public List<Program> getProgramList() {
		return programList;
	}

	public void setProgramList(List<Program> programList) {
		this.programList = programList;
	}

	public void clear() {
		if (fiList != null) {
			fiList.clear();
			fiList = null;
		}
		if (rowList != null) {
			rowList.clear();
			rowList = null;
		}
		if (programList != null) {
			programList.clear();
			programList = null;
		}
	}

}
