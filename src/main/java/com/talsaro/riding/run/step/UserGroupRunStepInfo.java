package com.talsaro.riding.run.step;

import java.io.Serializable;

/**
 * get_user_group_run_step 的返回结果
 */
public class UserGroupRunStepInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
