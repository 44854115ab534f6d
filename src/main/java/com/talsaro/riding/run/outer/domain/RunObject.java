/*
 * Holds one run record, covering pace, speed, time and distance as well as audio, steps, calories,
 * team and runner ids, with a toString that prints most fields. Natural ordering is by runner id,
 * largest first, so sorting a list of these puts higher ids ahead. Kind id and isup accept long
 * values and narrow them to int, and the audio id is normalised so that "0" and null read back as
 * an empty string.
 */
package com.talsaro.riding.run.outer.domain;

public class RunObject implements Comparable<RunObject>{

    private double avg_pace;
    private double avg_speed;
    private int cost_time;
    private double distance;
    private String feeling;
    private int kind_id;
    private long time;
    private int user_id;
    private String record;
    /**
     * Public as well as reachable through getLocal_id and setLocal_id, so code may bypass the
     * accessors.
     */
    public long local_id;
    private String audio_id;
    private String audio_url;
    private int steps;
    private int kCal;
    private String stepLevelName;
    private int subtype;
    private int location_sdk;

    private String expand;

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    /**
     * These flags start at 0 until a setter changes them.
     */
    private int isup = 0;
    private int voiceIsup = 0;
    private int status = 0;
    //跑步队id
    private int team_id;

    public long getRunner_id() {
        return runner_id;
    }

    public void setRunner_id(long runner_id) {
        this.runner_id = runner_id;
    }

    /**
     * Declared after its accessors; toString leaves it out, though compareTo orders by it.
     */
    private long runner_id;

    public RunObject(){
    }

	/**
	 * Leaves out kCal, stepLevelName and runner_id.
	 */
	@Override
	public String toString() {
		return "RunObject{" +
				"avg_pace=" + avg_pace +
				", avg_speed=" + avg_speed +
				", cost_time=" + cost_time +
				", distance=" + distance +
				", feeling='" + feeling + '\'' +
				", kind_id=" + kind_id +
				", time=" + time +
				", user_id=" + user_id +
				", record='" + record + '\'' +
				", local_id=" + local_id +
				", audio_id='" + audio_id + '\'' +
				", audio_url='" + audio_url + '\'' +
				", steps=" + steps +
				", subtype=" + subtype +
				", expand='" + expand + '\'' +
				", location_sdk=" + location_sdk +
				", isup=" + isup +
				", voiceIsup=" + voiceIsup +
				", status=" + status +
				", team_id=" + team_id +
				'}';
	}

	public double getAvg_pace() {
		return avg_pace;
	}
	public void setAvg_pace(double avg_pace) {
		this.avg_pace = avg_pace;
	}
	public double getAvg_speed() {
		return avg_speed;
	}
	public void setAvg_speed(double avg_speed) {
		this.avg_speed = avg_speed;
	}
	public int getCost_time() {
		return cost_time;
	}
	public void setCost_time(int cost_time) {
		this.cost_time = cost_time;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getFeeling() {
		return feeling;
	}
	public void setFeeling(String feeling) {
		this.feeling = feeling;
	}
	public int getKind_id() {
		return kind_id;
	}
	/**
	 * Takes a long and casts it to int, keeping only the low 32 bits of larger values.
	 */
	public void setKind_id(long kind_id) {
		this.kind_id = (int) kind_id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getIsup() {
		return isup;
	}
	public void setIsup(int isup) {
		this.isup = isup;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Overload of setIsup for long input, narrowed to int in the same way as setKind_id.
	 */
	public void setIsup(long isup) {
		this.isup = (int) isup;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public int getVoiceIsup() {
		return voiceIsup;
	}

	public void setVoiceIsup(int voiceIsup) {
		this.voiceIsup = voiceIsup;
	}

	/**
	 * Rewrites the field itself, turning null or "0" into an empty string, so this getter never
	 * returns null and later reads see the stored empty string.
	 */
	public String getAudio_id() {

		if(audio_id==null)
			audio_id = "";
		if(audio_id.equalsIgnoreCase("0"))
			audio_id = "";
		return audio_id;
	}
	/**
	 * Expects a non-null argument, since equalsIgnoreCase is called on it; "0" is stored as an
	 * empty string.
	 */
	public void setAudio_id(String audio_id) {
		if(audio_id.equalsIgnoreCase("0"))
			audio_id = "";
		this.audio_id = audio_id;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public int getLocation_sdk() {
		return location_sdk;
	}

	public void setLocation_sdk(int location_sdk) {
		this.location_sdk = location_sdk;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getkCal() {
		return kCal;
	}

	public void setkCal(int kCal) {
		this.kCal = kCal;
	}

	public String getStepLevelName() {
		return stepLevelName;
	}

	public void setStepLevelName(String stepLevelName) {
		this.stepLevelName = stepLevelName;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public int getTeam_id() {
        return team_id;
    }

    /**
     * Subtracts this runner id from the other's: this 5 against another 9 gives 4, so the larger
     * id sorts first.
     */
    @Override
    public int compareTo(RunObject another) {
    	int result = (int) (another.getRunner_id()-getRunner_id());
        return result;
    }
}
