/*
 * Keeps a list of share-image watermark templates as a JSON array in shared preferences and
 * downloads the image files it references. MaskUpdateChecker asks the server for newer templates
 * and stores them along with the server timestamp. MaskPreviewLoader then walks the stored or
 * default array, queues a download for each preview and mask_file that still needs one, and
 * fetches them one at a time. Only after every file is in place does it rewrite the array and
 * clear the need-prepare flag. The static fields updateChecker and pendingLoader mark work in
 * progress, so each kind runs once at a time. Their own callbacks clear them.
 */
package com.talsaro.riding.controller.holder;

import android.content.SharedPreferences;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.download.DownloadTask;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.ui.share.watermask.WaterMaskTemplate;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and share one loader and one checker
 * across the app.
 */
public class WaterMaskManager {

    /**
     * Retries allowed for one file after its first failed download: with 2, a file gets three
     * attempts before the load is abandoned.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private static final String EMPTY = "";

    /**
     * Name of the shared-preferences file that holds every value below.
     */
    private static final String PREFS_NAME = "water_mask";
    /**
     * Stores the server's update_ts from the last accepted response. requestUpdate sends it back,
     * and onNetFinished compares against it.
     */
    private static final String KEY_UPDATE_TIME = "update_t";
    /**
     * Stores the template array as a JSON string. It is written by both the update check and the
     * loader, and read by readMasksOrDefault and readSavedMasks.
     */
    private static final String KEY_CURRENT = "current";
    private static final String KEY_UPDATE_TS = "update_ts";
    /**
     * Stays true, or absent, which reads as true, until one loader has downloaded every file and
     * saved its array.
     */
    private static final String KEY_NEED_PREPARE = "need_prepare";
    private static final String KEY_CURRENT_LIST = "current";
    /**
     * A template whose "v" is above 0 is left out by getAvailableMasks. Entries without it read as
     * 0 and are kept.
     */
    private static final String KEY_VERSION = "v";
	/**
	 * Bit of support_mask that makes a template available to run and walk records.
	 */
	private static final int SUPPORT_BIT_NORMAL = 1;
	/**
	 * Bit of support_mask that makes a template available to ride records.
	 */
	private static final int SUPPORT_BIT_EXTENDED = 2;
    /**
     * Fallback template array, used when nothing is stored or the stored text fails to parse. This
     * class reads only preview, content, each element's mask_file and nested sub, support_mask and
     * v. Each whole object goes to WaterMaskTemplate. No entry here has a "v" field, so none is
     * skipped by the version filter.
     */
    private static final String DEFAULT_MASKS_JSON = "[\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"sub\": [\n" +
			"                    {\n" +
			"                        \"default_y\": 0,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"h\": 0.42343750000000002,\n" +
			"                        \"w\": 0.40000000000000002,\n" +
			"                        \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/biaohan_rensheng_paobu_mask_1.png\",\n" +
			"                        \"type\": 2\n" +
			"                    },\n" +
			"                    {\n" +
			"                        \"default_y\": 0.4375,\n" +
			"                        \"value\": [\n" +
			"                            \"distance\"\n" +
			"                        ],\n" +
			"                        \"text_color\": 4294967295,\n" +
			"                        \"default_x_c\": 0.20000000000000001,\n" +
			"                        \"text_size\": 18,\n" +
			"                        \"type\": 3\n" +
			"                    }\n" +
			"                ],\n" +
			"                \"default_y\": 0.5625,\n" +
			"                \"default_x\": 0.10000000000000001,\n" +
			"                \"h\": 0.5,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.40000000000000002,\n" +
			"                \"type\": 4\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 0.043749999999999997,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/biaohan_rensheng_paobu_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"彪悍的人生\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"sub\": [\n" +
			"                    {\n" +
			"                        \"default_y\": 0,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"h\": 0.42343750000000002,\n" +
			"                        \"w\": 0.40000000000000002,\n" +
			"                        \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/biaohan_rensheng_qixing_mask_1.png\",\n" +
			"                        \"type\": 2\n" +
			"                    },\n" +
			"                    {\n" +
			"                        \"default_y\": 0.4375,\n" +
			"                        \"value\": [\n" +
			"                            \"distance\"\n" +
			"                        ],\n" +
			"                        \"text_color\": 4294967295,\n" +
			"                        \"default_x_c\": 0.20000000000000001,\n" +
			"                        \"text_size\": 18,\n" +
			"                        \"type\": 3\n" +
			"                    }\n" +
			"                ],\n" +
			"                \"default_y\": 0.5625,\n" +
			"                \"default_x\": 0.10000000000000001,\n" +
			"                \"h\": 0.5,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.40000000000000002,\n" +
			"                \"type\": 4\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 0.043749999999999997,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/biaohan_rensheng_qixing_preview.png\",\n" +
			"        \"support_mask\": 2,\n" +
			"        \"name\": \"彪悍的人生\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"sub\": [\n" +
			"                    {\n" +
			"                        \"default_y\": 0,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"h\": 0.17656250000000001,\n" +
			"                        \"w\": 0.40000000000000002,\n" +
			"                        \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/jiaojian_ai_qixing_mask_1.png\",\n" +
			"                        \"type\": 2\n" +
			"                    },\n" +
			"                    {\n" +
			"                        \"default_y\": 0.210,\n" +
			"                        \"value\": [\n" +
			"                            \"distance\",\n" +
			"                            \"avg_pace\",\n" +
			"                            \"duration\"\n" +
			"                        ],\n" +
			"                        \"text_color\": 4294967295,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"text_size\": 18,\n" +
			"                        \"type\": 3\n" +
			"                    }\n" +
			"                ],\n" +
			"                \"default_y\": 0.97499999999999998,\n" +
			"                \"default_x\": 0.040625000000000001,\n" +
			"                \"h\": 0.26250000000000001,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.59375,\n" +
			"                \"type\": 4\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.2281249999999999,\n" +
			"                \"default_x\": 0.70937499999999998,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/jiaojian_ai_qixing_preview.png\",\n" +
			"        \"support_mask\": 2,\n" +
			"        \"name\": \"矫健爱骑行\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"sub\": [\n" +
			"                    {\n" +
			"                        \"default_y\": 0,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"h\": 0.17656250000000001,\n" +
			"                        \"w\": 0.40000000000000002,\n" +
			"                        \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/jiaojian_ai_paobu_mask_1.png\",\n" +
			"                        \"type\": 2\n" +
			"                    },\n" +
			"                    {\n" +
			"                        \"default_y\": 0.210,\n" +
			"                        \"value\": [\n" +
			"                            \"distance\",\n" +
			"                            \"avg_pace\",\n" +
			"                            \"duration\"\n" +
			"                        ],\n" +
			"                        \"text_color\": 4294967295,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"text_size\": 18,\n" +
			"                        \"type\": 3\n" +
			"                    }\n" +
			"                ],\n" +
			"                \"default_y\": 0.97499999999999998,\n" +
			"                \"default_x\": 0.040625000000000001,\n" +
			"                \"h\": 0.26250000000000001,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.59375,\n" +
			"                \"type\": 4\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.2281249999999999,\n" +
			"                \"default_x\": 0.70937499999999998,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/jiaojian_ai_paobu_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"矫健爱跑步\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.22187499999999999,\n" +
			"                \"default_x\": 0.65625,\n" +
			"                \"h\": 0.31874999999999998,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.31874999999999998,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/mengmengda_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/mengmengda_preview.png\",\n" +
			"        \"support_mask\": 0,\n" +
			"        \"name\": \"萌萌哒\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 1.0291250000000001,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.15625,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.40000000000000002,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/paobu_buneng_ting_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/paobu_buneng_ting_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"跑步不能停\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.84375,\n" +
			"                \"default_x\": 0.0625,\n" +
			"                \"h\": 0.27968749999999998,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.39687499999999998,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/rang_ya_pangquba_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/rang_ya_pangquba_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"跑自己的步\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"sub\": [\n" +
			"                    {\n" +
			"                        \"default_y\": 0,\n" +
			"                        \"default_x\": 0,\n" +
			"                        \"h\": 0.284375,\n" +
			"                        \"move_able\": 1,\n" +
			"                        \"w\": 0.4046875,\n" +
			"                        \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/nengpao_renxing_mask_1.png\",\n" +
			"                        \"type\": 2\n" +
			"                    },\n" +
			"                    {\n" +
			"                        \"value\": [\n" +
			"                            \"distance\"\n" +
			"                        ],\n" +
			"                        \"text_color\": 4294967295,\n" +
			"                        \"default_x_c\": 0.203125,\n" +
			"                        \"text_size\": 18,\n" +
			"                        \"type\": 3,\n" +
			"                        \"default_y\": 0.296875\n" +
			"                    }\n" +
			"                ],\n" +
			"                \"default_y\": 0.5625,\n" +
			"                \"default_x\": 0.10000000000000001,\n" +
			"                \"h\": 0.375,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.4046875,\n" +
			"                \"type\": 4\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 0.043749999999999997,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/nengpao_renxing_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"跑步任性\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.9125,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.2125,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.5125,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/i_am_paoba_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/i_am_paoba_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"我是跑霸\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.221875,\n" +
			"                \"default_x\": 0.53125,\n" +
			"                \"h\": 0.54375,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.3875,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/chichi_paobu_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/chichi_paobu_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"呆呆的跑\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.221875,\n" +
			"                \"default_x\": 0.53125,\n" +
			"                \"h\": 0.54375,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.3875,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/chichi_qinxing_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/chichi_qinxing_preview.png\",\n" +
			"        \"support_mask\": 2,\n" +
			"        \"name\": \"呆呆的骑\"\n" +
			"    },\n" +
			"    {\n" +
            "       \"content\": [\n" +
            "            {\n" +
            "                \"sub\": [\n" +
            "                    {\n" +
            "                        \"default_y\": 0,\n" +
            "                        \"default_x\": 0,\n" +
            "                        \"h\": 0.3359375,\n" +
            "                        \"w\": 0.3328125,\n" +
            "                        \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/running_brave_mask_1.png\",\n" +
            "                        \"type\": 2\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"default_y\": 0.3671875,\n" +
            "                        \"value\": [\n" +
            "                            \"distance\"\n" +
            "                        ],\n" +
            "                        \"text_color\": 4294967295,\n" +
            "                        \"default_x_c\": 0.16640625,\n" +
            "                        \"text_size\": 18,\n" +
            "                        \"type\": 3\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"default_y\": 0.5625,\n" +
            "                \"default_x\": 0.0625,\n" +
            "                \"h\": 0.5,\n" +
            "                \"move_able\": 1,\n" +
            "                \"w\": 0.40000000000000002,\n" +
            "                \"type\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"default_y\": 1.25,\n" +
            "                \"default_x\": 0.050000000000000003,\n" +
            "                \"h\": 0.037499999999999999,\n" +
            "                \"move_able\": 0,\n" +
            "                \"w\": 0.20624999999999999,\n" +
            "                \"type\": 1\n" +
            "            }\n" +
            "        ],\n" +
            "        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/running_brave_preview.png\",\n" +
            "        \"support_mask\": 0,\n" +
            "        \"name\": \"running brave\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.59375,\n" +
			"                \"default_x\": 0.03125,\n" +
			"                \"h\": 0.4109375,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.4,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/just_run_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/just_run_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"Just Run\"\n" +
			"    },\n" +
			"    {\n" +
			"        \"content\": [\n" +
			"            {\n" +
			"                \"default_y\": 0.78125,\n" +
			"                \"default_x\": 0.03125,\n" +
			"                \"h\": 0.296875,\n" +
			"                \"move_able\": 1,\n" +
			"                \"w\": 0.4125,\n" +
			"                \"mask_file\": \"http://7xl49i.com1.z0.glb.clouddn.com/run_endless_mask_1.png\",\n" +
			"                \"type\": 2\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_y\": 1.25,\n" +
			"                \"default_x\": 0.050000000000000003,\n" +
			"                \"h\": 0.037499999999999999,\n" +
			"                \"move_able\": 0,\n" +
			"                \"w\": 0.20624999999999999,\n" +
			"                \"type\": 1\n" +
			"            },\n" +
			"            {\n" +
			"                \"default_x\": 0.32187500000000002,\n" +
			"                \"value\": [\n" +
			"                    \"distance\"\n" +
			"                ],\n" +
			"                \"text_color\": 4294967295,\n" +
			"                \"text_size\": 18,\n" +
			"                \"type\": 3,\n" +
			"                \"default_y_c\": 1.26875\n" +
			"            }\n" +
			"        ],\n" +
			"        \"preview\": \"http://7xl49i.com1.z0.glb.clouddn.com/run_endless_preview.png\",\n" +
			"        \"support_mask\": 1,\n" +
			"        \"name\": \"Run Endless\"\n" +
			"    }\n" +
			"]";
	/**
	 * A support_mask of 0 means the template fits every record kind, including those that match no
	 * other branch in getAvailableMasks.
	 */
	private static final int MASK_NONE = 0;

