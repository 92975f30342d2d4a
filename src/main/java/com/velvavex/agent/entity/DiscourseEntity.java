package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 话术实体
 */
public class DiscourseEntity implements Serializable {
}
