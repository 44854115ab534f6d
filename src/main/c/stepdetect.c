/*
 * libstepdetect: 计步算法 (com.talsaro.stepdetector.StepDetector 的 native 方法)
 *
 * 加速度取模(单位 0.01 m/s^2)，按 SCHCNT 个采样做滑动平均，再找波峰、波谷：
 * 一次峰谷差在 [STPPVTHD, STPPKOFFSET] 之内、与上一步相隔不少于 STPMINWAVETM 毫秒的波形算作一步；
 * 连续 stepThd 步节奏稳定(两步相隔不超过 MAX_STEP_GAP_MS)才开始计步，之前的步数一并计入；
 * 超过 MISSCNT 个不合格的波形则重新开始判断。
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DETECTORS 16
#define MAX_WINDOW 32
#define MAX_PENDING 64
#define MAX_STEP_GAP_MS 2000

typedef struct {
	float x, y, z;
	jlong tm;
	int peak, valley;
} PendingStep;

typedef struct {
	/* 参数 */
	int window;       /* SCHCNT */
	int missCount;    /* MISSCNT */
	int stableSteps;  /* stepThd */
	int minAmplitude; /* STPPVTHD */
	int maxAmplitude; /* STPPKOFFSET */
	int minGapMs;     /* STPMINWAVETM */

	/* 滑动平均 */
	int samples[MAX_WINDOW];
	int sampleCount;
	int sampleIndex;
	long sampleSum;

	/* 峰谷检测 */
	int seekingValley;
	int peak;
	jlong peakMs;
	jlong peakTm;
	float peakX, peakY, peakZ;
	int valley;

	/* 计步状态 */
	jlong lastStepMs;
	int misses;
	int walking;
	int total;
	PendingStep pending[MAX_PENDING];
	int pendingCount;
} Detector;

typedef struct {
	jweak owner;
	Detector detector;
} Slot;

static Slot slots[MAX_DETECTORS];

static void resetDetector(Detector *d) {
	memset(d, 0, sizeof(Detector));
	d->window = 8;
	d->missCount = 2;
	d->stableSteps = 6;
	d->minAmplitude = 220;
	d->maxAmplitude = 3000;
	d->minGapMs = 200;
	d->peak = -1;
}

static Slot *findSlot(JNIEnv *env, jobject thiz) {
	int i;
	for (i = 0; i < MAX_DETECTORS; i++) {
		if (slots[i].owner != NULL && (*env)->IsSameObject(env, slots[i].owner, thiz)) {
			return &slots[i];
		}
	}
	return NULL;
}

static int clamp(int value, int low, int high) {
	if (value < low)
		return low;
	if (value > high)
		return high;
	return value;
}

static int intField(JNIEnv *env, jobject obj, jclass cls, const char *name, int def) {
	jfieldID id = (*env)->GetFieldID(env, cls, name, "I");
	if (id == NULL) {
		(*env)->ExceptionClear(env);
		return def;
	}
	return (*env)->GetIntField(env, obj, id);
}