    /**
     * Non-null only while an update request is in flight. onNetFinished resets it, so
     * checkForUpdates may be called again afterwards.
     */
    private static MaskUpdateChecker updateChecker;
    /**
     * The loader currently downloading files, or null. saveAndFinish, notifyResult and cancel set
     * it back to null. A non-null value makes prepareMasks and loadSavedMasks reuse it rather than
     * start a second queue.
     */
    private static MaskPreviewLoader pendingLoader;

    /**
     * Starts at most one update request at a time. A call made while one is in flight does
     * nothing, and its result is handled by the single onNetFinished callback.
     */
    public static void checkForUpdates() {
        if (updateChecker == null) {
            updateChecker = new MaskUpdateChecker();
            updateChecker.requestUpdate();
        }
    }

    /**
     * Downloads the files for the stored templates, or for the defaults, and reports to the
     * listener once all are present or one fails for good.
     */
    public static void prepareMasks(MaskLoadListener listener) {

        // No load running, so one starts from the stored array. If nothing is stored, it starts
        // from the built-in defaults.
        if (pendingLoader == null) {
            pendingLoader = new MaskPreviewLoader(listener);
            pendingLoader.loadMasks(readMasksOrDefault());
        } else if (pendingLoader.listener == null) {
            pendingLoader.listener = listener;
        }
    }

