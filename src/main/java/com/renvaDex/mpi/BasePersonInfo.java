/*
 * A mutable bean that carries one person's demographic data, identity documents, contact details,
 * institution and local key, global id and an error text, with a plain getter and setter for every
 * field and no checks, so null or empty values pass through unchanged.
 */
package com.renvaDex.mpi;

import java.util.Date;

/**
 * 人员基本信息：注册身份Id(OpenMainMpiProvider.registerPerson)的入参与结果。
 */
public class BasePersonInfo {
	//姓名
	private String name;
	//性别
	private String gender;
	//出生日期
	private Date birthday;
	//身份证号码
	private String identityCards;
	//证件类型
	private String zjlx;
	//证件号码
	private String zjhm;
	//手机号码
	private String phoneNumber;
	/**
	 * E-mail address, kept exactly as given, like every other field here.
	 */
	private String email;
	//机构
	private String companyId;
	//机构内人员主键
	private String personId;
	//全局身份Id(MPIID)
	private String globalId;
	//错误信息，不为空表示出现问题
	private String errorInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Returns the same Date object the bean holds, so changing that object changes this bean's
	 * birthday too.
	 */
	public Date getBirthday() {
		return birthday;
	}

	/**
	 * Keeps the caller's Date object itself, so later changes the caller makes to it show up here.
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getIdentityCards() {
		return identityCards;
	}

	public void setIdentityCards(String identityCards) {
		this.identityCards = identityCards;
	}

	public String getZjlx() {
		return zjlx;
	}

	public void setZjlx(String zjlx) {
		this.zjlx = zjlx;
	}

	public String getZjhm() {
		return zjhm;
	}

	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getGlobalId() {
		return globalId;
	}

	/**
	 * The caller sets this global id.
	 */
	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/**
	 * A non-empty value marks a failure even when the other fields are filled, so callers should
	 * read this before trusting the global id.
	 */
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
