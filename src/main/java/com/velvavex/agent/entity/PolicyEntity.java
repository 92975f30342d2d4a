/*
 * Holds one insurance policy record as a serializable bean of plain fields with getters and
 * setters, plus a few display values worked out from those fields on each call. The int status
 * field feeds two switch-based mappers. getStatusPicStr uses the PICTURE_POLICY_STATUS_* constants
 * and getStatusWordStr uses the WORDS_POLICY_STATUS_* ones, and each returns Chinese display text
 * or an empty string. getEffectiveDate and getExpireDate put a dash in place of a missing date,
 * and getCrncyStr turns the stored currency code into a symbol. No derived getter caches anything;
 * each reads only the current field value, so calls need no particular order.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes every non-transient field, including the nested lists, insureInfo and the
 * self-typed calObject and values. Each object reached at runtime must itself be serializable, or
 * writing throws NotSerializableException.
 */
public class PolicyEntity implements Serializable{

	    /**
	     * Fixed version id; changing it makes instances serialized earlier fail to deserialize
	     * with InvalidClassException.
	     */
	    private static final long serialVersionUID = -302950635773399899L;
	    
	    //保单状态
	    /**
	     * 上传成功
	     */
	    public static final int PICTURE_POLICY_STATUS_UPLOAD_SUCCESS = 1;
	    /**
	     * 放弃识别
	     */
	    public static final int PICTURE_POLICY_STATUS_CANCELED_RECOGNITION = 2;
	    
	    /**
	     * 人工识别
	     */
	    public static final int PICTURE_POLICY_STATUS_MANUAL_RECOGNITION = 3;
	    
	    /**
	     * 识别失败
	     */
	    public static final int PICTURE_POLICY_STATUS_RECOGNITION_FAILED = 4;
	    
	    /**
	     * 待生效对应汉字显示
	     */
	    public static final int WORDS_POLICY_STATUS_READY = 5;
	    /**
	     * 保障中对应汉字显示
	     */
	    public static final int WORDS_POLICY_STATUS_ACTIVATED = 6;
	    /**
	     * 保障终止对应汉字显示
	     */
	    public static final int WORDS_POLICY_STATUS_FINISHED = 7;
	    
	    /**
	     * 已退保对应汉字显示
	     */
	    public static final int WORDS_POLICY_STATUS_HVAE_TO_RETREAT = 8;

	    /**
	     * 已注销对应汉字显示
	     */
	    public static final int WORDS_POLICY_STATUS_CANCELLATION = 9;

	    /**
	     * 生效对应数字显示
	     */
	    public static final int PICTURE_POLICY_STATUS_READY = 5;

	    /**
	     * 保障中对应数字显示
	     */
	    public static final int PICTURE_POLICY_STATUS_ACTIVATED = 6;
	    /**
	     * 保障终止对应数字显示
	     */
	    public static final int PICTURE_POLICY_STATUS_FINISHED = 7;
	    /**
	     * 已退保对应数字显示
	     */
	    public static final int PICTURE_POLICY_STATUS_HVAE_TO_RETREAT = 8;
	    /**
	     * 已注销对应数字显示
	     */
	    public static final int PICTURE_POLICY_STATUS_CANCELLATION = 9;
	    
	    
	    //条码工单状态  1:初始, 2.待理赔进件, 3.已理赔进件, 4进件失败
	    /**
	     * 初始
	     */
	    public static final int TICKET_STATUS_INITIAL = 1;
	    /**
	     * 待理赔进件
	     */
	    public static final int TICKET_STATUS_WAIT_FOR_APPLY = 2;
	    /**
	     * 已理赔进件
	     */
	    public static final int TICKET_STATUS_APPLY_SUCCESS = 3;
	    /**
	     * 进件失败
	     */
	    public static final int TICKET_STATUS_APPLY_FAIL = 4;
	    
	    private String valueDesc;
	    // 总保费 
	    private float summationPremium;
	    
