/*
 * Holds a complaint's content, images and object as plain strings, with an empty constructor and
 * no checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ServiceComplaintArkEntity implements Serializable {

	private String complaintContent;
	/**
	 * Images are kept in one String rather than a list, and this class neither splits nor checks
	 * it.
	 */
	private String complaintImages;
	private String complaintObject;

	public ServiceComplaintArkEntity() {

	}

	public String getComplaintContent() {
		return complaintContent;
	}

	public String getComplaintImages() {
		return complaintImages;
	}

	public String getComplaintObject() {
		return complaintObject;
	}

	public void setComplaintContent(String complaintContent) {
		this.complaintContent = complaintContent;
	}

	public void setComplaintImages(String complaintImages) {
		this.complaintImages = complaintImages;
	}

	public void setComplaintObject(String complaintObject) {
		this.complaintObject = complaintObject;
	}
}
