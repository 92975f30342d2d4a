/*
 * Turns the text scanned from a QR code into a scan type, a user ID, a user name and, for product
 * codes, a product ID. Both parsers split the text on "&", require a fixed prefix token in the
 * first segment, and return null as soon as an expected segment is missing, empty or holds a type
 * the parser does not accept. parseDefault accepts only TYPE_DEFAULT; parseProduct accepts the
 * other three types.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class QrcodeEntity implements Serializable{
	/**
	 * 代理人
	 */
	public static final String TYPE_DEFAULT = "1";
	/**
	 * 爆品
	 */
	public static final String TYPE_EXPLOSION = "2";
	/**
	 * 个性化活动
	 */
	public static final String TYPE_INDIVIDUAL = "3";
	/**
	 * 其他产品
	 */
	public static final String TYPE_PRODUCT = "4";

	private static final long serialVersionUID = -7496476609167070595L;

	private String id;//用户id

	private String name;//用户名称

	private String operateType;//类型操作 1:扫自己的二维码 2：扫爆品的二维码 3：扫个性化的二维码 4：其他产品的二维码

	private String productId;//产品id

	public static QrcodeEntity parseDefault(String qrText){
		if(TextUtils.isEmpty(qrText)){
			return null;
		}
		// String.split drops trailing empty segments, so text that ends in "&" right after the ID
		// has only three segments and is rejected. Segments after index 3 are ignored.
		String[] array = qrText.split("&");
		// 格式: woniubaoxian&类型&用户id&用户名称
		if(array.length==0||TextUtils.isEmpty(array[0])||!array[0].equals("woniubaoxian")){
			return null;
		}

		QrcodeEntity entity = new QrcodeEntity();
		// For example, prefix&1&42&agentA gives operateType "1", id "42" and name "agentA";
		// prefix&2&42&agentA returns null.
		if(array.length>1&&!TextUtils.isEmpty(array[1])&&(array[1].equals(TYPE_DEFAULT))){
			//获取扫码类型
			entity.setOperateType(array[1]);
		}else{
			return null;
		}
		if(array.length>2&&!TextUtils.isEmpty(array[2])){
			//用户id
			entity.setId(array[2]);
		}else{
			return null;
		}
		if(array.length>3&&!TextUtils.isEmpty(array[3])){
			//用户名称
			entity.setName(array[3]);
		}else{
			return null;
		}
		return entity;
	}

	public static QrcodeEntity parseProduct(String qrText){
		if(TextUtils.isEmpty(qrText)){
			return null;
		}
		// Product codes have one extra segment, so the name moves to index 4.
		String[] array = qrText.split("&");
		// 格式: woniubaoxian&类型&用户id&产品id&用户名称
		if(array.length==0||TextUtils.isEmpty(array[0])||!array[0].equals("woniubaoxian")){
			return null;
		}

		QrcodeEntity entity = new QrcodeEntity();
		// For example, prefix&2&42&9001&agentA gives type "2", id "42", productId "9001" and name
		// "agentA"; a type of "1" returns null here.
		if(array.length>1&&!TextUtils.isEmpty(array[1])&&(array[1].equals(TYPE_EXPLOSION)||array[1].equals(TYPE_INDIVIDUAL)||array[1].equals(TYPE_PRODUCT))){
			//获取扫码类型
			entity.setOperateType(array[1]);
		}else{
			return null;
		}
		if(array.length>2&&!TextUtils.isEmpty(array[2])){
			//用户id
			entity.setId(array[2]);
		}
		else{
			return null;
		}
		if(array.length>3&&!TextUtils.isEmpty(array[3])){
			//产品id
			entity.setProductId(array[3]);
		}
		else{
			return null;
		}
		if(array.length>4&&!TextUtils.isEmpty(array[4])){
			//用户名称
			entity.setName(array[4]);
		}else{
			return null;
		}

		return entity;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
    
	public String getOperateType() {
		return operateType;
	}

	public String getProductId() {
		return productId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
    
}