	    /**
	     * Public and without accessors, so callers read and assign it directly, unlike most fields
	     * here.
	     */
	    public String planType;
	    // 服务电话
	    private String servicePhone;
	    // 退保时间
	    private String retreatsTime;
	    // 公众号
	    private String officialAccount;
	    // 公司电话
	    private String companyPhone;
	    // 公司编号
	    private String companyNumber;
	    // 公司名字
	    private String companyName;
	    // 分享图标
	    private String shareIcon;
	    // 分享内容
	    private String shareMsg;
	    
	    private String productUrl;
	    // 理赔信息
	    private String claimMsg;
	    // 分享标题
	    private String shareTitle;
	    // 保单分享
	    private String sharePolict;
	    // 保单分享类型
	    private int sharePolictType;
	    // 投保问题
	    private String buyQues;
	    // 投保问题回答
	    private String buyAnswer;
	    // 提示信息
	    private String message;
	    // 是否续保
	    private String isRenewalOrNot;
	    
	    private List<InsuranceEntity> insurances;
	    
	    private List<BeneficiaryEntity1> beneficiaries;
	    
	    private InsuranceInfoEntity1 insureInfo;
        
	    private String diagnosisConent;//诊断内容
	    
	    private String diagnosisImgUrl;//诊断图片url
	    
	    private int ticketStatus;//条码工单状态
	    
	    private String majorProductId;//主产品编号
	    
	    private String majorProductName;//主产品名称
	   
	    /**
	     * Stored as int, while payAmount and count are Strings; this class does no conversion
	     * between them.
	     */
	    private int amount;
	    
	    private String carInsTypeStr;//车险险种
	    
	    private String userCarId;
	    // 可删除标记
	    private int deletable;
	    
	    /**
	     * The backing field FromGuideNurse is declared below these accessors; field order does not
	     * matter in Java, and the flag reads false until set.
	     */
	    public boolean isFromGuideNurse() {
			return FromGuideNurse;
		}

		public void setFromGuideNurse(boolean result) {
			this.FromGuideNurse = result;
		}

		// 是否来自导诊护士
	    private boolean FromGuideNurse;
	    
	    private String serialNo;
	    
	    private String hesitationPeriod;
	    
	    private String birthDay;
	    
	    private String contractNumber;
	    
	    private int productType;
	    
	    /**
	     * Public self-typed reference; together with values below, one PolicyEntity can carry
	     * further PolicyEntity objects, and serializing it walks them too. Java serialization
	     * writes a shared or cyclic reference once rather than looping.
	     */
	    public PolicyEntity calObject;
	    
	    public List<PolicyEntity> values;
	    
	    /**
	     * 理赔类型
	     */
	    private int compensationType;
	    
	    /**
	     * 是否有保险服务标志
	     */
	    private int hasPolicyService;
	    
	    /**
	     * 是否有分析报告标志
	     */
	    private int hasAnalysisReport;

	    
	    /**
	     * Intended values for showType; the field and its setter accept any int without checking
	     * against these.
	     */
	    public static final int SHOW_TYPE_STANDARD =1;
	    public static final int SHOW_TYPE_NON_STANDARD = 2;
	    
	    /**
	     * Values for hasPolicyService; a field never set reads 0, the same as
	     * TYPE_NO_POLICY_SERVICE.
	     */
	    public static final int TYPE_HAS_POLICY_SERVICE = 1;//有保险服务
	    public static final int TYPE_NO_POLICY_SERVICE = 0; //无保险服务
	    
	    /**
	     * Values for hasAnalysisReport; as with the service flag, the default 0 equals
	     * TYPE_NO_REPORT.
	     */
	    public static final int TYPE_HAS_REPORT   = 1;//有分析报告
	    public static final int TYPE_NO_REPORT   = 0; //无分析报告
	   
	    
	    /**
	     * 发票是否上传
	     */
	    private int invoice;
	    
