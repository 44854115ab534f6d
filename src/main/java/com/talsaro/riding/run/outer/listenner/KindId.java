package com.talsaro.riding.run.outer.listenner;

/**
 * Reordering the constants changes their ordinal() values.
 */
public enum KindId {
	run,//跑步
	indoorrun, //室内跑步
	deamon,
	bicycle //骑行
}
