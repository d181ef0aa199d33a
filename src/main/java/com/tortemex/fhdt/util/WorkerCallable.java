/*
 * Callable base that carries the params array subclasses pass into their background work.
 */
package com.tortemex.fhdt.util;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	
	Params[] params;
	
}
