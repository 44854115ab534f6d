package com.talsaro.riding.person.adapter;

/**
 * 个人主页的圈子列表缓存
 */
public class CircleListAdapter {
}
