/*
 * Describes a paged query. The outer object holds the page number and page size plus a
 * ConditionBean with the filter settings, and ConditionBean in turn holds a list of
 * QueryTypeListBean entries, each a set of per-feature bounds and flags. Data moves only through
 * setters and getters; nothing here builds, checks or applies the filters. The nested classes use
 * boxed types throughout, so an unset filter stays null and is distinct from false or 0, while the
 * two page fields are primitives that read 0 until set.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class ZhongjixianEntity implements Serializable {

    /**
     * Null until setCondition is called. The data is nested three levels deep (this object,
     * ConditionBean, QueryTypeListBean), and each level is reached through its getter, so reading
     * a deeper value before its level is set throws NullPointerException.
     */
    private ConditionBean condition;
    /**
     * Primitive ints that read 0 when unset. Whether pages count from 0 or from 1 is not decided
     * here; the values are passed on exactly as set.
     */
    private int             pageNum;
    private int             pageSize;

    public ConditionBean getCondition() {
        return condition;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A static nested class, so it is created without an enclosing ZhongjixianEntity and can be
     * serialized on its own.
     */
    public static class ConditionBean implements Serializable {

        private String             characterType;
        /**
         * A Boolean, not a boolean, so null means "not specified". isDeathHasLife returns the
         * wrapper, so if (c.isDeathHasLife()) throws NullPointerException while the field is null.
         */
        private Boolean            deathHasLife;
        private String             genderType;
        /**
         * limit, maxFee and minFee are Integer and stay null when unset. Nothing here enforces
         * minFee <= maxFee, so a pair such as minFee 500 and maxFee 100 is stored as given.
         */
        private Integer            limit;
        private Integer            maxFee;
        private Integer            minFee;
        private String             sortType;
        /**
         * The list fields keep whatever list object their setter received, without copying, so the
         * caller and this bean share it. A null list stays null rather than becoming empty.
         */
        private List<String>       goodsType;
        /**
         * Each QueryTypeListBean is one entry of feature bounds. Entries keep the list's order,
         * and duplicates are not merged.
         */
        private List<QueryTypeListBean> queryTypeList;
        private List<Integer>      tagIdList;
        private List<String>       termYear;

        public String getCharacterType() {
            return characterType;
        }

        public String getGenderType() {
            return genderType;
        }

        public List<String> getGoodsType() {
            return goodsType;
        }

        public Integer getLimit() {
            return limit;
        }

        public Integer getMaxFee() {
            return maxFee;
        }

        public Integer getMinFee() {
            return minFee;
        }

        public List<QueryTypeListBean> getQueryTypeList() {
            return queryTypeList;
        }

        public String getSortType() {
            return sortType;
        }

        public List<Integer> getTagIdList() {
            return tagIdList;
        }

        public List<String> getTermYear() {
            return termYear;
        }

        /**
         * Returns the stored wrapper unchanged, so a null passed to setDeathHasLife comes back as
         * null.
         */
        public Boolean isDeathHasLife() {
            return deathHasLife;
        }

        public void setCharacterType(String characterType) {
            this.characterType = characterType;
        }

        public void setDeathHasLife(Boolean deathHasLife) {
            this.deathHasLife = deathHasLife;
        }

        public void setGenderType(String genderType) {
            this.genderType = genderType;
        }

        public void setGoodsType(List<String> goodsType) {
            this.goodsType = goodsType;
        }

        public void setLimit(Integer limit) {
            this.limit = limit;
        }

        public void setMaxFee(Integer maxFee) {
            this.maxFee = maxFee;
        }

        public void setMinFee(Integer minFee) {
            this.minFee = minFee;
        }

        public void setQueryTypeList(List<QueryTypeListBean> queryTypeList) {
            this.queryTypeList = queryTypeList;
        }

        public void setSortType(String sortType) {
            this.sortType = sortType;
        }

        public void setTagIdList(List<Integer> tagIdList) {
            this.tagIdList = tagIdList;
        }

        public void setTermYear(List<String> termYear) {
            this.termYear = termYear;
        }

        /**
         * A static nested class inside ConditionBean, referred to from outside as
         * ZhongjixianEntity.ConditionBean.QueryTypeListBean; it needs no enclosing instance.
         */
        public static class QueryTypeListBean implements Serializable {

            private String featureType;
            /**
             * The Boolean flags are each null until set. A null flag and false are distinct states
             * for any reader that checks for null.
             */
            private Boolean        group;
            private Boolean        interval;
            private Boolean        malignantTumorsMultiPaid;
            private Boolean        malignantTumorsSeparate;
            private Boolean        paidRatioIncrease;
            private Boolean        specialDesease;
            private Boolean        specialMildDesease;
            /**
             * minPaidRatio and minPaidTimes sit beside the separate paidRatioMin/paidRatioMax and
             * paidTimesMin/paidTimesMax bounds. All are independent Integers, and nothing here
             * keeps Min <= Max or ties the single minimums to the ranges.
             */
            private Integer        minPaidRatio;
            private Integer        minPaidTimes;
            private Integer        paidRatioMax;
            private Integer        paidRatioMin;
            private Integer        paidTimesMax;
            private Integer        paidTimesMin;
            /**
             * holderRemit and insuredRemit are String lists stored by reference and null until
             * set.
             */
            private List<String>   holderRemit;
            private List<String>   insuredRemit;
            /**
             * paidRatio and paidTimes hold lists of Integer beside the single-value bounds. A list
             * may contain null elements, and unboxing such an element into an int throws
             * NullPointerException.
             */
            private List<Integer>  paidRatio;
            private List<Integer>  paidTimes;
            private List<String>   specialDeseaseType;

            public String getFeatureType() {
                return featureType;
            }

            public List<String> getHolderRemit() {
                return holderRemit;
            }

            public List<String> getInsuredRemit() {
                return insuredRemit;
            }

            public Integer getMinPaidRatio() {
                return minPaidRatio;
            }

            public Integer getMinPaidTimes() {
                return minPaidTimes;
            }

            public List<Integer> getPaidRatio() {
                return paidRatio;
            }

            public Integer getPaidRatioMax() {
                return paidRatioMax;
            }

            public Integer getPaidRatioMin() {
                return paidRatioMin;
            }

            public List<Integer> getPaidTimes() {
                return paidTimes;
            }

            public Integer getPaidTimesMax() {
                return paidTimesMax;
            }

            public Integer getPaidTimesMin() {
                return paidTimesMin;
            }

            public List<String> getSpecialDeseaseType() {
                return specialDeseaseType;
            }

            /**
             * These is-named getters return Boolean, not boolean, so callers must null-check
             * before using one as a condition; Boolean.TRUE.equals(x.isGroup()) avoids the
             * unboxing.
             */
            public Boolean isGroup() {
                return group;
            }

            public Boolean isInterval() {
                return interval;
            }

            public Boolean isMalignantTumorsMultiPaid() {
                return malignantTumorsMultiPaid;
            }

            public Boolean isMalignantTumorsSeparate() {
                return malignantTumorsSeparate;
            }

            public Boolean isPaidRatioIncrease() {
                return paidRatioIncrease;
            }

            public Boolean isSpecialDesease() {
                return specialDesease;
            }

            public Boolean isSpecialMildDesease() {
                return specialMildDesease;
            }

            public void setFeatureType(String featureType) {
                this.featureType = featureType;
            }

            public void setGroup(Boolean group) {
                this.group = group;
            }

            public void setHolderRemit(List<String> holderRemit) {
                this.holderRemit = holderRemit;
            }

            public void setInsuredRemit(List<String> insuredRemit) {
                this.insuredRemit = insuredRemit;
            }

            public void setInterval(Boolean interval) {
                this.interval = interval;
            }

            public void setMalignantTumorsMultiPaid(Boolean malignantTumorsMultiPaid) {
                this.malignantTumorsMultiPaid = malignantTumorsMultiPaid;
            }

            public void setMalignantTumorsSeparate(Boolean malignantTumorsSeparate) {
                this.malignantTumorsSeparate = malignantTumorsSeparate;
            }

            public void setMinPaidRatio(Integer minPaidRatio) {
                this.minPaidRatio = minPaidRatio;
            }

            public void setMinPaidTimes(Integer minPaidTimes) {
                this.minPaidTimes = minPaidTimes;
            }

            public void setPaidRatio(List<Integer> paidRatio) {
                this.paidRatio = paidRatio;
            }

            public void setPaidRatioIncrease(Boolean paidRatioIncrease) {
                this.paidRatioIncrease = paidRatioIncrease;
            }

            public void setPaidRatioMax(Integer paidRatioMax) {
                this.paidRatioMax = paidRatioMax;
            }

            public void setPaidRatioMin(Integer paidRatioMin) {
                this.paidRatioMin = paidRatioMin;
            }

            public void setPaidTimes(List<Integer> paidTimes) {
                this.paidTimes = paidTimes;
            }

            public void setPaidTimesMax(Integer paidTimesMax) {
                this.paidTimesMax = paidTimesMax;
            }

            public void setPaidTimesMin(Integer paidTimesMin) {
                this.paidTimesMin = paidTimesMin;
            }

            public void setSpecialDesease(Boolean specialDesease) {
                this.specialDesease = specialDesease;
            }

            public void setSpecialDeseaseType(List<String> specialDeseaseType) {
                this.specialDeseaseType = specialDeseaseType;
            }

            public void setSpecialMildDesease(Boolean specialMildDesease) {
                this.specialMildDesease = specialMildDesease;
            }
        }
    }
}
