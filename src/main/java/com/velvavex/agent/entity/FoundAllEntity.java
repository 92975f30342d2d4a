package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 专题全部页的数据.
 */
public class FoundAllEntity implements Serializable {
}
