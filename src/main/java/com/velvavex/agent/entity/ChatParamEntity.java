/*
 * Carries what a chat screen is opened with: a skip type for the entry page, an entry type, and
 * optional appointment, consult, product and share payloads. getSelectedService turns the skip
 * type into a numeric service code, for some skip types using a code read from the consult or
 * product entity. Callers must set skipType and the matching payload before calling it. regType
 * and regId are public fields and also have accessors.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ChatParamEntity implements Serializable{

	/**
	 * Skip types stored in skipType; each picks a branch in getSelectedService, and
	 * SKIP_TYPE_PRODUCT_PAGE is also the default.
	 */
	public static final int SKIP_TYPE_PRODUCT_PAGE = 0; //产品详情
	public static final int SKIP_TYPE_REG_CONSULT_LIST = 1; //咨询列表
	public static final int SKIP_TYPE_REG_SUCCESS_CUSTOM_PROTECTION_PROGRAMS = 2; //根据客户情况定制保障方案提示
	public static final int SKIP_TYPE_HOSPITAL_GUIDE = 3; //指定医院就诊指南提示语
	public static final int SKIP_TYPE_REG_SUCCESS_CLAIMS_DISPUTES = 4;  //帮助宝贝顺利获赔提示语
	public static final int SKIP_TYPE_LAST_MSG = 5; //直接跳转聊天界面
	public static final int SKIP_TYPE_APPOINTMENT_DETAIL = 6; //竞价/预约服务详情
	public static final int SKIP_TYPE_PUSH = 7; //推送跳转
	public static final int SKIP_TYPE_SHARE_PRODUCT_OR_ARTICLE = 8; //分享文章或者产品

	/**
	 * Codes for the type field; getSelectedService never reads type.
	 */
	public static final int TYPE_OFFICIAL = 1; //交流，官网点击，呼入
	public static final int TYPE_REGISTRATION = 2;//注册，取列表
	public static final int TYPE_INSURE = 3; //投保，取列表
	public static final int TYPE_PRODUCT = 4; //浏览产品，取预约列表
	public static final int TYPE_ONLINE = 5;//平台出单
	public static final int TYPE_UNDERWRITING = 6; //核保

	private String entranceProductName; //ccv项目头像中取传过来的字段productName
	private boolean welcomingSpeech; //是否有欢迎语
	/**
	 * Defaults to the product-page branch, so an instance whose skipType was never set resolves
	 * through the product entity and gives -1 when that entity is null.
	 */
	private int skipType = SKIP_TYPE_PRODUCT_PAGE;
	private AppointmentScheduleEntity appointmentScheduleEntity;
	private ChatUserConsultListEntity chatUserConsultListEntity;
	private ChatUserConsultListProductEntity chatUserConsultListProductEntity;
	private String productName;//扫二维码，专门用来跳转到相应的产品页面
	private int type;
	private ChatShareMsgEntity chatShareMsgEntity;
	private Integer userEntranceType;
	/**
	 * Read back only by getSelectedService for SKIP_TYPE_PUSH; if never set it is 0, so such a
	 * push gives 0 rather than -1.
	 */
	private int serviceType;
	/**
	 * getSelectedService reads the consult entity's regType, not this field.
	 */
	public int regType;
	public String regId;

	public AppointmentScheduleEntity getAppointmentScheduleEntity() {
		return appointmentScheduleEntity;
	}

	public ChatShareMsgEntity getChatShareMsgEntity() {
		return chatShareMsgEntity;
	}

	public ChatUserConsultListEntity getChatUserConsultListEntity() {
		return chatUserConsultListEntity;
	}

	public ChatUserConsultListProductEntity getChatUserConsultListProductEntity() {
		return chatUserConsultListProductEntity;
	}

	public String getEntranceProductName() {
		return entranceProductName;
	}

	public String getProductName() {
		return productName;
	}

	public String getRegId() {
		return regId;
	}

	public int getRegType() {
		return regType;
	}

	/**
	 * Returns -1 when nothing matches, or when the product and appointment branches have no
	 * product entity. The consult list, claims and protection-program branches read the consult
	 * entity without null checks, so it must be set first or this throws NullPointerException.
	 */
	public int getSelectedService() {
		// Only the product branch checks its payload for null; all other lookups assume the entity
		// they read is present.
		switch (skipType) {
			case SKIP_TYPE_LAST_MSG:
				return 31;
			case SKIP_TYPE_HOSPITAL_GUIDE:
				return 30;
			case SKIP_TYPE_PRODUCT_PAGE:
			case SKIP_TYPE_APPOINTMENT_DETAIL:
				// Product type 5 gives 28 and 6 gives 29; any other type, or no product, gives -1.
				if (chatUserConsultListProductEntity == null) {
					return -1;
				}
				switch (chatUserConsultListProductEntity.getType()) {
					case 5:
						return 28;
					case 6:
						return 29;
					default:
						return -1;
				}
			// Consult regType 0 or 1 gives 24, 2 gives 25, 3 gives 26 and 4 gives 27; any other
			// value, such as 5, breaks out and ends at -1.
			case SKIP_TYPE_REG_CONSULT_LIST:
				switch (chatUserConsultListEntity.getRegType()) {
					case 0:
					case 1:
						return 24;
					case 2:
						return 25;
					case 3:
						return 26;
					case 4:
						return 27;
				}
				break;
			// Reads the consult entity's type rather than its regType: 2 gives 25, 4 gives 27, and
			// anything else, such as 3, ends at -1.
			case SKIP_TYPE_REG_SUCCESS_CLAIMS_DISPUTES:
				switch (chatUserConsultListEntity.getType()) {
					case 2:
						return 25;
					case 4:
						return 27;
				}
				break;
			// Only consult regType 4 gives 26; every other value, including 0, gives 23, so this
			// branch never returns -1.
			case SKIP_TYPE_REG_SUCCESS_CUSTOM_PROTECTION_PROGRAMS:
				if (chatUserConsultListEntity.getRegType() == 4) {
					return 26;
				} else {
					return 23;
				}
			// Returns the stored serviceType unchanged, whatever its value.
			case SKIP_TYPE_PUSH:
				return getServiceType();
			// Always 28, the same code as product type 5, and chatShareMsgEntity is not read.
			case SKIP_TYPE_SHARE_PRODUCT_OR_ARTICLE:
				return 28;
		}
		// Reached for skip types outside 0 to 8 and for the two branches that break without a
		// match.
		return -1;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getSkipType() {
		return skipType;
	}

	public int getType() {
		return type;
	}

	public Integer getUserEntranceType() {
		return userEntranceType;
	}

	public boolean isWelcomingSpeech() {
		return welcomingSpeech;
	}

	public void setAppointmentScheduleEntity(AppointmentScheduleEntity appointmentScheduleEntity) {
		this.appointmentScheduleEntity = appointmentScheduleEntity;
	}

	public void setChatShareMsgEntity(ChatShareMsgEntity chatShareMsgEntity) {
		this.chatShareMsgEntity = chatShareMsgEntity;
	}

	public void setChatUserConsultListEntity(ChatUserConsultListEntity chatUserConsultListEntity) {
		this.chatUserConsultListEntity = chatUserConsultListEntity;
	}

	public void setChatUserConsultListProductEntity(ChatUserConsultListProductEntity chatUserConsultListProductEntity) {
		this.chatUserConsultListProductEntity = chatUserConsultListProductEntity;
	}

	public void setEntranceProductName(String entranceProductName) {
		this.entranceProductName = entranceProductName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setSkipType(int skipType) {
		this.skipType = skipType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserEntranceType(Integer userEntranceType) {
		this.userEntranceType = userEntranceType;
	}

	public void setWelcomingSpeech(boolean welcomingSpeech) {
		this.welcomingSpeech = welcomingSpeech;
	}
}
