/*
 * Describes a product, article or course shared in the chat screen by its title, short title, url,
 * head image, id and a type code. An instance is built either from explicit values or from a
 * ProductDetailEntity, StudyBannerEntity or StudyEntity. It can then be turned back into a
 * BrowserParamEntity, a ProductDetailEntity or a StudyEntity for opening or showing the shared
 * item.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 描述：在沟通界面分享产品或文章的实体类
 *
 */
public class ChatShareMsgEntity implements Serializable {
    
    /**
     * Values stored in type; the Object constructor picks TYPE_PRODUCT, TYPE_FEE_CLASS, TYPE_CLASS
     * or TYPE_ARTICLE by the class of its argument.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_FEE_CLASS = 3;
    public static final int TYPE_CLASS = 4;
    
    private String title;
    private String shortTitle;
    private String url;
    private String headImg;
    private String id;
    /**
     * Both constructors assign type, so this initial value stays only when the Object constructor
     * gets null or an unsupported class.
     */
    private int type = TYPE_PRODUCT;
    
    public ChatShareMsgEntity(String title, String shortTitle, String url, String headImg, int type, String id) {
        this.title = title;
        this.shortTitle = shortTitle;
        this.url = url;
        this.headImg = headImg;
        this.type = type;
        this.id = id;
    }

    /**
     * Copies from whichever supported class the argument is; for null or any other class every
     * string stays null and type stays TYPE_PRODUCT.
     */
    public ChatShareMsgEntity(Object object) {
        if(object != null){
            if(object instanceof ProductDetailEntity){
                ProductDetailEntity entity = (ProductDetailEntity)object;
                this.title = entity.getName();
                this.shortTitle = entity.getComment();
                this.url = entity.getUrl();
                this.headImg = entity.getAndroidImg();
                this.type = TYPE_PRODUCT;
                this.id = entity.getProductId();
            }else if(object instanceof StudyBannerEntity){
                StudyBannerEntity entity = (StudyBannerEntity)object;
                this.title = entity.getArticleTitle();
                this.shortTitle = entity.getDesc();
                this.url = entity.getRedirectUrl();
                this.headImg = entity.getArticleBigImg();
                this.type = TYPE_FEE_CLASS;
                this.id = "";
            } else if(object instanceof StudyEntity){
                StudyEntity entity = (StudyEntity)object;
                this.title = entity.getTitle();
                this.shortTitle = entity.getShortTitle();
                this.url = entity.getUrl();
                this.headImg = entity.getHeadImg();

                // Share type 1 marks a course (TYPE_CLASS); any other value, for example 0 or 2,
                // is treated as an article.
                if (entity.getShareType() == 1){
                    this.type = TYPE_CLASS;
                } else {
                    this.type = TYPE_ARTICLE;
                }

                this.id = entity.getArticleId();
            }
        }
    }

    /**
     * Uses only title and url, and always turns off both downloading and the action bar.
     */
    public BrowserParamEntity getBrowserParamEntity(){
        BrowserParamEntity browserParamEntity = new BrowserParamEntity();
        browserParamEntity.setTitle(title);
        browserParamEntity.setUrl(url);
        browserParamEntity.setAllowDownload(false);
        browserParamEntity.setShowActionBar(false);
        return browserParamEntity;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    /**
     * Maps the fields back using the same pairing as the ProductDetailEntity branch of the
     * constructor; type is not carried over.
     */
    public ProductDetailEntity getProductDetailEntity(){
        ProductDetailEntity productDetailEntity = new ProductDetailEntity();
        productDetailEntity.setName(title);
        productDetailEntity.setComment(shortTitle);
        productDetailEntity.setUrl(url);
        productDetailEntity.setAndroidImg(headImg);
        productDetailEntity.setProductId(id);
        return productDetailEntity;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    /**
     * Mirrors the StudyEntity branch of the constructor, but the share type is not set on the new
     * entity.
     */
    public StudyEntity getStudyEntity() {
        StudyEntity studyEntity = new StudyEntity();
        studyEntity.setTitle(title);
        studyEntity.setShortTitle(shortTitle);
        studyEntity.setUrl(url);
        studyEntity.setHeadImg(headImg);
        studyEntity.setArticleId(id);
        return studyEntity;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
