package com.renvaDex.openEmr.eventaction;

/**
 * Base for one event's behaviour. EmrActionFactory builds the subclass; doAction starts the event
 * and eventFunction receives its result.
 */
public abstract class EmrActionCreator {
	
	public EmrActionCreator(){
		
	}
	
	/**
	 * 触发事件
	 */
	public abstract void doAction();
	
	/**
	 * 事件回调函数
	 * @param flag
	 * @param para
	 */
	public abstract void eventFunction(int flag,Object para);

}
