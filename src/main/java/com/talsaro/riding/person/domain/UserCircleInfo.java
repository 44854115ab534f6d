package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 用户加入的一个圈子
 */
public class UserCircleInfo implements Serializable {
}
