/*
 * Holds one insurance product record as the server sends it: identity, category, type IDs, terms,
 * clause and sharing links, three ranking figures, and a product_type code that matches the three
 * PRODUCT_TYPE constants. The JSON constructor fills every instance field by letting Gson bind a
 * temporary instance and then copying its fields across by reflection, so JSON keys must equal the
 * Java field names exactly. getTypeList turns the comma-separated typeIds into a list, and
 * hasSameType compares two products through those lists. The remaining members are plain
 * accessors.
 */
package com.velvavex.agent.entity;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品实体类
 */
public class ProductEntity implements Serializable {

    /**
     * 传统产品
     */
    public static final int PRODUCT_TYPE_TRADITION = 0;
    /**
     *爆品
     */
    public static final int PRODUCT_TYPE_EXPLOSION= 1;
    /**
     * 个性化产品
     */
    public static final int PRODUCT_TYPE_INDIVIDUAL = 2;

    /**
     * Keeping this value fixed lets serialized instances still deserialize after compatible
     * changes; altering it makes old serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4237380289540344688L;
    private String id;// 商品ID
    private String name;// 商品名称
    private long kindId;// 品类ID
    private String kindName;// 品类名称
    /**
     * Gson binds by field name, so the JSON key must be "isExistRate", even though the accessors
     * are named isExistRate and setExistRate.
     */
    private boolean isExistRate; // 是否有费率表，true表示有费率表
    /**
     * Only getTypeList reads this; it is split on commas with no trimming.
     */
    private String typeIds;// 类型ID列表，逗号分隔
    private String typeName; // 类型名称
    /**
     * 保障期
     */
    private String insureTerm;
    /**
     * 缴费期间
     */
    private String payTerm;
    /**
     * 责任
     */
    private String duty;
    /**
     * 分享图URL
     */
    private String shareImgUrl;
    /**
     * 分享文本内容
     */
    private String shareContent;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享链接
     */
    private String shareUrl;
    private String detailUrl;//详细信息URL
    private String scope;// 适用范围
    private String exclusion;//条款除外责任
    private String clauseUrl; //条款URL
    /**
     * 特别约定
     */
    private String specialClause;
    /**
     * 示例
     */
    private String exampleUrl;
    /**
     * The three rank fields are ints, so a key missing from the JSON leaves them at 0.
     */
    private int rankPrice;//价格排名
    private int rankGuarantee;//保障排名
    private int rankCostEffective;//性价比排名
    /**
     * These three are strings, unlike the int rank fields above; their JSON keys are "mPrice",
     * "mGuarantee" and "mCostEffective" and their accessors are getmPrice and so on.
     */
    private String mPrice;
    private String mGuarantee;
    private String mCostEffective;
    private String payType;
    private String companyName;
    /**
     * 商品类型(0:传统产品1:爆品,2：个性化产品)
     */
    private int product_type;
    /**
     * 宣传语
     */
    private String slogan;

    /**
     * Gson creates instances through this no-arg constructor, so the parse inside the JSON
     * constructor does not call that constructor again.
     */
    public ProductEntity() {
    }

    /**
     * 由接口返回的一个产品 JSON 构造, 键即字段名; null 得到空的产品.
     */
    public ProductEntity(JSONObject json) {
        // A null argument leaves every field at its default: null, 0 or false.
        if (json == null) {
            return;
        }
        // Converts the org.json object to text and lets Gson bind it. Keys not present leave
        // defaults and unknown keys are ignored; a value whose type does not fit its field makes
        // Gson throw. For example, {"id":"7","typeIds":"1,3"} gives id "7", typeIds "1,3" and
        // kindId 0.
        ProductEntity parsed = new Gson().fromJson(json.toString(), ProductEntity.class);
        // A constructor cannot replace this with Gson's result, so each instance field is copied
        // from the parsed object instead. Fields added later are copied without further changes
        // here.
        for (Field field : ProductEntity.class.getDeclaredFields()) {
            // Static fields are skipped because the constants and serialVersionUID are static
            // final and cannot be set.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Private fields can be read and written here without setAccessible because the
                // reflective access comes from the class that declares them.
                field.set(this, field.get(parsed));
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped so the constructor does not have to declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDuty() {
        return duty;
    }

    public String getExampleUrl() {
        return exampleUrl;
    }

    public String getExclusion() {
        return exclusion;
    }

    public String getId() {
        return id;
    }

    public String getInsureTerm() {
        return insureTerm;
    }

    public long getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public String getName() {
        return name;
    }

    public String getPayTerm() {
        return payTerm;
    }

    public String getPayType() {
        return payType;
    }

    public int getProduct_type() {
        return product_type;
    }

    public int getRankCostEffective() {
        return rankCostEffective;
    }

    public int getRankGuarantee() {
        return rankGuarantee;
    }

    public int getRankPrice() {
        return rankPrice;
    }

    public String getScope() {
        return scope;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSpecialClause() {
        return specialClause;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public List<String> getTypeList() {
        // A new list is built on every call. Null typeIds give an empty list, "3,5" gives
        // ["3","5"], and "" gives a single empty entry. No trimming is done, so "3, 5" gives "3"
        // and " 5".
        List<String> list = new ArrayList<String>();
        if (typeIds != null) {
            String[] strings = typeIds.split(",");
            for (String s : strings) {
                list.add(s);
            }
        }
        return list;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getmCostEffective() {
        return mCostEffective;
    }

    public String getmGuarantee() {
        return mGuarantee;
    }

    public String getmPrice() {
        return mPrice;
    }

    /**
     * 是否与其他商品有相同的类型
     */
    public boolean hasSameType(ProductEntity other) {
        // other must be non-null. The method returns true at the first exact string match. For
        // example, "1,3" against "3,7" matches on "3". If either typeIds is null, that list is
        // empty and the result is false. The nested loops cost n×m comparisons.
        List<String> typeList = this.getTypeList();
        List<String> otherTypeList = other.getTypeList();
        for (String type : typeList) {
            for (String otherType : otherTypeList) {
                if (type.equals(otherType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExistRate() {
        return isExistRate;
    }

    public void setClauseUrl(String clauseUrl) {
        this.clauseUrl = clauseUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setExampleUrl(String exampleUrl) {
        this.exampleUrl = exampleUrl;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }

    /**
     * Writes the isExistRate field; the missing "is" in the setter name is what bean-style tools
     * expect for a boolean property.
     */
    public void setExistRate(boolean existRate) {
        isExistRate = existRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsureTerm(String insureTerm) {
        this.insureTerm = insureTerm;
    }

    public void setKindId(long kindId) {
        this.kindId = kindId;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayTerm(String payTerm) {
        this.payTerm = payTerm;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setRankCostEffective(int rankCostEffective) {
        this.rankCostEffective = rankCostEffective;
    }

    public void setRankGuarantee(int rankGuarantee) {
        this.rankGuarantee = rankGuarantee;
    }

    public void setRankPrice(int rankPrice) {
        this.rankPrice = rankPrice;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSpecialClause(String specialClause) {
        this.specialClause = specialClause;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setmCostEffective(String mCostEffective) {
        this.mCostEffective = mCostEffective;
    }

    public void setmGuarantee(String mGuarantee) {
        this.mGuarantee = mGuarantee;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }
}
