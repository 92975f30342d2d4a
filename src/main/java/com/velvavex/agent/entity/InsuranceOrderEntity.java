/*
 * Holds one insurance order record and turns some of its stored codes into display text. Most
 * fields are plain values that pass through getters and setters without change. A few getters
 * derive their result instead: getStatusStrCn picks an appointment or online status label based on
 * orderType and status, and getPurchaseStr, getInsuredRelStr and the two card-type getters map
 * codes to Chinese labels. getPayment parses the amount text into a float, getActivateType
 * overrides the stored activation type for screen-breakage products, and getErrorMsg replaces a
 * null or empty message with "". The self-typed values list and planType field let one order carry
 * other order records inside it.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so serializing an instance also writes every non-transient field. That
 * includes the nested values list, planType and beneficiaryList, so each element and its list
 * implementation must be serializable too, or writing fails with NotSerializableException.
 */
public class InsuranceOrderEntity implements Serializable {
	
	/**
	 * Fixed version id; changing it makes instances serialized under the current value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -415568475047899715L;
	
	/**
	 * 自助下单时,未支付得订单状态
	 */
	public static final int ONLINE_ORDER_STATUS_UNPAID = 1;
	/**
	 * 自助下单时,已取消
	 */
	public static final int ONLINE_ORDER_STATUS_INVALID = 2;
	/**
	 * 自助下单时,支付成功
	 */
	public static final int ONLINE_ORDER_STATUS_PAID = 3;
	/**
	 * 自助下单时,操作成功
	 */
	public static final int ONLINE_ORDER_STATUS_SUCCESS = 4;
	/**
	 * 自助下单时,订单被完结
	 */
	public static final int ONLINE_ORDER_STATUS_FINISH = 5;
	
	/**
	 * Value 6 has no text of its own; getStatusStrCn reports it with 3, 4 and 5 under the same
	 * trade-success label.
	 */
	public static final int ONLINE_ORDER_STATUS_WAIT_SUCCESS = 6;
	/**
	 * 自助下单时,失败
	 */
	public static final int ONLINE_ORDER_STATUS_FAILURE = 7;
	
	/**
	 * Online statuses 8, 9, 10 and 11 have no case in getStatusStrCn, so an online order in any of
	 * them gets an empty label there.
	 */
	public static final int ONLINE_ORDER_STATUS_CHENGBAO = 10;
	
	//保险退费
	public static final int ONLINE_ORDER_STATUS_TUIFEI = 11;
	/**
	 * 自动下单时,编辑中
	 */
	public static final int ONLINE_ORDER_STATUS_EDIT = 0;
	
	/**
	 * 预约订单状态--提交预约
	 */
	public static final int APPOINTMENT_ORDER_STATUS_COMMITED = 1;
	/**
	 * 预约订单状态--取消预约
	 */
	public static final int APPOINTMENT_ORDER_STATUS_CANCELED = 2;
	/**
	 * 预约订单状态--预约成功
	 */
	public static final int APPOINTMENT_ORDER_STATUS_SUCCESS = 3;
	/**
	 * 预约订单状态--预约失败
	 */
	public static final int APPOINTMENT_ORDER_STATUS_FAILED = 4;
	
	/** 自助下单时,人工核保 */
	public static final int ONLINE_ORDER_STATUS_MANUAL_UNDERWRITING = 8;
	/** 自助下单时,承保中 */
	public static final int ONLINE_ORDER_STATUS_UNDERWRITING = 9;
	
	/** 产品类型:1:碎屏险 */
	public static final int PRODUCT_TYPE_SCREEN_BROKEN = 1;
	/** 产品类型:0:标准产品 */
	public static final int PRODUCT_TYPE_STANDARD = 0;
	/** 产品类型:2:简单h5型 */
	public static final int PRODUCT_TYPE_SIMPLE_H5 = 2;
	/** 产品类型:3:可配置型 */
	public static final int PRODUCT_TYPE_CONFIGURABLE = 3;
	