	    /* 保单id */
	    private String policyId;

	    /* 保单名称 */
	    private String name;

	    /* 保单状态，见 PICTURE_POLICY_STATUS_* 与 WORDS_POLICY_STATUS_* */
	    private int status;

	    /* 状态中文描述 */
	    private String statusCn;

	    /* 详情链接 */
	    private String url;

	    /* 生效日期 */
	    private String effectiveDate;
	    /* 终止日期 */
	    private String expireDate;
	
	    /* 图标url */
	    private String imgUrl;
	    
	    /* 保单号码 */
	    private String policyNumber;
	    
	    /**
	     * Held as text, so numeric use needs parsing by the caller; null is returned as is.
	     */
	    private String count;
	    
	    private String payAmount;// 缴费金额
	    
	    private String payWay;// 缴费方式
	    
	    private String crncy;
	    
	    public String getPolicyId() {
	        return policyId;
	    }

		public void setPolicyId(String policyId) {
	        this.policyId = policyId;
	    }

	    public String getName() {
	        return name;
	    }

	    public void setName(String name) {
	        this.name = name;
	    }

	    public int getStatus() {
	        return status;
	    }
	    
	    /**
	     * 根据后台保单状态码返回前台显示文字
	     * @return
	     */
	    public String getStatusPicStr(){
	    	String statusText = "";
	    	// Only PICTURE_POLICY_STATUS_* labels appear here. The WORDS_ constants share the
	    	// values 5 to 9 with them, so adding a WORDS_ label for one of those values would be a
	    	// duplicate case and fail to compile. Example: status 6 lands in the 5/6/7 group and
	    	// yields 识别成功.
	    	switch (this.status) {
	    	// Status 1 and status 3 (manual recognition) both show as upload success.
	    	case PICTURE_POLICY_STATUS_UPLOAD_SUCCESS:
	    	case PICTURE_POLICY_STATUS_MANUAL_RECOGNITION:
	    		statusText = "上传成功";
	    		break;
	    	// Abandoned recognition (2) and failed recognition (4) show the same failure text.
	    	case PICTURE_POLICY_STATUS_CANCELED_RECOGNITION:
	    	case PICTURE_POLICY_STATUS_RECOGNITION_FAILED:
	    		statusText = "识别失败";
	    		break;
	    	case PICTURE_POLICY_STATUS_READY:
	    	case PICTURE_POLICY_STATUS_ACTIVATED:
	    	case PICTURE_POLICY_STATUS_FINISHED:
	    		statusText="识别成功";
	    		break;
	    	// Only 8 has its own text here; status 9 (PICTURE_POLICY_STATUS_CANCELLATION) has no
	    	// case and falls to default.
	    	case PICTURE_POLICY_STATUS_HVAE_TO_RETREAT:
	    		statusText="已退保";
	    		break;
	    	// Any other value, including 0 for a status never set, gives an empty string rather
	    	// than null, so the result can be shown directly.
	    	default:
	    		statusText = "";
	    		break;
	    	}
	    	return statusText;
	    }
	    
	    /**
	     * 根据后台保单状态码返回前台显示文字
	     * @return
	     */
	    public String getStatusWordStr(){
	    	String statusText = "";
	    	// Covers only 5 to 8, listed from highest to lowest; the order has no effect because
	    	// each case breaks. Example: status 5 returns 待生效, while 1 to 4 and 9 return an empty
	    	// string.
	    	switch (this.status) {
	    	case WORDS_POLICY_STATUS_HVAE_TO_RETREAT:
	    		statusText = "已退保";
	    		break;
	    	case WORDS_POLICY_STATUS_FINISHED:
	    		statusText = "保障终止";
	    		break;
	    	case WORDS_POLICY_STATUS_ACTIVATED:
	    		statusText="保障中";
	    		break;
	    	case WORDS_POLICY_STATUS_READY:
	    		statusText="待生效";
	    		break;
	    	default:
	    		statusText="";
	    		break;
	    	}
	    	return statusText;
	    }
	    /**
	     * getStatusPicStr and getStatusWordStr read this value on every call, so changing it
	     * changes their output at once; statusCn is a separate field and is not updated here.
	     */
	    public void setStatus(int status) {
	        this.status = status;
	    }

