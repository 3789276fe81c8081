/*
 * Holds a response's status, message and generic content; the status and message getters work
 * their values out from the content instead of returning the stored ones.
 */
package com.renmerel.zzxw.net.subscribe;

import java.util.List;

public class BaseHippoResponse<T> {

	private int status;
	private String message;
	private T content;
	
	/**
	 * Gives 0 when content is a non-empty list or any other non-null value, and -1 when content is
	 * null or an empty list.
	 */
	public int getStatus() {
		status = 0;
		if (content == null) {
			status = -1;
		}
		
		if (content instanceof List) {
			if (((List) content).size() > 0) {
			} else {
				status = -1;
			}
		}
		
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Follows the same null or empty-list test as getStatus to choose between the two texts.
	 */
	public String getMessage() {
		message = "成功";
		if (content == null) {
			message = "信息获取失败";
		}
		
		if (content instanceof List) {
			if (((List) content).size() > 0) {
			} else {
				message = "信息获取失败";
			}
		}
		
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public T getContent() {
		return content;
	}
	
	public void setContent(T content) {
		this.content = content;
	}
}