	/**
	 * Activation codes for activateType; getActivateType returns ACTIVATE_TYPE_USER for
	 * screen-breakage products whatever value is stored.
	 */
	public static final int ACTIVATE_TYPE_USER = 1;
	public static final int ACTIVATE_TYPE_SERVICE = 2;
	public static final int ACTIVATE_TYPE_AUTO = 3;

	/**
	 * getStatusStrCn reads the appointment table only for orderType 0; every other orderType
	 * value, not only 1, uses the online table.
	 */
	public static final int ORDER_TYPE_APPOINTMENT = 0;
	public static final int ORDER_TYPE_ONLINE = 1;
	
	public static final int TICKET_STATUS_INITIAL = 1;
	public static final int TICKET_STATUS_WAIT_FOR_APPLY = 2;
	public static final int TICKET_STATUS_APPLY_SUCCESS = 3;
	public static final int TICKET_STATUS_APPLY_FAIL = 4;
	
	public static final int TYPE_ALLOW_REPAY = 0;
	public static final int TYPE_ALLOW_REPAY_EXTERNAL_BROWSER = 1;
	public static final int TYPE_REORDER = 2;
	public static final int TYPE_CONTACT_THE_DEDUCTIONS = 3;
	
	/**
	 * Pay channel strings declared for this entity; payChannel itself is a free string and is
	 * stored and returned exactly as set.
	 */
	public static final String PAY_CHANNEL_JSAPI = "jsapi";
	public static final String PAY_CHANNEL_APP = "app";
	public static final String PAY_CHANNEL_URLPAY = "urlpay";
	
	/**
	 * Typed as Object, so it keeps whatever value is assigned and a reader must check and cast the
	 * runtime type itself.
	 */
	private Object processId;
	private String productImg;
	private int productType;//产品类型
	private int compensationType ;// 赔付方式
	private String compensation ;// 赔付金额
	private String renPolicyId ;// 续保保单号
	private int activateType;

	private int wechatClassId;
	/**
	 * Public list of the same entity type with no accessor, read and written directly; its
	 * elements can themselves hold further values lists.
	 */
	public List<InsuranceOrderEntity> values;
	private List<InsuranceBeneficiaryEntity> beneficiaryList;

	private String remarkId;
	private String remarkContent;

	private String imei;
	private String phoneType;
	private String insnailOrderId;
	private String insnailOrderName;

	private String cancelTime;

	/**
	 * Plain flag accessors for allowRePay, whose field is declared just below; nothing else in the
	 * class reads it.
	 */
	public boolean isAllowRePay() {
		return allowRePay;
	}

	public void setAllowRePay(boolean allowRePay) {
		this.allowRePay = allowRePay;
	}

	private boolean allowRePay;

	private float denom;
	private float snailPoint;
	private String channelCode;//渠道编码
	private Integer isArk;
	private boolean orderDiscount;//是否折扣订单

	private String errorMsg;
	
	public void setActivateType(int activateType) {
		this.activateType = activateType;
	}
	
	/**
	 * The product-type check runs on every call, so the stored activateType is only hidden, never
	 * overwritten. For example, productType 1 with activateType 3 returns 1, while productType 0
	 * with activateType 3 returns 3. Changing productType away from 1 later exposes the stored
	 * value again.
	 */
	public int getActivateType() {
		// 碎屏险设置为用户激活
		if (PRODUCT_TYPE_SCREEN_BROKEN == productType) {
			return ACTIVATE_TYPE_USER;
		} else {
			return activateType;
		}
	}

	public int getClassOrderStatus() {
		return classOrderStatus;
	}

	public void setClassOrderStatus(int classOrderStatus) {
		this.classOrderStatus = classOrderStatus;
	}

	public String getClassOrderStatusCn() {
		return classOrderStatusCn;
	}

