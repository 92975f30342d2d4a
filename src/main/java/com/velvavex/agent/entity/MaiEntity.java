package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 埋点上报: 表名, 是否写入, 一条埋点数据.
 */
public class MaiEntity implements Serializable {

    private String table;
    private int isInsert;
    private DataBean data;

    public void setTable(String table) {
        this.table = table;
    }

    public void setIsInsert(int isInsert) {
        this.isInsert = isInsert;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** 一条埋点: 模块, 页面, 对象, 动作, 资源和平台 */
    public static class DataBean implements Serializable {

        private String module;
        private String module_name;
        private String page;
        private String page_name;
        private String object_name;
        private String action_id;
        private String res_id;
        private String res_name;
        private String res_type;
        private String res_subtype;
        private String list_id;
        private String class_id;
        private String platform;

        public void setModule(String module) {
            this.module = module;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_name(String page_name) {
            this.page_name = page_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public void setAction_id(String action_id) {
            this.action_id = action_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setRes_type(String res_type) {
            this.res_type = res_type;
        }

        public void setRes_subtype(String res_subtype) {
            this.res_subtype = res_subtype;
        }

        public void setList_id(String list_id) {
            this.list_id = list_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
