/*
 * Subclass of Comment that adds only its own serialVersionUID.
 */
package com.tortemex.fhdt.entity;

public class Parent extends Comment {
	private static final long serialVersionUID = 292639842322758248L;
}