	public void setClassOrderStatusCn(String classOrderStatusCn) {
		this.classOrderStatusCn = classOrderStatusCn;
	}

	/**
	 * Each numeric status here has a matching text field that is set separately; nothing in the
	 * class keeps the number and its text in agreement.
	 */
	private int classOrderStatus;
	private String classOrderStatusCn;

	private String serviceTypeCn;

	private int explosionsOrderStatus;
	private String explosionsOrderStatusCn;
	private int individuationOrderStatus;
	private String individuationOrderStatusCn;

	private int regOrderStatus;
	private String regOrderStatusCn;

	private int regProcessStatus;
	private String regProcessStatusCn;

	/**
	 * Integer rather than int, so it stays null until set, unlike the int fields, which default to
	 * 0.
	 */
	private Integer collectOrNotPremium;

	private int cancelType;
	private String cancelTypeCn;

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public Object getProcessId() {
		return processId;
	}

	public void setProcessId(Object processId) {
		this.processId = processId;
	}

	/**
	 * Returns the int field boxed, so the result is never null; an unset field reads as 0.
	 */
	public Integer getCancelType() {
		return cancelType;
	}

	/**
	 * Takes an Integer but stores into an int field, so passing null throws NullPointerException
	 * during unboxing.
	 */
	public void setCancelType(Integer cancelType) {
		this.cancelType = cancelType;
	}

	public String getCancelTypeCn() {
		return cancelTypeCn;
	}

	public void setCancelTypeCn(String cancelTypeCn) {
		this.cancelTypeCn = cancelTypeCn;
	}

	public Integer getCollectOrNotPremium() {
		return collectOrNotPremium;
	}

	public void setCollectOrNotPremium(Integer collectOrNotPremium) {
		this.collectOrNotPremium = collectOrNotPremium;
	}

	public int getExplosionsOrderStatus() {
		return explosionsOrderStatus;
	}

	public void setExplosionsOrderStatus(int explosionsOrderStatus) {
		this.explosionsOrderStatus = explosionsOrderStatus;
	}

	public String getExplosionsOrderStatusCn() {
		return explosionsOrderStatusCn;
	}

	public void setExplosionsOrderStatusCn(String explosionsOrderStatusCn) {
		this.explosionsOrderStatusCn = explosionsOrderStatusCn;
	}

	public int getIndividuationOrderStatus() {
		return individuationOrderStatus;
	}

	public void setIndividuationOrderStatus(int individuationOrderStatus) {
		this.individuationOrderStatus = individuationOrderStatus;
	}

	public String getIndividuationOrderStatusCn() {
		return individuationOrderStatusCn;
	}

	public void setIndividuationOrderStatusCn(String individuationOrderStatusCn) {
		this.individuationOrderStatusCn = individuationOrderStatusCn;
	}

	public int getRegOrderStatus() {
		return regOrderStatus;
	}

	public void setRegOrderStatus(int regOrderStatus) {
		this.regOrderStatus = regOrderStatus;
	}

	public String getRegOrderStatusCn() {
		return regOrderStatusCn;
	}

	public void setRegOrderStatusCn(String regOrderStatusCn) {
		this.regOrderStatusCn = regOrderStatusCn;
	}

	public int getRegProcessStatus() {
		return regProcessStatus;
	}

	public void setRegProcessStatus(int regProcessStatus) {
		this.regProcessStatus = regProcessStatus;
	}

	public String getRegProcessStatusCn() {
		return regProcessStatusCn;
	}

	public void setRegProcessStatusCn(String regProcessStatusCn) {
		this.regProcessStatusCn = regProcessStatusCn;
	}

	/**
	 * Status text set from outside, separate from the text computed by getStatusStrCn; the two can
	 * differ for the same order.
	 */
	public String getCnStatus() {
		return cnStatus;
	}

	public void setCnStatus(String cnStatus) {
		this.cnStatus = cnStatus;
	}

	private String cnStatus;

