package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 文章实体类
 */

public class ArticleListEntity implements Serializable {
}
