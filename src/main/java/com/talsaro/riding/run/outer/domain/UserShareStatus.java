package com.talsaro.riding.run.outer.domain;

import java.io.Serializable;

public class UserShareStatus implements Serializable {

	private static final long serialVersionUID = 1L;

}