	/**
	 * Callers can use this to decide whether prepareMasks must run before templates are shown. It
	 * is true on a fresh install because the default is true, and it becomes false only in
	 * saveAndFinish.
	 */
	public static boolean needsPrepare() {
		return AppEnvironment.getPreferences(PREFS_NAME).getBoolean(KEY_NEED_PREPARE, true);
	}

    /**
     * Drops the shared reference to the running loader, so the next prepareMasks or loadSavedMasks
     * starts a fresh one.
     */
    public static void cancel() {
        if (pendingLoader != null) {
            pendingLoader.cancel();
            pendingLoader = null;
        }
    }

    /**
     * 直接从本地读 masks json 数据
     *
     * @return {@link org.json.JSONArray}
     */
    private static JSONArray readSavedMasks() {
        // Unlike readMasksOrDefault, this has no fallback. Stored text that fails to parse yields
        // null, which loadSavedMasks takes as a reason not to start loading.
        try {
            return new JSONArray(AppEnvironment.getPreferences(PREFS_NAME).getString(KEY_CURRENT, null));
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return null;
    }

	/**
	 * Returns the stored array when it parses, and otherwise the built-in defaults. This lets the
	 * template list and prepareMasks work before any update has been saved.
	 */
	private static JSONArray readMasksOrDefault() {
		try {
			// The defaults are passed as the getString default, so a missing key already yields
			// the built-in JSON without reaching the catch below.
			String json = AppEnvironment.getPreferences(PREFS_NAME).getString(KEY_CURRENT, DEFAULT_MASKS_JSON);
			return json == null ? null : new JSONArray(json);
		} catch (JSONException err) {
			err.printStackTrace();
			// Stored text that is not a valid array is replaced by the defaults for this call
			// only; the bad text stays in preferences.
			try {
				return new JSONArray(DEFAULT_MASKS_JSON);
			} catch (JSONException ignored) {
			}
		}
		return null;
	}

	/**
	 * Called after an update response. It starts a loader with no listener, so newly stored
	 * templates get their files downloaded in the background. A later prepareMasks can attach a
	 * listener to it.
	 */
	private static void loadSavedMasks() {
		JSONArray masks = readSavedMasks();
		// When a loader is already running, this call starts nothing, so the running loader keeps
		// the array it began with.
		if (pendingLoader == null && masks != null) {
			pendingLoader = new MaskPreviewLoader(null);
			pendingLoader.loadMasks(masks);
		}
    }

	/**
	 * Builds the templates offered for one record, keeping their order in the array. Example: a
	 * template with support_mask 2 is skipped for a run record because 2 & 1 is 0, but kept for a
	 * ride record because 2 & 2 is 2. A value of 3 would be kept for both.
	 */
	public static WaterMaskTemplate[] getAvailableMasks(RunRecord record) {
		JSONArray masks = readMasksOrDefault();
		LinkedList<WaterMaskTemplate> templates = new LinkedList<>();
		// The stored array, or the defaults, is read on every call, so a newly saved update shows
		// up on the next call without a restart.
		int total = masks.length();
		for (int idx = 0; idx != total; ++idx) {
			JSONObject object = masks.optJSONObject(idx);
			// Entries that are not JSON objects are skipped rather than passed to
			// WaterMaskTemplate.
			if (object == null) {
				continue;
			}
			if (object.optInt(KEY_VERSION, 0) > 0) {
				continue;
			}
			int support_mask = object.optInt("support_mask", MASK_NONE);
			// Templates with support_mask 0 are added for every record, before the kind checks.
			if (support_mask == MASK_NONE) {
				templates.add(new WaterMaskTemplate(object));
				continue;
			}
			// The kind checks run in this order, so a record that answers true to more than one
			// goes to the first matching branch.
			if (record.isDeamonKind()) {
				// only templates without a support mask apply here

			} else if (record.isRunKind() || record.isWalkKind()) {
				if ((support_mask & SUPPORT_BIT_NORMAL) > 0) {
					templates.add(new WaterMaskTemplate(object));
				}
			} else if (record.isRideKind()) {
				if ((support_mask & SUPPORT_BIT_EXTENDED) > 0) {
					templates.add(new WaterMaskTemplate(object));
				}
			}
		}
		// The linked list is copied into an exactly sized array, which is empty when no template
		// matches.
		WaterMaskTemplate[] results = new WaterMaskTemplate[templates.size()];
		templates.toArray(results);
		return results;
	}

	/**
	 * Maps a URL to a file in the watermark directory, named by StoragePaths.hashName of the URL.
	 * The loader saves each download here, so the same URL always gives the same file.
	 */
	public static File getMaskFile(String url) {
		return StoragePaths.getPhotoFile(StoragePaths.getWatermaskDir(), StoragePaths.hashName(url));
	}

    /**
     * Called once per load: with NetResult.success() after every file is present and the array is
     * saved, or with the failing result once a file has used up its retries.
     */
    public interface MaskLoadListener {
        void onMaskLoaded(NetResult result);
    }

    /**
     * Downloads the files for one template array, one after another, then saves that array as
     * current. The head of pendingPreviews is always the task in flight or the next to start. It
     * is removed only after success, which lets a retry start the same task again.
     */
    private static class MaskPreviewLoader implements DownloadTask.CompletionListener {

        /**
         * The queue holds only tasks that needed a download when they were queued, so an array
         * whose files are all present finishes at once.
         */
        LinkedList<DownloadTask> pendingPreviews = new LinkedList<>();
        /**
         * The array being prepared. saveAndFinish writes it to preferences only after the queue is
         * empty.
         */
        JSONArray masksJson;
        MaskLoadListener listener;
        /**
         * Failures of the current head task so far. It is reset to 0 after every success, so each
         * file has its own retry budget.
         */
        int retryCount = 0;

        MaskPreviewLoader(MaskLoadListener listener) {
            this.listener = listener;
        }

        void cancel() {

        }

        /**
         * Queues a task for the preview and every mask file of each template, then starts the
         * first download. If nothing needs downloading, downloadNext saves and notifies at once,
         * before this method returns.
         */
        void loadMasks(JSONArray masksJson) {
            this.masksJson = masksJson;
            int total = masksJson.length();
            for (int idx = 0; idx != total; ++idx) {
                JSONObject mask = masksJson.optJSONObject(idx);
                if (mask != null) {
                    queuePreview(mask);
                }
            }
            downloadNext();
        }

        /**
         * The preview is queued before the template's content files, so downloads run in the
         * template's own order.
         */
        void queuePreview(JSONObject mask) {
            String url = mask.optString("preview");
            DownloadTask task = new DownloadTask(url, getMaskFile(url));
            if (task.needsDownload()) {
                pendingPreviews.add(task);
            }
            // Each content element is handed to queueMaskFiles, which also descends into nested
            // sub arrays.
            JSONArray objects = mask.optJSONArray("content");
            int total = objects.length();
            for (int i = 0; i != total; ++i) {
                queueMaskFiles(objects.optJSONObject(i));
            }
        }

        /**
         * Recursive: an element may carry its own mask_file and a sub array of further elements.
         * Files are queued depth-first in array order.
         */
        void queueMaskFiles(JSONObject object) {
            if (object.has("mask_file")) {
                String url = object.optString("mask_file");
                DownloadTask task = new DownloadTask(url, getMaskFile(url));
                if (task.needsDownload()) {
                    pendingPreviews.add(task);
                }
            }
            // Elements inside sub go through this same method, so a mask_file at any depth gets
            // downloaded.
            if (object.has("sub")) {
                JSONArray array = object.optJSONArray("sub");
                int total = array.length();
                for (int i = 0; i != total; ++i) {
                    queueMaskFiles(array.optJSONObject(i));
                }
            }
        }

        void downloadNext() {
            // Checks the head task again before starting it. A task whose needsDownload() now
            // returns false is dropped without a download, and the loop moves on.
            while (!pendingPreviews.isEmpty()) {
                DownloadTask task = pendingPreviews.getFirst();
                if (task.needsDownload()) {
                    // The listener is added just before start, and onComplete removes it first
                    // thing, so a retried task never holds this loader twice.
                    task.addListener(this);
                    task.start();
                    // Only one download runs at a time. The next begins from onComplete.
                    break;
                }
                pendingPreviews.removeFirst();
            }
            // True both when the loop drained the queue and when it was empty from the start.
            // After a break the head is still queued, so this is false and nothing is saved yet.
            if (pendingPreviews.isEmpty()) {
                saveAndFinish();
            }
        }

        /**
         * Runs only once every queued file has downloaded or was found not to need a download.
         * This keeps the stored array from pointing at files that are not yet on disk.
         */
        void saveAndFinish() {
            SharedPreferences.Editor editor = AppEnvironment.getPreferences(PREFS_NAME).edit();
            // Remove and put go into the same editor and the put is applied last, so the key ends
            // up holding this loader's array.
            editor.remove(KEY_CURRENT);
            editor.putString(KEY_CURRENT, masksJson.toString());
            editor.putBoolean(KEY_NEED_PREPARE, false);
            // commit writes synchronously, so needsPrepare and readMasksOrDefault see the new
            // values as soon as this returns.
            editor.commit();

            // Cleared before the listener runs, so a listener that calls prepareMasks again starts
            // a new loader instead of attaching to this finished one.
            pendingLoader = null;

            if (listener != null) {
                listener.onMaskLoaded(NetResult.success());
            }
        }

        /**
         * Failure path: the loader is released without saving, so KEY_NEED_PREPARE keeps its old
         * value and the array is not rewritten.
         */
        void notifyResult(NetResult result) {
            pendingLoader = null;
            if (listener != null) {
                listener.onMaskLoaded(result);
            }
        }

        /**
         * Called when the head task ends. Success moves on to the next file. Failure restarts the
         * same head through downloadNext until retryCount reaches MAX_RETRY_COUNT. Example:
         * failures with retryCount 0 and 1 raise it to 1 and 2, and the third failure reports the
         * result.
         */
        @Override
        public void onComplete(DownloadTask task, NetResult result) {
            task.removeListener(this);
            if (result.ok()) {
                retryCount = 0;
                // The finished task is still at the head, because downloadNext leaves it there
                // while it runs, so removeFirst drops exactly that task.
                pendingPreviews.removeFirst();
                downloadNext();
            } else {
                if (retryCount >= MAX_RETRY_COUNT) {
                    notifyResult(result);
                } else {
                    ++retryCount;
                    // The failed task is still first in the queue, so downloadNext finds it again
                    // and restarts it if needsDownload() still returns true.
                    downloadNext();
                }
            }
        }
    }

    /**
     * Performs one GET for newer templates and, on success, saves them and starts a background
     * download of their files.
     */
    private static class MaskUpdateChecker implements YDNetWorkBase.OnNetFinishedListener {

        /**
         * The stored timestamp at request time. The response is compared against this value, not
         * against a fresh read.
         */
        long lastUpdateTime;

        void requestUpdate() {
            // On the first run nothing is stored, so 0 is sent and compared against.
            lastUpdateTime = AppEnvironment.getPreferences(PREFS_NAME).getLong(KEY_UPDATE_TIME, 0);
            String url = "http://u-api.sample-host.example/shuiyin/get_shuiyin_mask";
            // The stored timestamp is sent as the update_ts parameter, and this object receives
            // the response.
            YdRequestClient.getInstance().get(url, new YDHttpParams(KEY_UPDATE_TS, lastUpdateTime), this);
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Cleared whatever the outcome, so after a failed request the next checkForUpdates
            // sends a new one.
            updateChecker = null;
            if (result.ok()) {
                // Only a timestamp larger than the one sent replaces the stored templates. An
                // equal, smaller or missing value (read as 0) leaves them as they are.
                long newUpdateTime = result.getJson().optLong(KEY_UPDATE_TS, 0);
                if (newUpdateTime > lastUpdateTime) {
                    SharedPreferences.Editor editor = AppEnvironment.getPreferences(PREFS_NAME).edit();
                    editor.putLong(KEY_UPDATE_TIME, newUpdateTime);
                    // The timestamp and the masks string are committed together, so the next
                    // request reports the version that was just saved.
                    editor.putString(KEY_CURRENT, result.getJson().optString("masks", null));
                    editor.commit();
                }
				// Runs on every successful response, whether or not anything changed, so files for
				// already stored templates are fetched again if missing. Nothing loads while only
				// the built-in defaults are in use.
				if (AppEnvironment.getPreferences(PREFS_NAME).contains(KEY_CURRENT)) {
					loadSavedMasks();
				}
			}

        }
    }
}
