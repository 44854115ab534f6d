/*
 * Holds tuning values for the native step counter as plain fields with defaults. Every field has
 * one getter and one setter, and the setter stores whatever value it is handed, with no range
 * checks. StepDetector builds an instance with these defaults and passes it to native
 * setStepParams in its constructor, right after initStepCount. getsParam returns that same
 * instance.
 */
package com.talsaro.stepdetector;

public class StepParams {
	/**
	 * Defaults to 0 and, like the rest, keeps any integer it is given.
	 */
	private int saveDbgData = 0;
	/** 算法控制位 */
	private int newAlg = 1;
	/** 波峰波谷检测窗口 */
	private int SCHCNT = 8;
	/** 步高检测容错间隔 */
	private int MISSCNT = 2;
	/** 波峰稳定波峰阈值 */
	private int stepThd = 6;
	/** 车检测波峰阈值 */
	private int SCHPVTHD = 220;
	/** 步检测波峰阈值 */
	private int STPPVTHD = 220;
	/** 车检测偶发调节范围 */
	private float MINRATIO = 0.3f;
	/** 车检测大波峰调节范围 */
	private int MAXRATIO = 4;
	/** 车检测MIN线偏移阈值 */
	private int MINOFFSET = 30;
	/** 步检测偶发峰阈值(步验证) */
	private int MAXAPOFFSET = 400;
	/** 车检测最大峰阈值 */
	private int MAXSCHOFF = 1250;
	/** 车检测最小波峰间隔毫秒 */
	private int SCHMINWAVETM = 200;
	/**
	 * Shares the 200 default of SCHMINWAVETM above but is set on its own.
	 */
	private int STPMINWAVETM = 200;
	/** 车检测峰谷差阈值 */
	private int SCHPKOFFSET = 600;
	/** 步检测峰谷差阈值(步验证) */
	private int STPPKOFFSET = 3000;
	/** 车检测微步容错系数 */
	private int MISSFACTOR = 3;
	/**
	 * Default 440 is twice the 220 that SCHPVTHD and STPPVTHD start with.
	 */
	private int STRPVTHD = 440;

	/**
	 * Starts at 1250, the same default as MAXSCHOFF and SCHOFF_STEP02.
	 */
	private int SCHOFF_STEP01 = 1250;
	/**
	 * This field, the four after it and SCHPVOFFSET have package access, so classes in
	 * com.talsaro.stepdetector can read or write them without the accessors.
	 */
	int SCHOFF_STEP02 = 1250;
	/**
	 * In each PKOFF pair the STEP02 default, 1500, is twice the STEP01 default, 750.
	 */
	int SCHPKOFF_STEP01 = 750;
	int SCHPKOFF_STEP02 = 1500;
	int STPPKOFF_STEP01 = 750;
	int STPPKOFF_STEP02 = 1500;
	/** 车检测低峰阈值 */
	int SCHPVOFFSET = 850;
	/** 步检测低峰阈值 */
	private int STPPVOFFSET = 850;

	/** 车检测左右振幅阈值2 */
	private int SCHMAXAPOFF_STEP02 = 600;
	/** 车检测左右振幅阈值1 */
	private int SCHMAXAPOFF_STEP01 = 400;
	/** 步检测左右振幅阈值1 */
	private int STPMAXAPOFF_STEP01 = 600;
	/** 步检测左右振幅阈值2 */
	private int STPMAXAPOFF_STEP02 = 600;

	/** 默认左右振幅阈值 */
	private int DFMAXAPOFF = 400;

	public int getSaveDbgData() {
		return saveDbgData;
	}

	public void setSaveDbgData(int saveDbgData) {
		this.saveDbgData = saveDbgData;
	}

	public int getNewAlg() {
		return newAlg;
	}

	public void setNewAlg(int newAlg) {
		this.newAlg = newAlg;
	}

