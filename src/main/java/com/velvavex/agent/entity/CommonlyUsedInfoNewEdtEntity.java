package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模块的控件配置：每个控件按 factorKey 带一组选项
 */
public class CommonlyUsedInfoNewEdtEntity implements Serializable {
    private List<WidgetsBean> widgets;

    public List<WidgetsBean> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<WidgetsBean> widgets) {
        this.widgets = widgets;
    }

    public static class WidgetsBean implements Serializable {
        private String factorKey;
        private List<OptionsEntity> options;

        public String getFactorKey() {
            return factorKey;
        }

        public void setFactorKey(String factorKey) {
            this.factorKey = factorKey;
        }

        public List<OptionsEntity> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsEntity> options) {
            this.options = options;
        }
    }
}
