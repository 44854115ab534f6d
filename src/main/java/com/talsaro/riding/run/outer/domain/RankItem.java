package com.talsaro.riding.run.outer.domain;

import java.io.Serializable;

/**
 * 排行榜的一项
 */
public class RankItem implements Serializable {

	private static final long serialVersionUID = 1L;

}
