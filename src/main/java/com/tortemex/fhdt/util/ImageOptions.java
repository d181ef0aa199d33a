/*
 * Mutable request settings; ImageLoader copies the values when a load is submitted.
 */
package com.tortemex.fhdt.util;

/**
 * 图片加载参数：目标宽高（按此缩小解码，0 为不限）与圆角半径（0 为不切圆角）
 */
public class ImageOptions {
	public int imageWidth;
	public int imageHeight;
	public int cornerRadius;
}
