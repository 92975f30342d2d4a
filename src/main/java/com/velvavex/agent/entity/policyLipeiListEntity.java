package com.velvavex.agent.entity;

import java.util.List;

/**
 * 理赔协助的一个阶段: 阶段状态, 预计耗时 (工作日) 和进度记录.
 */
public class policyLipeiListEntity {
    private StatusBean status;
    private String expectedDay;
    private List<LogsBean> logs;

    public StatusBean getStatus() {
        return status;
    }

    public String getExpectedDay() {
        return expectedDay;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    /** 阶段状态 */
    public static class StatusBean {
        private String prompt;

        public String getPrompt() {
            return prompt;
        }
    }

    /** 一条进度记录 */
    public static class LogsBean {
        private String date;
        private String description;

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }
    }
}
