package com.velvavex.agent.entity;

import java.util.List;

/**
 * 首页测评: 重疾, 意外, 医疗和寿险四类, 每类有测评总数和测评文章列表.
 */
public class ClassReviewForHomePageEntity {

    private Illness illness;
    private Accident accident;
    private Medical medical;
    private Life life;

    public Illness getIllness() {
        return illness;
    }

    public Accident getAccident() {
        return accident;
    }

    public Medical getMedical() {
        return medical;
    }

    public Life getLife() {
        return life;
    }

    /**
     * 一类测评: 总篇数和文章列表.
     */
    public static class Category {
        private int count;
        private List<CePing> dataList;

        public int getCount() {
            return count;
        }

        public List<CePing> getDataList() {
            return dataList;
        }
    }

    /** 重疾 */
    public static class Illness extends Category {
    }

    /** 意外 */
    public static class Accident extends Category {
    }

    /** 医疗 */
    public static class Medical extends Category {
    }

    /** 寿险 */
    public static class Life extends Category {
    }

    /**
     * 一篇测评文章.
     */
    public static class CePing {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
