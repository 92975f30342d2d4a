/*
 * Groups search results into four typed lists (articles, study results, insurance Q&A and
 * products) plus a searchType code. isEmpty is the one method with logic: it fills in missing
 * lists and reports whether all four are empty.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchEntity implements Serializable {

    /**
     * 搜索类型
     */
    private int searchType;
    private List<StudyEntity> articleList;//文章
    private List<SearchResultStudyEntity> studyList;//学习
    private List<DuestionsAndAnswersEntity> insurancAskList;//险问答
    private List<ProductDetailEntity> productList;//产品

    public SearchEntity() {
    }

    public List<StudyEntity> getArticleList() {
        return articleList;
    }

    public List<DuestionsAndAnswersEntity> getInsurancAskList() {
        return insurancAskList;
    }

    public List<ProductDetailEntity> getProductList() {
        return productList;
    }

    public int getSearchType() {
        return searchType;
    }

    public List<SearchResultStudyEntity> getStudyList() {
        return studyList;
    }

    /**
     * Has a side effect: each null list is replaced with a new empty ArrayList before counting, so
     * after a call the getters return empty lists instead of null. Returns true only when all four
     * lists are empty; searchType is not considered. For example, with articleList null and one
     * product, it returns false and leaves articleList as an empty list.
     */
    public boolean isEmpty()
    {
        if (articleList == null)
            articleList =  new ArrayList<StudyEntity>();
        if (studyList == null)
            studyList = new ArrayList<SearchResultStudyEntity>();
        if (insurancAskList == null)
            insurancAskList = new ArrayList<DuestionsAndAnswersEntity>();
        if (productList == null)
            productList = new ArrayList<ProductDetailEntity>();
        return articleList.size() <=0 && studyList.size() <= 0 && insurancAskList.size() <= 0 && productList.size() <= 0;
    }


    public void setArticleList(List<StudyEntity> articleList) {
        this.articleList = articleList;
    }

    public void setInsurancAskList(List<DuestionsAndAnswersEntity> insurancAskList) {
        this.insurancAskList = insurancAskList;
    }

    public void setProductList(List<ProductDetailEntity> productList) {
        this.productList = productList;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setStudyList(List<SearchResultStudyEntity> studyList) {
        this.studyList = studyList;
    }
}