	    public String getStatusCn() {
	        return statusCn;
	    }

	    public void setStatusCn(String statusCn) {
	        this.statusCn = statusCn;
	    }

	    public String getUrl() {
	        return url;
	    }

	    public void setUrl(String url) {
	        this.url = url;
	    }

	    public String getEffectiveDate() {
	    	// TextUtils.isEmpty is true for null and for a zero-length string, so both give "-"; a
	    	// string of spaces is not empty and is returned unchanged.
	    	if(TextUtils.isEmpty(effectiveDate)){
	    		return "-";
	    	}
	        return effectiveDate;
	    }

	    public void setEffectiveDate(String effectiveDate) {
	        this.effectiveDate = effectiveDate;
	    }

	    public String getExpireDate() {
	    	// Same rule as getEffectiveDate: null or empty gives "-", while the setter stores the
	    	// raw value, so the field itself can still hold null.
	    	if(TextUtils.isEmpty(expireDate)){
	    		return "-";
	    	}
	        return expireDate;
	    }

	    public void setExpireDate(String expireDate) {
	        this.expireDate = expireDate;
	    }
	    
	    public String getImgUrl() {
	        return imgUrl;
	    }

	    public void setImgUrl(String imgUrl) {
	        this.imgUrl = imgUrl;
	    }

	    public String getMajorProductId() {
	        return majorProductId;
	    }

	    public void setMajorProductId(String majorProductId) {
	        this.majorProductId = majorProductId;
	    }
	    
	    public String getMajorProductName() {
	        return majorProductName;
	    }

	    public void setMajorProductName(String majorProductName) {
	        this.majorProductName = majorProductName;
	    }

	    /*
	     * 诊断描述信息
	     */
	    public String getDiagnosisConent() {
	        return diagnosisConent;
	    }

	    public void setDiagnosisConent(String diagnosisConent) {
	        this.diagnosisConent = diagnosisConent;
	    }

	    /*
	     * 诊断图片
	     */
	    public String getDiagnosisImgUrl() {
	        return diagnosisImgUrl;
	    }

	    public void setDiagnosisImgUrl(String diagnosisImgUrl) {
	        this.diagnosisImgUrl = diagnosisImgUrl;
	    }

	    /*
	     * 条码工单状态
	     * TICKET_STATUS_INITIAL = 1; 初始
	     * TICKET_STATUS_WAIT_FOR_APPLY = 2; 待理赔进件
	     * TICKET_STATUS_APPLY_SUCCESS = 3; 已理赔进件
	     * TICKET_STATUS_APPLY_FAIL = 4; 进件失败
	     */
	    public int getTicketStatus() {
	        return ticketStatus;
	    }

	    public void setTicketStatus(int ticketStatus) {
	        this.ticketStatus = ticketStatus;
	    }

	    public String getPolicyNumber() {
	        return policyNumber;
	    }

	    public void setPolicyNumber(String policyNumber) {
	        this.policyNumber = policyNumber;
	    }

	    public String getCount() {
	        return count;
	    }

	    public void setCount(String count) {
	        this.count = count;
	    }

	    public String getPayAmount() {
	        return payAmount;
	    }

	    public void setPayAmount(String payAmount) {
	        this.payAmount = payAmount;
	    }

	    public String getPayWay() {
	        return payWay;
	    }

	    public void setPayWay(String payWay) {
	        this.payWay = payWay;
	    }

	    /**
	     * Returns the raw int flag; this class defines no constants for it, and it reads 0 until
	     * set.
	     */
	    public int getDeletable() {
	        return deletable;
	    }

