/*
 * Wraps one page of product-analysis results: the rows of the page plus paging data such as page
 * number, page size, total pages, total rows and first-page and last-page flags. Each row is an
 * instance of the nested inner class. A row carries its own status code, which getStatusCn turns
 * into display text, along with matching-service and appointment fields. All paging values are
 * stored as given, and none is computed from another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class InsuranceProductAnalysisAttentionEntity implements Serializable {

	/**
	 * Null until set; nothing here checks that its size matches pageSize or totalRow.
	 */
	private List<InsuranceProductAnalysisAttentionListEntity> list;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRow;
	/**
	 * firstPage and lastPage are stored flags, not derived from pageNumber and totalPage, so they
	 * can disagree with those numbers if set inconsistently.
	 */
	private boolean firstPage;
	private boolean lastPage;
	public List<InsuranceProductAnalysisAttentionListEntity> getList() {
		return list;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public int getTotalRow() {
		return totalRow;
	}
	public boolean isFirstPage() {
		return firstPage;
	}
	public boolean isLastPage() {
		return lastPage;
	}
	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}
	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}
	public void setList(List<InsuranceProductAnalysisAttentionListEntity> list) {
		this.list = list;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}
	
	/**
	 * A non-static inner class, so each row holds a hidden reference to an enclosing instance and
	 * can only be built through one, as outer.new InsuranceProductAnalysisAttentionListEntity().
	 * Java serialization writes that enclosing object along with the row.
	 */
	public class InsuranceProductAnalysisAttentionListEntity implements Serializable {

		private String id;
		private String userCompanyName;
		private String userProductName;
		private String score;
		private String evaluateUrl;
		/**
		 * An int that defaults to 0 when not set.
		 */
		private int audioFlag;
		
		private String matchingEvaluateId;                   // 匹配服务       1
		private String matchingUserProductName;              // 匹配服务       1
		/**
		 * A primitive int, so it reads as 0 when unset, unlike status, which can be null.
		 */
		private int matchingEvaluateStatus;	                 // 匹配服务       1
		private String refuseReason;                         // 匹配服务       1
		private int subscriptionFlag;                        // 预约分析标识   1      0:不显示(可预约中),1:显示预约分析(待分析中,已预约中(可重新预约)),2:隐藏预约分析(已分析)
		private Integer status;                              // 状态           1      1:已完成, 3:待分析中, 4:已作废
		private String toast;                                // 预约分析提示    1

		public int getAudioFlag() {
			return audioFlag;
		}
		public String getEvaluateUrl() {
			return evaluateUrl;
		}
		public String getId() {
			return id;
		}
		public String getMatchingEvaluateId() {
			return matchingEvaluateId;
		}
		public int getMatchingEvaluateStatus() {
			return matchingEvaluateStatus;
		}
		public String getMatchingUserProductName() {
			return matchingUserProductName;
		}
		public String getRefuseReason() {
			return refuseReason;
		}
		public String getScore() {
			return score;
		}
		public Integer getStatus() {
			return status;
		}
		/**
		 * Switching on the Integer status unboxes it, so a null status throws
		 * NullPointerException. Code 1 gives "已完成", 3 gives "待分析" and 4 gives "已作废". Any other
		 * code, including 2, returns an empty string.
		 */
		public String getStatusCn() {
			String statusCn = "";
			switch (status) {
			
			case 1:
				statusCn = "已完成";
				break;
				
			case 3:
				statusCn = "待分析";
				break;
				
			case 4:
				statusCn = "已作废";
				break;

			default:
				break;
			}
			return statusCn;
		}
		/**
		 * Returns the stored flag as is; the meanings of 0, 1 and 2 are given only by the field
		 * comment.
		 */
		public int getSubscriptionFlag() {
			return subscriptionFlag;
		}
		public String getToast() {
			return toast;
		}
		public String getUserCompanyName() {
			return userCompanyName;
		}
		public String getUserProductName() {
			return userProductName;
		}
		public void setAudioFlag(int audioFlag) {
			this.audioFlag = audioFlag;
		}
		public void setEvaluateUrl(String evaluateUrl) {
			this.evaluateUrl = evaluateUrl;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setMatchingEvaluateId(String matchingEvaluateId) {
			this.matchingEvaluateId = matchingEvaluateId;
		}
		public void setMatchingEvaluateStatus(int matchingEvaluateStatus) {
			this.matchingEvaluateStatus = matchingEvaluateStatus;
		}
		public void setMatchingUserProductName(String matchingUserProductName) {
			this.matchingUserProductName = matchingUserProductName;
		}
		public void setRefuseReason(String refuseReason) {
			this.refuseReason = refuseReason;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public void setStatus(Integer status) {
			this.status = status;
		}
		public void setSubscriptionFlag(int subscriptionFlag) {
			this.subscriptionFlag = subscriptionFlag;
		}
		public void setToast(String toast) {
			this.toast = toast;
		}
		public void setUserCompanyName(String userCompanyName) {
			this.userCompanyName = userCompanyName;
		}
		public void setUserProductName(String userProductName) {
			this.userProductName = userProductName;
		}
		
	}
}