	public List<InsuranceBeneficiaryEntity> getBeneficiaryList() {
		return beneficiaryList;
	}

	public void setBeneficiaryList(List<InsuranceBeneficiaryEntity> beneficiaryList) {
		this.beneficiaryList = beneficiaryList;
	}

	//主计划类型
	public InsuranceOrderEntity planType;

	public String getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}

	public String getRemarkContent() {
		return remarkContent;
	}

	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}

	public Integer getIsArk() {
		return isArk;
	}

	public void setIsArk(Integer isArk) {
		this.isArk = isArk;
	}

	public boolean isOrderDiscount() {
		return orderDiscount;
	}

	public void setOrderDiscount(boolean orderDiscount) {
		this.orderDiscount = orderDiscount;
	}

	private int levelrank;
	private String answer;
	private boolean doublePay; //是否双录订单
	private String title;
	private String id;
	private String userId;
	private String name;
	/** 产品ID */
	private String productId;
	/** 保单号 */
	private String policyId;
	/** 产品名称 */
	private String productName;
	private String imgUrl;
	private String imgUrlAndroid;
	private String imgUrlIOS2x;
	private String imgUrlIOS3x;
	private String imgUrl4iOS3x;
	private int type;
	private String refundTime;
	private String refundTimeText;
	private String policyPayAmount;
	private String policyAmount;
	private Integer policyCount;
	/** 产品有效期 */
	private String expireDateStr;

	/**
	 * Holds the purchase-period code that getPurchaseStr turns into text; the field default of 0
	 * maps to an empty string there.
	 */
	private int purchase;
	private float price;
	private float totalPrice;
	private float ultimatePrice;
	/** 保单价值*/
	private String valueDesc;
	private int insuredCardType;
	private String insuredId;
	/** 被保人姓名*/
	private String insuredName;
	private String insuredGender;
	private String insuredRel;
	private String isSendHealth;
	private String policyHolderId;
	private String policyHolderName;
	private String policyHolderGender;
	private String policyHolderPhoneNO;
	private String insuredPhoneNO;
	private String renewalUrl;

	private int policyHolderCardType;
	/**
	 * Shared by both status tables, so one number means different things: 2 is a cancelled
	 * appointment when orderType is 0, and an invalidated online order otherwise.
	 */
	private int status;

	/**
	 * Stored text only; it is not derived from status, and getStatusStrCn does not read it.
	 */
	private String statusStr;

	/**
	 * 投保开始时间
	 */
	private String startTime;
	/**
	 * 投保到期时间
	 */
	private String endTime;
	/** 健康问卷 */
	private String question;
	/** 结果问卷 */
	private String result;
	
	private int repayType;
	
	/** 地址*/
	private String address;

	private String contactTime;

	private String submitTime;
	
	private String payUrl;
	/** 订单号*/
	private String orderNO;
	private String payTime;
	/** 支付方式*/
	private String payModeStr;
	
	/**
	 * Plain string; nothing here checks it against the PAY_CHANNEL constants.
	 */
	private String payChannel;
	/** 退款费用*/
	private String refundFeeStr;
	
	public float getSnailPoint() {
		return snailPoint;
	}

	public void setSnailPoint(float snailPoint) {
		this.snailPoint = snailPoint;
	}

	public float getDenom() {
		return denom;
	}

	public void setDenom(float denom) {
		this.denom = denom;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getSortTime() {
		return sortTime;
	}

	public void setSortTime(String sortTime) {
		this.sortTime = sortTime;
	}

	private String sortTime;

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	private String appointmentTime;
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRetreatsTime() {
		return retreatsTime;
	}

	public void setRetreatsTime(String retreatsTime) {
		this.retreatsTime = retreatsTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	/**
	 * 创建时间
	 */
	private String createTime;
	/**退保时间*/
	private String retreatsTime;
	private String orderTime;
	/**订单类型: 0 预约订单, 1 在线订单*/
	private int orderType;
	
	/** 过期时间*/
	private String expireTime;

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrlAndroid() {
		return imgUrlAndroid;
	}

	public void setImgUrlAndroid(String imgUrlAndroid) {
		this.imgUrlAndroid = imgUrlAndroid;
	}

	public String getImgUrl4iOS3x() {
		return imgUrl4iOS3x;
	}

	public void setImgUrl4iOS3x(String imgUrl4iOS3x) {
		this.imgUrl4iOS3x = imgUrl4iOS3x;
	}

	public String getImgUrlIOS2x() {
		return imgUrlIOS2x;
	}

	public void setImgUrlIOS2x(String imgUrlIOS2x) {
		this.imgUrlIOS2x = imgUrlIOS2x;
	}

	public String getImgUrlIOS3x() {
		return imgUrlIOS3x;
	}

	public void setImgUrlIOS3x(String imgUrlIOS3x) {
		this.imgUrlIOS3x = imgUrlIOS3x;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getRefundTimeText() {
		return refundTimeText;
	}

	public void setRefundTimeText(String refundTimeText) {
		this.refundTimeText = refundTimeText;
	}

	public String getPolicyPayAmount() {
		return policyPayAmount;
	}

	public void setPolicyPayAmount(String policyPayAmount) {
		this.policyPayAmount = policyPayAmount;
	}

	public String getPolicyAmount() {
		return policyAmount;
	}

	public void setPolicyAmount(String policyAmount) {
		this.policyAmount = policyAmount;
	}

	public Integer getPolicyCount() {
		return policyCount;
	}

	public void setPolicyCount(Integer policyCount) {
		this.policyCount = policyCount;
	}

	public int getPurchase() {
		return purchase;
	}

	public void setPurchase(int purchase) {
		this.purchase = purchase;
	}

	/**
	 * Maps codes 1 to 4 onto period labels: 1 is within half a year, 2 within a year, 3 within two
	 * years and 4 over two years. Any other code, including the default 0, yields "" rather than
	 * null, so callers can show the result directly.
	 */
	public String getPurchaseStr() {
		switch (purchase) {
			case 1:
				return "半年内";
			case 2:
				return "1年内";
			case 3:
				return "2年内";
			case 4:
				return "2年以上";
			default:
				return "";
		}
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public float getUltimatePrice() {
		return ultimatePrice;
	}

	public void setUltimatePrice(float ultimatePrice) {
		this.ultimatePrice = ultimatePrice;
	}
	public String getValueDesc() {
		return valueDesc;
	}

	public void setValueDesc(String valueDesc) {
		this.valueDesc = valueDesc;
	}

	public int getInsuredCardType() {
		return insuredCardType;
	}

	public void setInsuredCardType(int insuredCardType) {
		this.insuredCardType = insuredCardType;
	}

	public String getInsuredId() {
		return insuredId;
	}

	public void setInsuredId(String insuredId) {
		this.insuredId = insuredId;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getInsuredGender() {
		return insuredGender;
	}

	public void setInsuredGender(String insuredGender) {
		this.insuredGender = insuredGender;
	}

	public String getInsuredRel() {
		return insuredRel;
	}

	public void setInsuredRel(String insuredRel) {
		this.insuredRel = insuredRel;
	}
	public String getIsSendHealth() {
		return isSendHealth;
	}

	public void setIsSendHealth(String isSendHealth) {
		this.isSendHealth = isSendHealth;
	}

	public String getRenewalUrl() {
		return renewalUrl;
	}

	public void setRenewalUrl(String renewalUrl) {
		this.renewalUrl = renewalUrl;
	}

	public String getPolicyHolderId() {
		return policyHolderId;
	}

	public void setPolicyHolderId(String policyHolderId) {
		this.policyHolderId = policyHolderId;
	}

	public String getPolicyHolderName() {
		return policyHolderName;
	}

	public void setPolicyHolderName(String policyHolderName) {
		this.policyHolderName = policyHolderName;
	}

	public String getPolicyHolderGender() {
		return policyHolderGender;
	}

	public void setPolicyHolderGender(String policyHolderGender) {
		this.policyHolderGender = policyHolderGender;
	}

	public String getPolicyHolderPhoneNO() {
		return policyHolderPhoneNO;
	}

	public void setPolicyHolderPhoneNO(String policyHolderPhoneNO) {
		this.policyHolderPhoneNO = policyHolderPhoneNO;
	}

	public String getInsuredPhoneNO() {
		return insuredPhoneNO;
	}

	public void setInsuredPhoneNO(String insuredPhoneNO) {
		this.insuredPhoneNO = insuredPhoneNO;
	}

	public int getPolicyHolderCardType() {
		return policyHolderCardType;
	}

	public void setPolicyHolderCardType(int policyHolderCardType) {
		this.policyHolderCardType = policyHolderCardType;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	/**
	 * Chooses the table by orderType first, then by status, and returns "" for any pair it has no
	 * label for. For example, orderType 0 with status 3 gives the appointment-success label, while
	 * orderType 1 with status 3 gives the trade-success label.
	 */
	public String getStatusStrCn() {
		// In the appointment branch only statuses 1 to 4 have labels; anything else skips past the
		// if-chain to the final empty return.
		if (orderType == ORDER_TYPE_APPOINTMENT) {
			if (status == APPOINTMENT_ORDER_STATUS_COMMITED) {
				return "已提交预约";
			}
			if (status == APPOINTMENT_ORDER_STATUS_CANCELED) {
				return "已取消预约";
			}
			if (status == APPOINTMENT_ORDER_STATUS_SUCCESS) {
				return "预约成功";
			}
			if (status == APPOINTMENT_ORDER_STATUS_FAILED) {
				return "预约失败";
			}
		} else {
			// Covers online statuses 0, 1, 2, 3, 4, 5, 6 and 7; statuses 8 to 11 reach the default
			// case.
			switch (status) {
				case ONLINE_ORDER_STATUS_EDIT:
					return "编辑中";
				case ONLINE_ORDER_STATUS_UNPAID:
					return "待付款";
				case ONLINE_ORDER_STATUS_INVALID:
					return "已取消";
				// Paid, success, finished and waiting-for-success all share one label, so the text
				// cannot tell these four states apart.
				case ONLINE_ORDER_STATUS_PAID:
				case ONLINE_ORDER_STATUS_SUCCESS:
				case ONLINE_ORDER_STATUS_FINISH:
				case ONLINE_ORDER_STATUS_WAIT_SUCCESS:
					return "交易成功";
				case ONLINE_ORDER_STATUS_FAILURE:
					return "提交失败";
				// Leaves the switch and falls through to the shared empty return, rather than
				// returning null.
				default:
					break;
			}
		}
		// Shared fallback for both branches, so callers never receive null from this method.
		return "";
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	 public String getPayUrl() {
			return payUrl;
	 }

	 public void setPayUrl(String payUrl) {
			this.payUrl = payUrl;
	 }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContactTime() {
		return contactTime;
	}

	public void setContactTime(String contactTime) {
		this.contactTime = contactTime;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public int getRepayType() {
		return repayType;
	}

	public void setRepayType(int repayType) {
		this.repayType = repayType;
	}

	public String getExpireDateStr() {
		return expireDateStr;
	}

	public void setExpireDateStr(String expireDateStr) {
		this.expireDateStr = expireDateStr;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public String getRefundFeeStr() {
		return refundFeeStr;
	}

	public void setRefundFeeStr(String refundFeeStr) {
		this.refundFeeStr = refundFeeStr;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public int getLevelrank() {
		return levelrank;
	}

	public void setLevelrank(int levelrank) {
		this.levelrank = levelrank;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	/**
	 * Free-text relationship that takes priority over the insuredRel code in getInsuredRelStr
	 * whenever it is non-empty.
	 */
	private String relationship2;
	
	/**
	 * Returns relationship2 when it is non-null and non-empty. Otherwise it maps insuredRel codes
	 * "1" to "7" onto relationship labels, and any other code gives "". insuredRel must be
	 * non-null on this path, because equals is called on it directly; a null value throws
	 * NullPointerException.
	 */
	public String getInsuredRelStr() {
		if (relationship2 != null && !relationship2.equals("")) {
			return relationship2;
		}
		
		String relation = "";
		// Exact string matches, so variants such as "01" or " 1" fall through every branch and
		// produce "".
		if (insuredRel.equals("1")) {
			relation = "本人";
		} else if (insuredRel.equals("2")) {
			relation = "配偶";
		} else if (insuredRel.equals("3")) {
			relation = "父子";
		} else if (insuredRel.equals("4")) {
			relation = "父女";
		} else if (insuredRel.equals("5")) {
			relation = "母子";
		} else if (insuredRel.equals("6")) {
			relation = "母女";
		} else if (insuredRel.equals("7")) {
			relation = "其他抚养或赡养关系";
		}
		
		return relation;
	}
	
	public String getInsnailOrderId() {
		return insnailOrderId;
	}

	public void setInsnailOrderId(String insnailOrderId) {
		this.insnailOrderId = insnailOrderId;
	}

	public String getInsnailOrderName() {
		return insnailOrderName;
	}

	public void setInsnailOrderName(String insnailOrderName) {
		this.insnailOrderName = insnailOrderName;
	}

	public boolean isDoublePay() {
		return doublePay;
	}

	public void setDoublePay(boolean doublePay) {
		this.doublePay = doublePay;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	private String comment;
	
	private int insnailOrderType;
	
	public int getInsnailOrderType() {
		return insnailOrderType;
	}

	public void setInsnailOrderType(int insnailOrderType) {
		this.insnailOrderType = insnailOrderType;
	}
	/**
	 * 购买金额
	 */
	private String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Returns the amount parsed as a float, with 0 for a null amount or unparseable text. For
	 * example, "12.5" gives 12.5, "" and "abc" both give 0, and " 9.9 " gives 9.9 because
	 * Float.valueOf trims surrounding whitespace. Text such as "NaN" or "Infinity" parses
	 * successfully and is returned as that float value.
	 */
	public float getPayment() {
		if (amount == null) {
			return 0.0F;
		}
		try {
			// Float.valueOf returns a boxed Float that is unboxed to the primitive return type;
			// the catch handles only parse failures.
			return Float.valueOf(amount);
		} catch (NumberFormatException e) {
			return 0.0F;
		}
	}
	
	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	/**倒计时*/
	private int countdown;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

 	/**
 	 * Typed as Object like processId and processStatus, so readers must inspect and cast the value
 	 * themselves.
 	 */
 	public Object getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Object operateTime) {
		this.operateTime = operateTime;
	}
	public int getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(int ticketStatus) {
		this.ticketStatus = ticketStatus;
	}
	
	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	private String updateTime;

	private Object operateTime;
	private int ticketStatus;
	private String serviceType;
	private String productReBuyUrl;
	/**
	 * Maps insuredCardType codes to document names. Codes 0, 1, 2, 4 to 12, 15 and 99 have their
	 * own names. Every other code, such as 3, 13 or 14, falls to the default and is labelled the
	 * same as code 0, so an unknown code cannot be told apart from an identity card. The local
	 * name variable shadows the name field, which is left unchanged.
	 */
	public String getInsuredCardTypeCn() {
		int id = insuredCardType;
		String name = null;
		switch (id) {
			case 0:
				name = "身份证";
				break;
			case 1:
				name = "出生证";
				break;
			case 2:
				name = "护照";
				break;
			case 4:
				name = "驾照";
				break;
			case 5:
				name = "港澳通行证";
				break;
			case 6:
				name = "军官证";
				break;
			case 7:
				name = "台胞证";
				break;
			case 8:
				name = "警官证";
				break;
			case 9:
				name = "港澳台回乡证";
				break;
			case 10:
				name = "组织机构代码证";
				break;
			case 11:
				name = "营业执照";
				break;
			case 12:
				name = "税务登记号";
				break;
			case 15:
				name = "户口本";
				break;
			case 99:
				name = "其他";
				break;
			default:
				name = "身份证";
		}

		return name;
	}

	public String getServiceTypeCn() {
		return serviceTypeCn;
	}

	public void setServiceTypeCn(String serviceTypeCn) {
		this.serviceTypeCn = serviceTypeCn;
	}
	
	/**
	 * Same code table as getInsuredCardTypeCn but applied to policyHolderCardType; a change to one
	 * table has to be repeated in the other to keep the two labels consistent.
	 */
	public String getPolicyHolderCardTypeCn() {
		int id = policyHolderCardType;
		String name = null;
		switch (id) {
		case 0:
			name = "身份证";
			break;
		case 1:
			name = "出生证";
			break;
		case 2:
			name = "护照";
			break;
		case 4:
			name = "驾照";
			break;
		case 5:
			name = "港澳通行证";
			break;
		case 6:
			name = "军官证";
			break;
		case 7:
			name = "台胞证";
			break;
		case 8:
			name = "警官证";
			break;
		case 9:
			name = "港澳台回乡证";
			break;
		case 10:
			name = "组织机构代码证";
			break;
		case 11:
			name = "营业执照";
			break;
		case 12:
			name = "税务登记号";
			break;
		case 15:
			name = "户口本";
			break;
		case 99:
			name = "其他";
			break;
		default:
			// Default case matches code 0, so unknown holder card codes also display as an
			// identity card.
			name = "身份证";
		}

		return name;
	}
	
	public int getWechatClassId() {
		return wechatClassId;
	}

	public void setWechatClassId(int wechatClassId) {
		this.wechatClassId = wechatClassId;
	}

	public int getCompensationType() {
		return compensationType;
	}

	public void setCompensationType(int compensationType) {
		this.compensationType = compensationType;
	}

	public String getCompensation() {
		return compensation;
	}

	public void setCompensation(String compensation) {
		this.compensation = compensation;
	}

	public String getRenPolicyId() {
		return renPolicyId;
	}

	public void setRenPolicyId(String renPolicyId) {
		this.renPolicyId = renPolicyId;
	}

	/**
	 * TextUtils.isEmpty is true for null or zero length, so callers always get a non-null string;
	 * a whitespace-only message is returned unchanged. This is an Android framework call, so plain
	 * JVM unit tests see only the android.jar stub unless a test runtime provides TextUtils.
	 */
	public String getErrorMsg() {
		return TextUtils.isEmpty(errorMsg)? "":errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}


	public Object getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(Object processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * Object-typed status with no link to status or to the status constants; it is stored and
	 * returned as assigned.
	 */
	private Object processStatus;


	public String getPayModeStr() {
		return payModeStr;
	}

	public void setPayModeStr(String payModeStr) {
		this.payModeStr = payModeStr;
	}
	
	public String getIsRenewalOrNot() {
		return isRenewalOrNot;
	}

	public void setIsRenewalOrNot(String isRenewalOrNot) {
		this.isRenewalOrNot = isRenewalOrNot;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * String-typed flag, stored and returned as given with no parsing.
	 */
	private String isRenewalOrNot;

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
	/**
	 * Separate from productReBuyUrl; each URL has its own setter and neither falls back to the
	 * other when empty.
	 */
	private String productUrl;

	public String getProductReBuyUrl() {
		return productReBuyUrl;
	}

	public void setProductReBuyUrl(String productReBuyUrl) {
		this.productReBuyUrl = productReBuyUrl;
	}
}
