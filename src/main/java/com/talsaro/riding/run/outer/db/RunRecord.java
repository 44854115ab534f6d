package com.talsaro.riding.run.outer.db;

/**
 * 本地数据映射表(local_remote_)的一行
 */
public class RunRecord {

	public long localId = 0;
	public long remoteId = 0;
	public long costTime = 0;
	public long distance = 0;
	public long timeslamp = 0;
	public long sportType = 0;
	public long dataStatus = 0;
	public long remoteStatus = 0;
	public long gpsType = 0;
	public int teamId = 0;
}
