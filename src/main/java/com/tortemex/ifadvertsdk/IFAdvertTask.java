/*
 * Holds an entry's URL and its position in the stored queue.
 */
package com.tortemex.ifadvertsdk;

/**
 * 该类表示一个待执行的任务
 * 
 */
public class IFAdvertTask {

	public int index;
	public String taskUrl;
}