	    public void setDeletable(int deletable) {
	        this.deletable = deletable;
	    }

	    public String getCarInsTypeStr() {
	        return carInsTypeStr;
	    }

	    public void setCarInsTypeStr(String carInsTypeStr) {
	        this.carInsTypeStr = carInsTypeStr;
	    }

	    public String getUserCarId() {
	        return userCarId;
	    }

	    public void setUserCarId(String userCarId) {
	        this.userCarId = userCarId;
	    }


		public String getSerialNo() {
			return serialNo;
		}


		public void setSerialNo(String serialNo) {
			this.serialNo = serialNo;
		}


		public int getAmount() {
			return amount;
		}


		public void setAmount(int amount) {
			this.amount = amount;
		}

		/*
		 * 产品链接
		 */
		 public String getProductUrl() {
		        return productUrl;
		    }
		    
		 public void setProductUrl(String productUrl) {
		        this.productUrl = productUrl;
	    }
		 
		/**
	     * 续保链接
		 */
		 private String renewalUrl;
		 
		 public String getRenewalUrl() {
		        return renewalUrl;
		    }

		    public void setRenewalUrl(String renewalUrl) {
		        this.renewalUrl = renewalUrl;
		    }

		    public List<BeneficiaryEntity1> getBeneficiaries() {
		        return beneficiaries;
		    }

		    public void setBeneficiaries(List<BeneficiaryEntity1> beneficiaries) {
		        this.beneficiaries = beneficiaries;
		    }

		    /**
		     * The accessor name differs from the field name insureInfo, so code that maps by
		     * getter name and code that maps by field name see different property names.
		     */
		    public InsuranceInfoEntity1 getInsuranceInfoEntity() {
		        return insureInfo;
		    }

		    public void setInsuranceInfoEntity(InsuranceInfoEntity1 insuranceInfoEntity) {
		        this.insureInfo = insuranceInfoEntity;
		    }
		    
		    public List<InsuranceEntity> getInsurances() {
		        return insurances;
		    }

		    /**
		     * 保障项目
		     * 
		     * @param insurances
		     */
		    public void setInsurances(List<InsuranceEntity> insurances) {
		        // Stores the caller's list reference itself, so later changes to that list show
		        // through getInsurances.
		        this.insurances = insurances;
		    }

		/**
		 * 获取计价币种
		 * 
		 * @return crncy(计价币种) 例:(人民币:CNY 港元:HKD 美元:USD)
		 */
		public String getCrncy() {
			return crncy;
		}

		/**
		 * @param crncy
		 *            设置计价币种
		 */
		public void setCrncy(String crncy) {
			this.crncy = crncy;
		}
		

		/**
		 * @return 计价币种符号
		 */
		public String getCrncyStr() {
			String crncyStr;
			// Putting the constant first makes equals null-safe: a null crncy just fails each
			// test. Matching is exact and case-sensitive, so "usd" is not recognised. Example:
			// "HKD" yields "HK$".
			if ("CNY".equals(crncy)) {
				crncyStr = "¥";
			} else if("HKD".equals(crncy)){
				crncyStr = "HK$";
			} else if("USD".equals(crncy)){
				crncyStr = "$";
			} else {
				// Unknown, null or empty codes give an empty symbol instead of null.
				crncyStr = "";
			}
			return crncyStr;
		}
	
	    /**
	     * 测评链接
	     */
	    private String evaluateUrl;

	    public String getEvaluateUrl()
	    {
	        return evaluateUrl;
	    }

	    public void setEvaluateUrl(String evaluateUrl)
	    {
	        this.evaluateUrl = evaluateUrl;
	    }
	    
	    private int showType;
	    
	    public int getShowType() {
			return showType;
		}

		public void setShowType(int showType) {
			this.showType = showType;
		}

		public int getCompensationType() {
			return compensationType;
		}

		public void setCompensationType(int compensationType) {
			this.compensationType = compensationType;
		}

