package com.velvavex.agent.entity;

import java.util.List;

/**
 * 新测评: 按险种 (risk: MAJOR_DISEASE, LIFE, ACCIDENT, MEDICAL) 分组的测评.
 */
public class QueryReviewEntity {

    private List<TypedReviewListBean> typedReviewList;

    public List<TypedReviewListBean> getTypedReviewList() {
        return typedReviewList;
    }

    /**
     * 一个险种: 测评总数和测评的产品.
     */
    public static class TypedReviewListBean {
        private String risk;
        private int total;
        private List<CollectionListBean> collectionList;

        public String getRisk() {
            return risk;
        }

        public int getTotal() {
            return total;
        }

        public List<CollectionListBean> getCollectionList() {
            return collectionList;
        }
    }

    /**
     * 一个测评产品: 名称和详情页地址.
     */
    public static class CollectionListBean {
        private String goodsName;
        private String detailUrl;

        public String getGoodsName() {
            return goodsName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
