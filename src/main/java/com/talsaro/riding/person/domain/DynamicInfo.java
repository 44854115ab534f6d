package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 用户动态中的一条
 */
public class DynamicInfo implements Serializable {
}