		public int getHasPolicyService() {
			return hasPolicyService;
		}

		public void setHasPolicyService(int hasPolicyService) {
			this.hasPolicyService = hasPolicyService;
		}

		public int getHasAnalysisReport() {
			return hasAnalysisReport;
		}

		public void setHasAnalysisReport(int hasAnalysisReport) {
			this.hasAnalysisReport = hasAnalysisReport;
		}

		/**
		 * 是否上传发票
		 */
		public int getInvoice() {
			return invoice;
		}

		/**
		 * 是否上传发票
		 * 
		 * @param invoice
		 */
		public void setInvoice(int invoice) {
			this.invoice = invoice;
		}
	    
	    /**
	     * 备注
	     */
	    private String remark;

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getValueDesc() {
			return valueDesc;
		}

		public void setValueDesc(String valueDesc) {
			this.valueDesc = valueDesc;
		}

		/**
		 * The premium total is a float, unlike payAmount, which is kept as text; a float cannot
		 * hold every decimal exactly, so a value such as 0.1 is stored as an approximation.
		 */
		public float getSummationPremium() {
			return summationPremium;
		}

		public void setSummationPremium(float summationPremium) {
			this.summationPremium = summationPremium;
		}

		public String getServicePhone() {
			return servicePhone;
		}

		public void setServicePhone(String servicePhone) {
			this.servicePhone = servicePhone;
		}

		public String getRetreatsTime() {
			return retreatsTime;
		}

		public void setRetreatsTime(String retreatsTime) {
			this.retreatsTime = retreatsTime;
		}

		public String getOfficialAccount() {
			return officialAccount;
		}

		public void setOfficialAccount(String officialAccount) {
			this.officialAccount = officialAccount;
		}

		public String getCompanyPhone() {
			return companyPhone;
		}

		public void setCompanyPhone(String companyPhone) {
			this.companyPhone = companyPhone;
		}

		public String getCompanyNumber() {
			return companyNumber;
		}

		public void setCompanyNumber(String companyNumber) {
			this.companyNumber = companyNumber;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getShareIcon() {
			return shareIcon;
		}

		public void setShareIcon(String shareIcon) {
			this.shareIcon = shareIcon;
		}

		public String getShareMsg() {
			return shareMsg;
		}

		public void setShareMsg(String shareMsg) {
			this.shareMsg = shareMsg;
		}

		public String getClaimMsg() {
			return claimMsg;
		}

		public void setClaimMsg(String claimMsg) {
			this.claimMsg = claimMsg;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public String getSharePolict() {
			return sharePolict;
		}

		public void setSharePolict(String sharePolict) {
			this.sharePolict = sharePolict;
		}

		public int getSharePolictType() {
			return sharePolictType;
		}

		public void setSharePolictType(int sharePolictType) {
			this.sharePolictType = sharePolictType;
		}

		public String getBuyQues() {
			return buyQues;
		}

		public void setBuyQues(String buyQues) {
			this.buyQues = buyQues;
		}

		public String getBuyAnswer() {
			return buyAnswer;
		}

		public void setBuyAnswer(String buyAnswer) {
			this.buyAnswer = buyAnswer;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getIsRenewalOrNot() {
			return isRenewalOrNot;
		}

		public void setIsRenewalOrNot(String isRenewalOrNot) {
			this.isRenewalOrNot = isRenewalOrNot;
		}

		public String getHesitationPeriod() {
			return hesitationPeriod;
		}

		public void setHesitationPeriod(String hesitationPeriod) {
			this.hesitationPeriod = hesitationPeriod;
		}

		public String getContractNumber() {
			return contractNumber;
		}

		public void setContractNumber(String contractNumber) {
			this.contractNumber = contractNumber;
		}

		/**
		 * Plain int with no matching constants in this class; reads 0 when never set.
		 */
		public int getProductType() {
			return productType;
		}

		public void setProductType(int productType) {
			this.productType = productType;
		}
}