JNIEXPORT jint JNICALL Java_com_talsaro_stepdetector_StepDetector_initStepCount(JNIEnv *env, jobject thiz) {
	int i;
	Slot *slot = findSlot(env, thiz);
	if (slot == NULL) {
		for (i = 0; i < MAX_DETECTORS; i++) {
			if (slots[i].owner == NULL || (*env)->IsSameObject(env, slots[i].owner, NULL)) {
				if (slots[i].owner != NULL) {
					(*env)->DeleteWeakGlobalRef(env, slots[i].owner);
				}
				slots[i].owner = (*env)->NewWeakGlobalRef(env, thiz);
				slot = &slots[i];
				break;
			}
		}
	}
	if (slot == NULL) {
		return -1;
	}
	resetDetector(&slot->detector);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_talsaro_stepdetector_StepDetector_releaseStepCount(JNIEnv *env, jobject thiz) {
	Slot *slot = findSlot(env, thiz);
	if (slot == NULL) {
		return -1;
	}
	(*env)->DeleteWeakGlobalRef(env, slot->owner);
	slot->owner = NULL;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_talsaro_stepdetector_StepDetector_setStepParams(JNIEnv *env, jobject thiz, jobject params) {
	Detector *d;
	jclass cls;
	Slot *slot = findSlot(env, thiz);
	if (slot == NULL || params == NULL) {
		return -1;
	}
	d = &slot->detector;
	cls = (*env)->GetObjectClass(env, params);
	d->window = clamp(intField(env, params, cls, "SCHCNT", d->window), 1, MAX_WINDOW);
	d->missCount = clamp(intField(env, params, cls, "MISSCNT", d->missCount), 0, 1000);
	d->stableSteps = clamp(intField(env, params, cls, "stepThd", d->stableSteps), 1, MAX_PENDING);
	d->minAmplitude = clamp(intField(env, params, cls, "STPPVTHD", d->minAmplitude), 1, 100000);
	d->maxAmplitude = clamp(intField(env, params, cls, "STPPKOFFSET", d->maxAmplitude), d->minAmplitude, 100000);
	d->minGapMs = clamp(intField(env, params, cls, "STPMINWAVETM", d->minGapMs), 0, MAX_STEP_GAP_MS);
	d->sampleCount = 0;
	d->sampleIndex = 0;
	d->sampleSum = 0;
	return 0;
}

/* 滑动平均后的加速度模 */
static int smooth(Detector *d, int magnitude) {
	if (d->sampleCount == d->window) {
		d->sampleSum -= d->samples[d->sampleIndex];
	} else {
		d->sampleCount++;
	}
	d->samples[d->sampleIndex] = magnitude;
	d->sampleSum += magnitude;
	d->sampleIndex = (d->sampleIndex + 1) % d->window;
	return (int) (d->sampleSum / d->sampleCount);
}

typedef struct {
	JNIEnv *env;
	jobjectArray steps;
	jint capacity;
	jint count;
	jfieldID x, y, z, sersorTime, peak, valley, step;
} Output;

static void emit(Detector *d, Output *out, const PendingStep *s) {
	jobject step;
	JNIEnv *env = out->env;
	d->total++;
	if (out->count < out->capacity) {
		step = (*env)->GetObjectArrayElement(env, out->steps, out->count);
		if (step != NULL) {
			(*env)->SetFloatField(env, step, out->x, s->x);
			(*env)->SetFloatField(env, step, out->y, s->y);
			(*env)->SetFloatField(env, step, out->z, s->z);
			(*env)->SetLongField(env, step, out->sersorTime, s->tm);
			(*env)->SetIntField(env, step, out->peak, s->peak);
			(*env)->SetIntField(env, step, out->valley, s->valley);
			(*env)->SetIntField(env, step, out->step, d->total);
			(*env)->DeleteLocalRef(env, step);
		}
	}
	out->count++;
}

/* 一个完整的波形(波峰到波谷)结束 */
static void onWave(Detector *d, Output *out) {
	int i;
	PendingStep s;
	int amplitude = d->peak - d->valley;
	jlong gap = d->peakMs - d->lastStepMs;

	if (amplitude < d->minAmplitude || amplitude > d->maxAmplitude) {
		d->misses++;
		if (d->misses > d->missCount) {
			d->pendingCount = 0;
			d->walking = 0;
		}
		return;
	}
	if (d->lastStepMs != 0 && gap < d->minGapMs) {
		return;
	}
	if (d->lastStepMs == 0 || gap > MAX_STEP_GAP_MS) {
		d->pendingCount = 0;
		d->walking = 0;
	}
	d->lastStepMs = d->peakMs;
	d->misses = 0;

	s.x = d->peakX;
	s.y = d->peakY;
	s.z = d->peakZ;
	s.tm = d->peakTm;
	s.peak = d->peak;
	s.valley = d->valley;
	if (d->walking) {
		emit(d, out, &s);
		return;
	}
	d->pending[d->pendingCount++] = s;
	if (d->pendingCount >= d->stableSteps) {
		d->walking = 1;
		for (i = 0; i < d->pendingCount; i++) {
			emit(d, out, &d->pending[i]);
		}
		d->pendingCount = 0;
	}
}

JNIEXPORT jint JNICALL Java_com_talsaro_stepdetector_StepDetector_getStepCount(JNIEnv *env, jobject thiz,
		jobjectArray events, jobjectArray steps) {
	Output out;
	Detector *d;
	jclass eventClass, stepClass;
	jfieldID ex, ey, ez, etm;
	jsize i, n;
	Slot *slot = findSlot(env, thiz);
	if (slot == NULL || events == NULL) {
		return 0;
	}
	d = &slot->detector;
	n = (*env)->GetArrayLength(env, events);
	if (n == 0) {
		return 0;
	}
	eventClass = (*env)->FindClass(env, "com/talsaro/stepdetector/SenEvent");
	ex = (*env)->GetFieldID(env, eventClass, "x", "F");
	ey = (*env)->GetFieldID(env, eventClass, "y", "F");
	ez = (*env)->GetFieldID(env, eventClass, "z", "F");
	etm = (*env)->GetFieldID(env, eventClass, "tm", "J");

	memset(&out, 0, sizeof(out));
	out.env = env;
	out.steps = steps;
	out.capacity = steps == NULL ? 0 : (*env)->GetArrayLength(env, steps);
	if (out.capacity > 0) {
		stepClass = (*env)->FindClass(env, "com/talsaro/stepdetector/Step");
		out.x = (*env)->GetFieldID(env, stepClass, "x", "F");
		out.y = (*env)->GetFieldID(env, stepClass, "y", "F");
		out.z = (*env)->GetFieldID(env, stepClass, "z", "F");
		out.sersorTime = (*env)->GetFieldID(env, stepClass, "sersorTime", "J");
		out.peak = (*env)->GetFieldID(env, stepClass, "peak", "I");
		out.valley = (*env)->GetFieldID(env, stepClass, "valley", "I");
		out.step = (*env)->GetFieldID(env, stepClass, "step", "I");
	}

	for (i = 0; i < n; i++) {
		float x, y, z;
		jlong tm, ms;
		int value;
		int hysteresis = d->minAmplitude / 2;
		jobject event = (*env)->GetObjectArrayElement(env, events, i);
		if (event == NULL) {
			continue;
		}
		x = (*env)->GetFloatField(env, event, ex);
		y = (*env)->GetFloatField(env, event, ey);
		z = (*env)->GetFloatField(env, event, ez);
		tm = (*env)->GetLongField(env, event, etm);
		(*env)->DeleteLocalRef(env, event);
		ms = tm / 1000000;
		value = smooth(d, (int) (sqrt((double) x * x + (double) y * y + (double) z * z) * 100.0));

		if (!d->seekingValley) {
			if (value > d->peak) {
				d->peak = value;
				d->peakMs = ms;
				d->peakTm = tm;
				d->peakX = x;
				d->peakY = y;
				d->peakZ = z;
			} else if (d->peak - value >= hysteresis) {
				d->seekingValley = 1;
				d->valley = value;
			}
		} else {
			if (value < d->valley) {
				d->valley = value;
			} else if (value - d->valley >= hysteresis) {
				onWave(d, &out);
				d->seekingValley = 0;
				d->peak = value;
				d->peakMs = ms;
				d->peakTm = tm;
				d->peakX = x;
				d->peakY = y;
				d->peakZ = z;
			}
		}
	}
	return out.count;
}