	public int getSCHCNT() {
		return SCHCNT;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain name
	 * refers to the field and no this prefix is needed.
	 */
	public void setSCHCNT(int sCHCNT) {
		SCHCNT = sCHCNT;
	}

	public int getMISSCNT() {
		return MISSCNT;
	}

	public void setMISSCNT(int mISSCNT) {
		MISSCNT = mISSCNT;
	}

	public int getStepThd() {
		return stepThd;
	}

	public void setStepThd(int stepThd) {
		this.stepThd = stepThd;
	}

	public int getSCHPVTHD() {
		return SCHPVTHD;
	}

	public void setSCHPVTHD(int sCHPVTHD) {
		SCHPVTHD = sCHPVTHD;
	}

	public int getSTPPVTHD() {
		return STPPVTHD;
	}

	public void setSTPPVTHD(int sTPPVTHD) {
		STPPVTHD = sTPPVTHD;
	}

	public float getMINRATIO() {
		return MINRATIO;
	}

	/**
	 * MINRATIO is the only float field, so fractional values like the default 0.3 are kept, unlike
	 * in the integer fields.
	 */
	public void setMINRATIO(float mINRATIO) {
		MINRATIO = mINRATIO;
	}

	public int getMAXRATIO() {
		return MAXRATIO;
	}

	/**
	 * MAXRATIO, unlike MINRATIO, is an int, so a ratio such as 2.5 cannot be stored.
	 */
	public void setMAXRATIO(int mAXRATIO) {
		MAXRATIO = mAXRATIO;
	}

	public int getMINOFFSET() {
		return MINOFFSET;
	}

	public void setMINOFFSET(int mINOFFSET) {
		MINOFFSET = mINOFFSET;
	}

	public int getMAXAPOFFSET() {
		return MAXAPOFFSET;
	}

	public void setMAXAPOFFSET(int mAXAPOFFSET) {
		MAXAPOFFSET = mAXAPOFFSET;
	}

	public int getMAXSCHOFF() {
		return MAXSCHOFF;
	}

	public void setMAXSCHOFF(int mAXSCHOFF) {
		MAXSCHOFF = mAXSCHOFF;
	}

	public int getSCHMINWAVETM() {
		return SCHMINWAVETM;
	}

	public void setSCHMINWAVETM(int sCHMINWAVETM) {
		SCHMINWAVETM = sCHMINWAVETM;
	}

	public int getSTPMINWAVETM() {
		return STPMINWAVETM;
	}

	public void setSTPMINWAVETM(int sTPMINWAVETM) {
		STPMINWAVETM = sTPMINWAVETM;
	}

	public int getSCHPKOFFSET() {
		return SCHPKOFFSET;
	}

	public void setSCHPKOFFSET(int sCHPKOFFSET) {
		SCHPKOFFSET = sCHPKOFFSET;
	}

	public int getSTPPKOFFSET() {
		return STPPKOFFSET;
	}

	public void setSTPPKOFFSET(int sTPPKOFFSET) {
		STPPKOFFSET = sTPPKOFFSET;
	}

	public int getMISSFACTOR() {
		return MISSFACTOR;
	}

	public void setMISSFACTOR(int mISSFACTOR) {
		MISSFACTOR = mISSFACTOR;
	}

	public int getSTRPVTHD() {
		return STRPVTHD;
	}

	public void setSTRPVTHD(int sTRPVTHD) {
		STRPVTHD = sTRPVTHD;
	}

	public int getSCHOFF_STEP01() {
		return SCHOFF_STEP01;
	}

	public void setSCHOFF_STEP01(int sCHOFF_STEP01) {
		SCHOFF_STEP01 = sCHOFF_STEP01;
	}

	public int getSCHOFF_STEP02() {
		return SCHOFF_STEP02;
	}

	public void setSCHOFF_STEP02(int sCHOFF_STEP02) {
		SCHOFF_STEP02 = sCHOFF_STEP02;
	}

	public int getSCHPKOFF_STEP01() {
		return SCHPKOFF_STEP01;
	}

	public void setSCHPKOFF_STEP01(int sCHPKOFF_STEP01) {
		SCHPKOFF_STEP01 = sCHPKOFF_STEP01;
	}

	public int getSCHPKOFF_STEP02() {
		return SCHPKOFF_STEP02;
	}

	public void setSCHPKOFF_STEP02(int sCHPKOFF_STEP02) {
		SCHPKOFF_STEP02 = sCHPKOFF_STEP02;
	}

	public int getSTPPKOFF_STEP01() {
		return STPPKOFF_STEP01;
	}

	public void setSTPPKOFF_STEP01(int sTPPKOFF_STEP01) {
		STPPKOFF_STEP01 = sTPPKOFF_STEP01;
	}

	public int getSTPPKOFF_STEP02() {
		return STPPKOFF_STEP02;
	}

	public void setSTPPKOFF_STEP02(int sTPPKOFF_STEP02) {
		STPPKOFF_STEP02 = sTPPKOFF_STEP02;
	}

	/**
	 * SCHPVOFFSET is also reachable directly within the package, so this getter can return a value
	 * set without setSCHPVOFFSET.
	 */
	public int getSCHPVOFFSET() {
		return SCHPVOFFSET;
	}

	public void setSCHPVOFFSET(int sCHPVOFFSET) {
		SCHPVOFFSET = sCHPVOFFSET;
	}

	public int getSTPPVOFFSET() {
		return STPPVOFFSET;
	}

	public void setSTPPVOFFSET(int sTPPVOFFSET) {
		STPPVOFFSET = sTPPVOFFSET;
	}

	/**
	 * STPMAXAPOFF_STEP02 defaults to 600, the same as STPMAXAPOFF_STEP01.
	 */
	public int getSTPMAXAPOFF_STEP02() {
		return STPMAXAPOFF_STEP02;
	}

	public void setSTPMAXAPOFF_STEP02(int sTPMAXAPOFF_STEP02) {
		STPMAXAPOFF_STEP02 = sTPMAXAPOFF_STEP02;
	}

	/**
	 * DFMAXAPOFF defaults to 400, equal to MAXAPOFFSET and SCHMAXAPOFF_STEP01.
	 */
	public int getDFMAXAPOFF() {
		return DFMAXAPOFF;
	}

	public void setDFMAXAPOFF(int dFMAXAPOFF) {
		DFMAXAPOFF = dFMAXAPOFF;
	}

	public int getSTPMAXAPOFF_STEP01() {
		return STPMAXAPOFF_STEP01;
	}

	public void setSTPMAXAPOFF_STEP01(int sTPMAXAPOFF_STEP01) {
		STPMAXAPOFF_STEP01 = sTPMAXAPOFF_STEP01;
	}

	public int getSCHMAXAPOFF_STEP01() {
		return SCHMAXAPOFF_STEP01;
	}

	public void setSCHMAXAPOFF_STEP01(int sCHMAXAPOFF_STEP01) {
		SCHMAXAPOFF_STEP01 = sCHMAXAPOFF_STEP01;
	}

	/**
	 * SCHMAXAPOFF_STEP02 starts at 600, above SCHMAXAPOFF_STEP01 at 400.
	 */
	public int getSCHMAXAPOFF_STEP02() {
		return SCHMAXAPOFF_STEP02;
	}

	public void setSCHMAXAPOFF_STEP02(int sCHMAXAPOFF_STEP02) {
		SCHMAXAPOFF_STEP02 = sCHMAXAPOFF_STEP02;
	}

	

}
