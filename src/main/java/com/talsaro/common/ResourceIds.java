package com.talsaro.common;

import com.talsaro.riding.R;

/**
 * 库里用到的资源 id；单模块构建时就是应用的 R
 */
public final class ResourceIds {

	public static final class id {
		public static final int root_view = R.id.root_view;
	}

	public static final class string {
		public static final int net_error_data_format_error = R.string.net_error_data_format_error;
		public static final int net_error_net_un_connect = R.string.net_error_net_un_connect;
		public static final int net_error_break_pipe_line = R.string.net_error_break_pipe_line;
		public static final int net_error_bad_response = R.string.net_error_bad_response;
		public static final int net_error_net_error = R.string.net_error_net_error;
		public static final int net_error_copy_file_fail = R.string.net_error_copy_file_fail;
	}

	public static final class styleable {
		public static final int[] NEImageView = R.styleable.NEImageView;
	}
}
